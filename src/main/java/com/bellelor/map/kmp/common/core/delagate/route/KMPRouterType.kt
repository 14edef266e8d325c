/*
 * Five route provider kinds; no constant carries any extra data.
 */
package com.bellelor.map.kmp.common.core.delagate.route

enum class KMPRouterType {
    ROUTER_BD, //百度
    ROUTER_DMK, //地图开
    ROUTER_XL,
    ROUTER_GD, //高德
    ROUTER_TX
}
