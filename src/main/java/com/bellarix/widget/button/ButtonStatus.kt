/*
 * Three button states, each with an integer code that fromValue maps back to its object.
 */
package com.bellarix.widget.button

sealed class ButtonStatus(val value: Int) {
    object Normal : ButtonStatus(0)
    object Disable : ButtonStatus(1)
    object Loading : ButtonStatus(2)

    companion object {
        /**
         * Unknown codes such as 3 fall back to Normal.
         */
        fun fromValue(value: Int): ButtonStatus {
            return when (value) {
                Normal.value -> Normal
                Disable.value -> Disable
                Loading.value -> Loading
                else -> Normal
            }
        }
    }

}
