/*
 * Defines the four picker values that a subclass computes from a TimePickerConfig. generate calls
 * them in a fixed order and packs the results into a TimeDataSet. getMidnightTimestamp gives
 * subclasses the start of a timestamp's day.
 */
package com.bellarix.pickerview.popup

import java.util.Calendar
import java.util.Date
import java.util.Locale

abstract class TimeDataSetGenerator {

    abstract fun earliestAvailableTime(config: TimePickerConfig): Long

    abstract fun latestAvailableTime(config: TimePickerConfig): Long

    abstract fun defaultSelectedTime(config: TimePickerConfig): Long

    abstract fun minuteOffset(config: TimePickerConfig): Int

    fun getMidnightTimestamp(timeStamp: Long): Long {
        //获取零点时间
        val zGTimeStamp = Calendar.getInstance(Locale.CHINA)
        zGTimeStamp.time = Date(timeStamp)
        zGTimeStamp[Calendar.HOUR_OF_DAY] = 0
        zGTimeStamp[Calendar.MINUTE] = 0
        zGTimeStamp[Calendar.SECOND] = 0
        zGTimeStamp[Calendar.MILLISECOND] = 0
        return zGTimeStamp.time.time
    }

    fun generate(config: TimePickerConfig): TimeDataSet {
        return TimeDataSet(
            earliestAvailableTime = earliestAvailableTime(config),
            defaultSelectedTime = defaultSelectedTime(config),
            latestAvailableTime = latestAvailableTime(config),
            minuteOffset = minuteOffset(config)
        )
    }
}
