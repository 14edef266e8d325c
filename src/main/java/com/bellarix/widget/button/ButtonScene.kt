/*
 * Two button scenes, each with an integer code that fromValue maps back.
 */
package com.bellarix.widget.button

sealed class ButtonScene(val value: Int) {
    object Truck : ButtonScene(0)
    object Branch : ButtonScene(1)

    companion object {
        /**
         * Any code but 0, such as 7, yields Branch.
         */
        fun fromValue(value: Int): ButtonScene {
            return when (value) {
                Truck.value -> Truck
                Branch.value -> Branch
                else -> Branch
            }
        }
    }
}
