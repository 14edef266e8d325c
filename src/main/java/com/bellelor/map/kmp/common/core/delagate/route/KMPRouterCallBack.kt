package com.bellelor.map.kmp.common.core.delagate.route

import com.bellelor.map.kmp.common.core.delagate.route.response.KMPRouteResult

/**
 * 路径规划结果的监听器
 */
abstract class KMPRouterCallBack {
    /**
     * 路径规划结果回调
     *
     * @param resultCode  错误码
     * @param routeResult：路径规划返回的结果
     */
    abstract fun onRouteSearchCompleted(resultCode: Int, routeResult: KMPRouteResult?)
}
