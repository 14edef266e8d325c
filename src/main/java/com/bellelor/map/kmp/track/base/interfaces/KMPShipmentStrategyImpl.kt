/*
 * Creates one concrete manager for each of the four track queries when the strategy is built, and
 * hands them out through the strategy interface. Each getter returns that same instance for the
 * life of this object, so all callers share whatever state a manager keeps.
 */
package com.bellelor.map.kmp.track.base.interfaces

import com.bellelor.map.kmp.track.base.driver.KMPDriverLocationManager
import com.bellelor.map.kmp.track.base.loop.KMPTrackSearchManager
import com.bellelor.map.kmp.track.base.navpath.KMPNavPathQueryManager
import com.bellelor.map.kmp.track.base.traffic.KMPTrafficInfoQueryManager

/**
 *  1、Kotlin 多平台（KMP）默认实现类
 */
class KMPShipmentStrategyImpl : KMPShipmentStrategy {
    /**
     * 1、KMP 导航路线管理者
     */
    private val navPathQueryManager: KMPNavPathQueryManager = KMPNavPathQueryManager()

    /**
     * 2、KMP 骑手位置查询管理者
     */
    private val driverLocationQueryManager: KMPDriverLocationManager = KMPDriverLocationManager()

    /**
     * 3、KMP 实时路况查询管理者
     */
    private val trafficInfoQueryQueryManager: KMPTrafficInfoQueryManager = KMPTrafficInfoQueryManager()

    /**
     * 4、KMP 骑手轨迹点查询管理者
     */
    private val trackSearchQueryManager: KMPTrackSearchManager = KMPTrackSearchManager()
    /**
     * The concrete nav path manager is exposed only as IKMPNavPathQuery, so callers see just
     * queryNavPath and none of its other members.
     */
    override val navPathManager: IKMPNavPathQuery
        get() = navPathQueryManager
    override val driverLocationManager: IKMPDriverLocationManager
        get() = driverLocationQueryManager
    override val trafficInfoQueryManager: IKMPTrafficInfoQueryManager
        get() = trafficInfoQueryQueryManager
    override val traceQueryManager: IKMPTrackSearchPointQuery
        get() = trackSearchQueryManager
}
