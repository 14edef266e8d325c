/*
 * Maps a Boolean onto the matching singleton: true gives Day and false gives Night.
 */
package com.bellarix.widget

sealed class DayNight(val value: Boolean) {
    object Day: DayNight(true)
    object Night: DayNight(false)
    companion object{
        fun fromValue(value: Boolean): DayNight {
            return when (value) {
                Day.value -> Day
                Night.value -> Night
                else -> Day
            }
        }
    }
}
