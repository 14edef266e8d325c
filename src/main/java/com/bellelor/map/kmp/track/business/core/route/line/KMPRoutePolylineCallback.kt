package com.bellelor.map.kmp.track.business.core.route.line

import com.bellelor.map.kmp.common.core.delagate.polyline.KMPPolylineDelegate

/**
 * 路线画线结果回调
 */
interface KMPRoutePolylineCallback {
    /**
     * 画线完成返回画线对象
     *
     * @param delegate 画线对象
     */
    fun onRoutePolylineFinish(delegate: KMPPolylineDelegate?)
}
