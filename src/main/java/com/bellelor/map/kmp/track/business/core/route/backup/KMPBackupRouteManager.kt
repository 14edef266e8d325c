/*
 * Entry point for backup route queries; each call builds a new KMPXLDMKRouteImpl and keeps no
 * state between calls.
 */
package com.bellelor.map.kmp.track.business.core.route.backup

class KMPBackupRouteManager {
    fun queryBackupRoute(option: KMPBackupRouteOption, callback: KMPBackupRouteCallback) {
        val xldmkRouteImpl = KMPXLDMKRouteImpl()
        xldmkRouteImpl.queryBackupRoute(option, callback)
    }
}
