package com.bellarix.pickerview.popup

/**
 * Data class representing the result of a time selection
 * @property time Selected time
 * @property startTime Start of the selected time range
 * @property endTime End of the selected time range
 * @property timeRangeChecked Whether time range option is selected
 * @property formattedTime Formatted time string
 * @property timeRangeType Type of time selection (AT_TIME, TIME_RANGE, ASAP)
 * @property number Number attached to the selection
 */
data class TimePickerResult(
    var time: Long? = null,
    var startTime: Long? = null,
    var endTime: Long? = null,
    var timeRangeChecked: Boolean? = null,
    var formattedTime: String? = null,
    var timeRangeType: TimeRangeType? = null,
    var number: Int? = null
)
