/*
 * Closed set of button levels, each with an integer code that fromValue maps back to its object.
 */
package com.bellarix.widget.button

sealed class ButtonLevel(val value: Int) {
    object Primary : ButtonLevel(0)
    object Secondary : ButtonLevel(1)
    object Tertiary : ButtonLevel(2)

    companion object {
        /**
         * Unknown codes such as 5 fall back to Primary.
         */
        fun fromValue(value: Int): ButtonLevel {
            return when (value) {
                Primary.value -> Primary
                Secondary.value -> Secondary
                Tertiary.value -> Tertiary
                else -> Primary
            }
        }
    }
}
