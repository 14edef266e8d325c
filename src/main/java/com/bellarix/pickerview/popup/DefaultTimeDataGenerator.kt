/*
 * Computes the picker's time bounds from a TimePickerConfig. The earliest and default times are
 * now plus an offset, rounded up to the minute step. A non-null selectedTimeMills at or after the
 * earliest time replaces the default. The latest time is the minute before the next midnight, plus
 * an offset.
 */
package com.bellarix.pickerview.popup

class DefaultTimeDataGenerator : TimeDataSetGenerator() {

    companion object {
        const val TIME_5_IN_MINUTE = 5
        const val TIME_60S_IN_MILLIS = 60 * 1000L
        const val ONE_DAY_IN_MILLIS = 24 * 60 * 60 * 1000L
    }

    override fun earliestAvailableTime(config: TimePickerConfig): Long {
        // Division drops the seconds first, so 12:03:40 counts as minute 12:03.
        var min = (config.now + config.earliestAvailableTimeOffset) / TIME_60S_IN_MILLIS
        val minuteOffset = config.minuteOffset / TIME_60S_IN_MILLIS
        // round up to the next multiple of the minute step
        val remainder = min % minuteOffset
        // With a 5-minute step, a minute count of 1003 has remainder 3 and becomes 1005, while an
        // exact multiple stays unchanged.
        if (remainder != 0L) {
            min += minuteOffset - remainder
        }
        return min * TIME_60S_IN_MILLIS
    }

    override fun defaultSelectedTime(config: TimePickerConfig): Long {
        var min = (config.now + config.defaultSelectedTimeOffset) / TIME_60S_IN_MILLIS
        val minuteOffset = config.minuteOffset / TIME_60S_IN_MILLIS
        val remainder = min % minuteOffset
        if (remainder != 0L) {
            min += minuteOffset - remainder
        }
        var selectedTime = min * TIME_60S_IN_MILLIS
        if (config.selectedTimeMills != null && config.selectedTimeMills >= earliestAvailableTime(
                config
            )
        )
            selectedTime = config.selectedTimeMills
        return selectedTime
    }

    override fun latestAvailableTime(config: TimePickerConfig): Long {
        // With a zero offset this gives 23:59 of now's day.
        return getMidnightTimestamp(config.now) + ONE_DAY_IN_MILLIS + config.latestAvailableTimeOffset - TIME_60S_IN_MILLIS
    }

    override fun minuteOffset(config: TimePickerConfig): Int {
        return try {
            (config.minuteOffset / TIME_60S_IN_MILLIS).toInt()
        } catch (e: Exception) {
            TIME_5_IN_MINUTE
        }
    }
}
