/*
 * Converts epoch-millisecond times into day offsets and display strings, using the device's
 * default time zone and locale. format depends on getDayOffset, which uses the dayStart extension
 * to count how many whole days a time lies after a base day.
 */
package com.bellarix.pickerview.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtil {

    const val ONE_DAY = 86400000L // One day in milliseconds

    @JvmStatic
    fun createDateFormat(format: String): SimpleDateFormat {
        return SimpleDateFormat(format, Locale.getDefault())
    }

    @JvmStatic
    fun getDayOfMonth(year: Int, month: Int): Int {
        val calendar = Calendar.getInstance()
        // Day 0 resolves leniently to the last day of the previous month, so month = 2 (zero-based
        // March) yields February's length, 28 or 29.
        calendar.set(year, month, 0)
        return calendar[Calendar.DAY_OF_MONTH]
    }

    @JvmStatic
    fun getDayOffset(time1: Long, time2: Long): Int {
        var startTime = time1
        var endTime = time2
        // Only the earlier of the two times is moved to the start of its day
        if (time1 > time2) {
            // Example: time1 tomorrow 08:00 and time2 today 15:00 give 32 hours from today's
            // start, so 1. When time1 is earlier, the result is zero or negative.
            endTime = time2.dayStart()
        } else {
            startTime = time1.dayStart()
        }
        return ((startTime - endTime) / ONE_DAY).toInt()
    }

    fun Long.toCalendar(): Calendar {
        val calendar = Calendar.getInstance() // 获取系统时区时间
        calendar.timeInMillis = this // 设置时间
        return calendar
    }

    fun Long.dayStart(): Long {
        val calendar = toCalendar()
        calendar[Calendar.HOUR_OF_DAY] = 0 // 设置时
        calendar[Calendar.MINUTE] = 0 // 设置分
        calendar[Calendar.SECOND] = 0 // 设置秒
        calendar[Calendar.MILLISECOND] = 0 // 设置毫秒
        return calendar.timeInMillis
    }


    fun format(
        time: Long,
        baseTime: Long,
        replace: Boolean = true,
        format: String = "MM月dd日 HH:mm"
    ): String {
        val offset = getDayOffset(time, baseTime)
        val dataFormat = createDateFormat(format)
        val formatTime = when {
            // replaceBefore swaps everything before the first space for the label, giving "今天
            // 14:30". A pattern without a space is left unchanged.
            offset == 0 && replace -> {
                dataFormat.format(Date(time)).replaceBefore(" ", "今天")
            }
            offset == 1 && replace -> {
                dataFormat.format(Date(time)).replaceBefore(" ", "明天")
            }

            offset == 2 && replace -> {
                dataFormat.format(Date(time)).replaceBefore(" ", "后天")
            }
            else -> {
                return dataFormat.format(Date(time))
            }
        }

        return formatTime
    }
}
