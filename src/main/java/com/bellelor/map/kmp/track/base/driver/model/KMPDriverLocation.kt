package com.bellelor.map.kmp.track.base.driver.model

import kotlinx.serialization.Serializable

/**
 * driver位置信息
 */
@Serializable
class KMPDriverLocation {
    /**
     * 纬度
     */
    var lat = 0.0

    /**
     * 经度
     */
    var lon = 0.0

    /**
     * 坐标类型
     */
    var coord_type = 0
}
