/*
 * Holds one route traffic segment: distance, status index and polyline string, each null until
 * set.
 */
package com.bellelor.map.kmp.track.business.core.route.model

import kotlinx.serialization.Serializable

@Serializable
class KMPDMKRouteTmc {
    /**
     * 路线状态对应的距离
     */
    var distance: Int? = null

    /**
     * 路线状态索引
     */
    var status: Int? = null

    /**
     * 路线导航状态polyline
     */
    var polyline: String? = null
}
