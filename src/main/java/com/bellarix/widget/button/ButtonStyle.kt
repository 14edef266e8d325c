/*
 * Two button styles with integer codes that fromValue maps back.
 */
package com.bellarix.widget.button

sealed class ButtonStyle(val value: Int) {
    object Fill : ButtonStyle(0)
    object Stroke : ButtonStyle(1)

    companion object {
        /**
         * Any code but 1, such as 4, yields Fill.
         */
        fun fromValue(value: Int): ButtonStyle {
            return when (value) {
                Fill.value -> Fill
                Stroke.value -> Stroke
                else -> Fill
            }
        }
    }
}
