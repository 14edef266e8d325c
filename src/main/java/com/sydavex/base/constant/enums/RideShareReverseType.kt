/*
 * Departure-time modes for reverse ride-share orders; fromName returns the constant whose exact
 * name matches, and null for anything else, including null.
 */
package com.sydavex.base.constant.enums

/**
 * @description 顺风车反向订单出发时间类型
 */
enum class RideShareReverseType(val desc: String) {
    LEAVE_IN_TIME_PERIOD("时间段内出发"),
    LEAVE_AT_LATEST_TIME("最晚时间点出发");

    companion object {
        fun fromName(name: String?): RideShareReverseType? {
            return when(name) {
                LEAVE_IN_TIME_PERIOD.name -> LEAVE_IN_TIME_PERIOD
                LEAVE_AT_LATEST_TIME.name -> LEAVE_AT_LATEST_TIME
                else -> null
            }
        }
    }
}
