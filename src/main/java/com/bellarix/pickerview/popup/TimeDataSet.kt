/*
 * Output of TimeDataSetGenerator.generate: three epoch-millis bounds and the step in minutes.
 */
package com.bellarix.pickerview.popup

data class TimeDataSet(
    val earliestAvailableTime: Long,
    val defaultSelectedTime: Long,
    val latestAvailableTime: Long,
    val minuteOffset: Int
)
