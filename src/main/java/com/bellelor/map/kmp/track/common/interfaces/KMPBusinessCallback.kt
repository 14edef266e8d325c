package com.bellelor.map.kmp.track.common.interfaces

import com.bellelor.map.kmp.common.core.delagate.marker.KMPMarkerDelegate
import com.bellelor.map.kmp.track.business.core.data.model.KMPDriverCarData

/**
 * The business side implements this and passes it to KMPIOrderPage.setBusinessCallback.
 * optimizeEta returns the value to use in place of estimatedTime.
 */
interface KMPBusinessCallback {
    /**
     * 航拍缩放的时间间隔
     *
     * @return 时间间隔秒值
     */
    abstract fun getAerialSecond(): Int

    /**
     * ETA优化
     *
     * @param remainingDistance 剩余距离
     * @param estimatedTime 预计到达时间
     * @return 优化后的预计到达时间
     */
    abstract fun optimizeEta(remainingDistance: Double, estimatedTime: Int): Int

    /**
     * 司机车标移动时回调
     *
     * @param driverCarData 司机数据
     * @param driverMarker  司机车标
     */
    abstract fun onDriverCarMove(driverCarData: KMPDriverCarData?, driverMarker: KMPMarkerDelegate?)


    abstract fun mapStateChange(state: Int)
}
