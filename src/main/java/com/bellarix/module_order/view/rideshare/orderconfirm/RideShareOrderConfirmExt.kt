/*
 * Maps the picker's time range type to a ride-share departure type, where a fixed time and ASAP
 * both map to leaving at the latest time.
 */
package com.bellarix.module_order.view.rideshare.orderconfirm

import com.sydavex.base.constant.enums.RideShareReverseType
import com.bellarix.pickerview.popup.TimeRangeType

fun TimeRangeType.toRideShareReverseType(): RideShareReverseType {
    return when (this) {
        TimeRangeType.AT_TIME -> RideShareReverseType.LEAVE_AT_LATEST_TIME
        TimeRangeType.TIME_RANGE -> RideShareReverseType.LEAVE_IN_TIME_PERIOD
        TimeRangeType.ASAP -> RideShareReverseType.LEAVE_AT_LATEST_TIME
    }
}
