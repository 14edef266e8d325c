/*
 * Serializable route list; both the array and its entries may be null.
 */
package com.bellelor.map.kmp.common.core.delagate.route.response

import kotlinx.serialization.Serializable

@Serializable
class KMPRouteResult {
    var naviRoutes: Array<KMPNaviRoute?>? = null
}
