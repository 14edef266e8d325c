/*
 * Four button sizes, each with an integer code that fromValue maps back to its object.
 */
package com.bellarix.widget.button

sealed class ButtonSize(val value: Int) {
    object Large : ButtonSize(0)
    object Middle : ButtonSize(1)
    object Small : ButtonSize(2)
    object Huge : ButtonSize(3)
    companion object {
        /**
         * Unknown codes such as 9 fall back to Large, not Huge.
         */
        fun fromValue(value: Int): ButtonSize {
            return when (value) {
                Huge.value -> Huge
                Large.value -> Large
                Middle.value -> Middle
                Small.value -> Small
                else -> Large
            }
        }
    }
}
