package com.bellelor.map.kmp.common.core.delagate.marker.anim

/**
 * Marker 动画基类
 */
open class KMPAnimation {
    var duration: Int = 500
    var repeatCount: Int = 0
}
