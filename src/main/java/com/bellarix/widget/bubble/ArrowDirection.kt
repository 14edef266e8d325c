/*
 * Arrow placements for a bubble, each carrying an integer code. fromValue maps a code back to its
 * object and returns None for any unknown code.
 */
package com.bellarix.widget.bubble

sealed class ArrowDirection(val value: Int) {

    object None: ArrowDirection(0)
    object Left: ArrowDirection(1)
    object Up: ArrowDirection(2)
    object Right: ArrowDirection(4)
    object Down: ArrowDirection(8)

    /**
     * The corner codes are separate values, not OR-ed side flags. For example, Left or Up is 1 or
     * 2, which equals 3, and fromValue(3) gives None.
     */
    object UpLeft: ArrowDirection(16)
    object UpRight: ArrowDirection(18)
    object DownLeft: ArrowDirection(20)
    object DownRight: ArrowDirection(22)

    companion object {
        fun fromValue(value: Int): ArrowDirection {
            return when (value) {
                None.value -> None
                Left.value -> Left
                Up.value -> Up
                Right.value -> Right
                Down.value -> Down
                UpLeft.value -> UpLeft
                UpRight.value -> UpRight
                DownLeft.value -> DownLeft
                DownRight.value -> DownRight
                else -> None
            }
        }
    }
}
