package com.bellelor.map.kmp.track.base.driver.model

/**
 * 司机位置查询参数
 */
class KMPDriverLocationOptions {
    var orderId: String? = null
    var driverId: String? = null
    var fulfillmentPlatform: String? = null
}
