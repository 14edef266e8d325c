package com.bellelor.map.kmp.common.core.model

/**
 * 边距/矩形，单位 dp
 */
class KMPRect(var left: Int = 0, var top: Int = 0, var right: Int = 0, var bottom: Int = 0) {

    companion object {
        fun create(left: Int, top: Int, right: Int, bottom: Int): KMPRect = KMPRect(left, top, right, bottom)
    }

    override fun toString(): String = "KMPRect($left,$top,$right,$bottom)"
}
