/*
 * Turns ride-share reservation timestamps into display labels. getRideShareShowTime picks a layout
 * by reservation type and delegates to the start and end message builders. Those builders compare
 * each timestamp with Aerial.currentTime() through the day helpers below. Days are compared by
 * calendar date in the default time zone. Labels use the localized today, tomorrow or day-after
 * strings followed by HH:mm, or a full date when none of these applies.
 */
package com.bellarix.module_order.utils

import com.ellenia.wp.aerial.Aerial
import com.sydavex.base.R
import com.sydavex.util.ResUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * @Description 订单时间模块
 */

const val ONE = 1
const val TWO = 2
const val THREE = 3
/**
 * These are the reservation type values getRideShareShowTime accepts; any other string yields an
 * empty label.
 */
const val LEAVE_AT_LATEST_TIME = "LEAVE_AT_LATEST_TIME"
const val LEAVE_BEFORE_LATEST_TIME = "LEAVE_BEFORE_LATEST_TIME"
const val LEAVE_IN_TIME_PERIOD = "LEAVE_IN_TIME_PERIOD"

fun getRideShareShowTime(reserveType: String, reserveTimeStart: Long, reserveTimeEnd: Long): String {
    return when (reserveType) {
        LEAVE_AT_LATEST_TIME -> {
            getRideShareStartTimeMessage(
                reserveTimeEnd
            )

        }
        LEAVE_BEFORE_LATEST_TIME -> {
            getRideShareStartTimeMessage(
                reserveTimeEnd
            ) + "前"
        }

        // The start gets the day-after-tomorrow word only when start and end share a day, so a
        // span crossing days shows its start as a full date. For example, start tomorrow 14:00 and
        // end tomorrow 16:00 give the tomorrow string plus "14:00-16:00".
        LEAVE_IN_TIME_PERIOD -> {
            getRideShareStartTimeMessage(
                reserveTimeStart,
                isSameDay(reserveTimeStart, reserveTimeEnd)
            ) + "-" + getRideShareEndTimeMessage(reserveTimeStart, reserveTimeEnd)
        }
        else -> {
            ""
        }
    }
}

/**
 * The isSameDay parameter only matters in the day-after-tomorrow branch, and calls written
 * isSameDay(a, b) inside still reach the top-level function; pattern applies only to the full-date
 * fallback.
 */
fun getRideShareStartTimeMessage(timestamp: Long, isSameDay: Boolean = true,pattern: String? = null): String {
    val currentTime = Aerial.currentTime()
    return when {
        isSameDay(timestamp, currentTime) -> {
            ResUtil.getString(R.string.i18n_lib_common_today) + formatTime(timestamp)
        }

        isTomorrow(timestamp, currentTime) -> {
            ResUtil.getString(R.string.i18n_lib_common_tomorrow) + formatTime(
                timestamp
            )
        }

        isDayAfterTomorrow(timestamp, currentTime) -> {
            if (isSameDay)
                ResUtil.getString(R.string.i18n_lib_common_after_tomorrow) + formatTime(
                    timestamp
                ) else formatDate(
                timestamp,pattern
            )
        }

        else -> {
            formatDate(timestamp,pattern)
        }
    }
}

fun getRideShareEndTimeMessage(
    startTimeStamp: Long,
    endTimeStamp: Long,
    pattern: String? = null
): String {
    val currentTime = Aerial.currentTime()
    return when {
        // There is no today branch: an end on the start's day shows bare HH:mm, but an end falling
        // today when the start is on another day drops through to the full date.
        isSameDay(startTimeStamp, endTimeStamp) -> {
            formatTime(endTimeStamp)
        }

        isTomorrow(endTimeStamp, currentTime) -> {
            ResUtil.getString(R.string.i18n_lib_common_tomorrow) + formatTime(
                endTimeStamp
            )
        }

        isDayAfterTomorrow(endTimeStamp, currentTime) -> {
            ResUtil.getString(R.string.i18n_lib_common_after_tomorrow) + formatTime(
                endTimeStamp
            )
        }

        else -> {
            formatDate(endTimeStamp,pattern)
        }
    }
}


fun isSameDay(timestamp1: Long, timestamp2: Long): Boolean {
    // A new formatter is made on each call because SimpleDateFormat is not thread-safe; both
    // timestamps are rendered in the default time zone, so a match means the same local calendar
    // date.
    val sdf = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
    return sdf.format(Date(timestamp1)) == sdf.format(Date(timestamp2))
}

fun isTomorrow(timestamp: Long, currentTime: Long): Boolean {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = currentTime
    // Calendar.add carries into the year, so Dec 31 plus one day is compared against Jan 1 of the
    // next year.
    calendar.add(Calendar.DAY_OF_YEAR, 1)
    return isSameDay(timestamp, calendar.timeInMillis)
}

fun isDayAfterTomorrow(timestamp: Long, currentTime: Long): Boolean {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = currentTime
    calendar.add(Calendar.DAY_OF_YEAR, 2)
    return isSameDay(timestamp, calendar.timeInMillis)
}

fun formatTime(timestamp: Long): String {
    val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
    return sdf.format(Date(timestamp))
}

fun formatDate(timestamp: Long,pattern:String? = null): String {
    // The default pattern shows month and day without zero padding, then 24-hour time, e.g.
    // 3月5日09:30.
    val sdf = SimpleDateFormat(pattern ?: "M月d日HH:mm", Locale.getDefault())
    return sdf.format(Date(timestamp))
}
