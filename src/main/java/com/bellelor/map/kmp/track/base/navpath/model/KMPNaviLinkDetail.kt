package com.bellelor.map.kmp.track.base.navpath.model

import kotlinx.serialization.Serializable

/**
 * 导航路段，coords 为 "lon,lat;lon,lat" 形式的坐标串
 */
@Serializable
class KMPNaviLinkDetail {
    var coords: String? = null
}
