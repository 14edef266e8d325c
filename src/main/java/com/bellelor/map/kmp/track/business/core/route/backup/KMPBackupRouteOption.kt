/*
 * Backup route request that adds strategy, driver and fulfillment platform to an inherited
 * KMPRouterQuery. KMPXLDMKRouteImpl reads from, to and wayPoints from the inherited part.
 */
package com.bellelor.map.kmp.track.business.core.route.backup

import com.bellelor.map.kmp.common.core.delagate.route.request.KMPRouterQuery
import com.bellelor.map.kmp.track.business.core.route.model.KMPBackupRouteStrategy

class KMPBackupRouteOption: KMPRouterQuery() {
    /**
     * KMPXLDMKRouteImpl only sends a request when this is DMK, so with the THIRD_PARTY default its
     * callback is never called.
     */
    var backupStrategy: KMPBackupRouteStrategy = KMPBackupRouteStrategy.THIRD_PARTY // 备用路线策略
    var driverId: String? = null
    var fulfillmentPlatform: String? = null

    override fun toString(): String {
        return "KMPBackupRouteOption(backupStrategy=${backupStrategy}, driverId=${driverId},fulfillmentPlatform=${fulfillmentPlatform})${super.toString()}"
    }
}
