/*
 * Holds an optional list of Long times and an optional Long difference.
 */
package com.bellarix.pickerview.popup

data class RideShareTimeConfig(
    val inProgressOrderTimes: List<Long>?,
    val adjacentTimeDiff: Long?
)
