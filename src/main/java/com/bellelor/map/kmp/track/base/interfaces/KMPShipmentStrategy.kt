package com.bellelor.map.kmp.track.base.interfaces

/**
 * 轨迹子模块策略类基类
 */
interface KMPShipmentStrategy {
    /**
     * 导航路线管理者
     */
    val navPathManager: IKMPNavPathQuery

    /**
     * 骑手位置查询管理者
     */
    val driverLocationManager: IKMPDriverLocationManager

    /**
     * 实时路况查询管理者
     */
    val trafficInfoQueryManager: IKMPTrafficInfoQueryManager

    /**
     * 骑手轨迹点查询管理者
     */
    val traceQueryManager: IKMPTrackSearchPointQuery

}
