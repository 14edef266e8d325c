/*
 * Query conditions; the manager rejects queries with an empty pathId or driverId.
 */
package com.bellelor.map.kmp.track.base.traffic

/**
 * 查询条件
 */
class KMPTrafficInfoQuery {

    var driverId: String? = null // 车机id

    var pathId: String? = null // 路线id

    var fulfillmentPlatform: String? = null
}
