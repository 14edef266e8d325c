/*
 * Carries the inputs read by the generator, formatter and interceptor: now and selectedTimeMills
 * in epoch millis, and the offsets in millis.
 */
package com.bellarix.pickerview.popup

import android.graphics.Typeface

data class TimePickerConfig(
    val now: Long,
    val selectedTimeMills: Long? = null,
    val isASAPEnabled: Boolean,
    val isASAPSelected: Boolean,
    val timeRangeChecked: Boolean,
    val defaultSelectedTimeOffset: Long,
    val earliestAvailableTimeOffset: Long,
    val latestAvailableTimeOffset: Long,
    val timePeriod: Long,
    val minuteOffset: Int = 5 * 60 * 1000,
    val visibleItemCount: Int = 3,
    val typeface: Typeface? = null,
    val number: Int,
    val enableNum: Boolean = false,
    val displayNum: Boolean = false
)
