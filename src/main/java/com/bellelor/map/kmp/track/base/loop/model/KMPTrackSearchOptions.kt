/*
 * Mutable criteria for a track query: order, driver, service and platform fields plus a start and
 * end time, defaulting to null or zero.
 */
package com.bellelor.map.kmp.track.base.loop.model

class KMPTrackSearchOptions {
    var nextPoint: String? = null
    var transitPoint: String? = null
    var orderId: String? = null
    var serviceId = 0
    var fulfillmentPlatform: String? = null
    var serviceType = 0
    var driverId: String? = null
    var startTime: Long = 0
    var endTime: Long = 0
}
