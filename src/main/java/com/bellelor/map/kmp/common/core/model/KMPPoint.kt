package com.bellelor.map.kmp.common.core.model

/**
 * 屏幕坐标点
 */
class KMPPoint(var x: Int = 0, var y: Int = 0) {

    companion object {
        fun create(x: Int, y: Int): KMPPoint = KMPPoint(x, y)
    }
}
