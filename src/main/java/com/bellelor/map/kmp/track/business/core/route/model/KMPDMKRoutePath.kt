/*
 * Serializable route segment holding a nullable duration, a distance and a list of steps.
 */
package com.bellelor.map.kmp.track.business.core.route.model

import kotlinx.serialization.Serializable

/**
 * 路线段
 */
@Serializable
class KMPDMKRoutePath {
    var duration: Int? = 0 // 预计行驶时间
    var distance: Int? = 0 // 路线长度
    var steps: MutableList<KMPDMKRouteStep>? = null // 路线的分段
}
