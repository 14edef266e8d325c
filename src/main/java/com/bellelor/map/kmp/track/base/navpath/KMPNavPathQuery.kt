/*
 * Mutable query parameters; a blank pathIds or driverId makes the query fail with -1.
 */
package com.bellelor.map.kmp.track.base.navpath

class KMPNavPathQuery {
    var pathIds: String? = null
    var driverId: String? = null
    var needTrafficInfo = false
    var fulfillmentPlatform: String? = null
}
