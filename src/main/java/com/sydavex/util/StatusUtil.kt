/*
 * Holds a shared red-dot flag and decides how an unread count is shown: 1–99 as a number, above 99
 * as an omission mark, and 0 or negative as neither.
 */
package com.sydavex.util

import kotlin.jvm.JvmStatic

object StatusUtil {
    private var isShowRedDot = false

    @JvmStatic
    fun isShowPoint(): Boolean {
        return isShowRedDot
    }

    @JvmStatic
    fun setPoint(res: Int) {
        isShowRedDot = res > 0
    }

    @JvmStatic
    fun isShowNumber(imUnReadNum: Int = 0): Boolean {
        return imUnReadNum in 1..99
    }

    @JvmStatic
    fun isShowOmit(imUnReadNum: Int = 0): Boolean {
        return imUnReadNum > 99
    }
}
