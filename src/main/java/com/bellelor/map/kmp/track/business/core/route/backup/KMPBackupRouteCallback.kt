/*
 * Receives the outcome of a backup route query: a result code, the option that was sent, and the
 * route, or null when there is none.
 */
package com.bellelor.map.kmp.track.business.core.route.backup

import com.bellelor.map.kmp.common.core.delagate.route.response.KMPNaviRoute

interface KMPBackupRouteCallback {
    abstract fun handleBackupRouteResult(resultCode: Int, option: KMPBackupRouteOption, result: KMPNaviRoute?)
}
