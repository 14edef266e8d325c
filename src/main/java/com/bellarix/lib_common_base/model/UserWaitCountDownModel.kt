/*
 * Holds down and up wait ranges as min/max Int pairs; the companion gives fallback ranges of 45–50
 * down and 50–60 up.
 */
package com.bellarix.lib_common_base.model

import java.io.Serializable

data class UserWaitCountDownModel(
    val downMin: Int,
    val downMax: Int,
    val upMin: Int,
    val upMax: Int
) : Serializable {
    companion object {
        const val DEFAULT_DOWN_MAX = 50
        const val DEFAULT_DOWN_MIN = 45
        const val DEFAULT_UP_MAX = 60
        const val DEFAULT_UP_MIN = 50
    }
}
