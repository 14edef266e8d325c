/*
 * Mutable tracking settings for one order, identified by orderId and driverId. The defaults are a
 * looping track, DMK backup routes, vehicle category "0", smooth points combined with other data,
 * and both the last-track and server-angle fallbacks switched off.
 */
package com.bellelor.map.kmp.track.business.core.data

import com.bellelor.map.kmp.track.business.core.route.model.KMPBackupRouteStrategy

class KMPTrackOptions {

    var orderId: String = ""

    var driverId: String? = ""

    var fulfillmentPlatform: String? = null

    var serviceType: Int = 0

    var appId: String? = null

    //是否只有平滑点
    var onlySmooth: Boolean = false

    //车轨迹上的路线宽度
    var lineWidth: Int? = null

    //备用路线策略
    var backupStrategy: KMPBackupRouteStrategy = KMPBackupRouteStrategy.DMK

    var strategyFlags: Array<Boolean>? = null

    //回调订单相关信息
    var trackDataDelegate: KMPTrackDataDelegate? = null

    var orderVehicleCategory: String = "0"

    var isLoopTrack: Boolean = true

    //是否使用上一次的轨迹作为备用路线
    var usedLastTrackForBackRoute = false

    //是否使用服务下发的轨迹角度
    var usedServerTrackAngleForBack = false

}
