/*
 * Mutable holder of the route settings handed to KMPTrackRouteManager.updateRouteOption. Every
 * field has a default, so a freshly created instance can be passed as is, with backupStrategy
 * starting as THIRD_PARTY and the flags false.
 */
package com.bellelor.map.kmp.track.business.core.route

import com.bellelor.map.kmp.track.business.core.route.model.KMPBackupRouteStrategy

class KMPTrackRouteOption {
    var driverId: String? = null
    var backupStrategy: KMPBackupRouteStrategy = KMPBackupRouteStrategy.THIRD_PARTY // 备用路线策略
    var orderId: String? = null
    var needPolyline: Boolean = false
    var needTrafficInfo: Boolean = false // 是否需要交通状况
    var refreshTrafficInfoInterval: Int? = null  // 交通状况刷新间隔
    var lineWidth: Int? = null // 线宽
    var appId: String? = null
    var strategyFlags: Array<Boolean>? = null
    var fulfillmentPlatform: String? = null

    override fun toString(): String {
        // contentToString prints the flag values instead of the array's identity, which keeps the
        // logged option readable.
        return "KMPTrackRouteOption(driverId=$driverId, backupStrategy=$backupStrategy, orderId=$orderId, needPolyline=$needPolyline, needTrafficInfo=$needTrafficInfo, refreshTrafficInfoInterval=$refreshTrafficInfoInterval, lineWidth=$lineWidth, appId=$appId, strategyFlags=${strategyFlags?.contentToString()}, fulfillmentPlatform=$fulfillmentPlatform)"
    }
}
