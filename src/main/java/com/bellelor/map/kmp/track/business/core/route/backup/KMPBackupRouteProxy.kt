/*
 * Contract for a backup route source that reports its result through the callback instead of a
 * return value.
 */
package com.bellelor.map.kmp.track.business.core.route.backup

abstract class KMPBackupRouteProxy {
    abstract fun queryBackupRoute(option: KMPBackupRouteOption, callback: KMPBackupRouteCallback)
}
