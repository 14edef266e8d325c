/*
 * Holds the parameters of one route-planning request: engine type, start and end points, optional
 * via points, four strategy flags, scene, traffic and road-info switches, and app and order IDs.
 * Every field is mutable and has a default, and the class is open and serializable. setStrategy
 * writes the four flags into the existing array by fixed index, and toString prints both arrays by
 * their contents.
 */
package com.bellelor.map.kmp.common.core.delagate.route.request

import com.bellelor.map.kmp.common.core.delagate.route.KMPRouterType
import com.bellelor.map.kmp.common.core.delagate.route.RouteScene
import com.bellelor.map.kmp.common.core.model.KMPLatLng
import kotlinx.serialization.Serializable

/**
 * 路径请求参数
 */
@Serializable
open class KMPRouterQuery {
    /**
     * 请求引擎类型
     */
    var routerType: KMPRouterType = KMPRouterType.ROUTER_DMK

    /**
     * 起点信息
     */
    var from: KMPLatLng? = null

    /**
     * 终点信息
     */
    var to: KMPLatLng? = null

    /**
     * 途经点，默认为 null，可以为多个途经点
     */
    var wayPoints: Array<KMPLatLng>? = null

    /**
     * 策略，0：最短时间，1：最短距离，2：避收费，3：避高速；示例：[true,false,true,false]
     */
    var strategyFlags: Array<Boolean> = arrayOf(false, false, false, false)

    /**
     * 路径规划场景
     * @see RouteScene
     */
    var scene: RouteScene? = null

    /**
     * 是否启用路况信息请求
     */
    var trafficExtensionEnable: Boolean = false

    /**
     * 是否请求道路信息
     */
    var roadInfoEnable: Boolean = false

    /**
     * App ID
     */
    var appId: String? = null

    /**
     * 订单 ID
     */
    var orderId: String? = null

    /**
     * 设置路径规划策略，true 表示启用该策略，false 表示禁用该策略，默认 false
     *
     * @param shortestTime 是否启用最短时间策略
     * @param distanceFirst 是否启用最短距离策略
     * @param avoidCost 是否避收费
     * @param avoidHighway 是否避高速
     */
    fun setStrategy(
        shortestTime: Boolean,
        distanceFirst: Boolean,
        avoidCost: Boolean,
        avoidHighway: Boolean
    ) {
        // Writes in place by index, so strategyFlags must hold at least four elements; a shorter
        // array assigned by a caller makes this throw. For example, setStrategy(true, false, true,
        // false) yields [true, false, true, false].
        strategyFlags[0] = shortestTime
        strategyFlags[1] = distanceFirst
        strategyFlags[2] = avoidCost
        strategyFlags[3] = avoidHighway
    }

    override fun toString(): String {
        // contentToString prints array elements instead of the array's identity, and a null
        // wayPoints prints as "null".
        return "KMPRouterQuery(routerType=$routerType, from=$from, to=$to, " +
                "wayPoints=${wayPoints?.contentToString()}, " +
                "strategyFlags=${strategyFlags.contentToString()}, " +
                "scene=$scene, trafficExtensionEnable=$trafficExtensionEnable, " +
                "roadInfoEnable=$roadInfoEnable, appId=$appId, orderId=$orderId)"
    }

}
