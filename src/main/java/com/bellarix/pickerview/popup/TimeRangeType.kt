package com.bellarix.pickerview.popup

/**
 * Enum representing different types of time range selection
 * @property desc Human readable description of the time range type
 */
enum class TimeRangeType(val desc: String) {
    /**
     * desc is the Chinese label for each type; the trailing notes translate it.
     */
    AT_TIME("准点出发"),    // Departure at the exact time
    TIME_RANGE("前后x分钟"), // Departure within time window
    ASAP("尽快出发");       // Departure as soon as possible
}
