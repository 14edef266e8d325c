package com.bellelor.map.kmp.track.base.navpath

import com.bellelor.map.kmp.track.base.navpath.model.KMPNavMultiPathResult

/**
 * resultCode is -1 when input is missing. On failure it is the network code and result is null.
 */
interface KMPNavPathQueryCallback {
    /**
     * 导航轨迹数据处理
     * @param resultCode 返回code，0表示成功，非0失败
     * @param query 发起查询时的参数
     * @param result 导航轨迹返回结果
     */
    abstract fun handleNaviPathResult(resultCode: Int, query: KMPNavPathQuery?, result: KMPNavMultiPathResult?)
}
