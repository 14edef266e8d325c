package com.bellelor.map.kmp.common.core.delagate.map

import com.bellelor.map.kmp.common.core.delagate.map.model.KMPCameraPosition

/**
 *@Description: 地图相机移动监听
 */
interface KMPOnCameraChangeListener {
    /**
     * 相机移动开始
     */
    abstract fun onCameraChangeStart(userAction: Boolean)

    /**
     * 相机移动中
     */
    abstract fun onCameraChange(position: KMPCameraPosition?)

    /**
     * 相机移动完成
     */
    abstract fun onCameraChangeFinish(position: KMPCameraPosition?)

}
