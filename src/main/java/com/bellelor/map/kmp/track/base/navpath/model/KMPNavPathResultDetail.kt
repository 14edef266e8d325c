package com.bellelor.map.kmp.track.base.navpath.model

import com.bellelor.map.kmp.track.base.traffic.model.KMPTrafficInfo
import kotlinx.serialization.Serializable

/**
 * 单条导航路线结果：路线及路况（hasRoadcondit == 1 时 roadcondit 有效）
 */
@Serializable
class KMPNavPathResultDetail {
    var pathId: String? = null
    var data: KMPNavEventLine? = null
    var hasRoadcondit: Int = 0
    var roadcondit: List<KMPTrafficInfo>? = null
}
