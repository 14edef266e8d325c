/*
 * Maps each picker time-range type to a ride-share reverse type. The when has no else branch, so a
 * new TimeRangeType value stops compilation until it is mapped here.
 */
package com.bellarix.module_order.view.rideshare

import com.sydavex.base.constant.enums.RideShareReverseType
import com.bellarix.pickerview.popup.TimeRangeType

fun TimeRangeType.toReverseType(): RideShareReverseType = when (this) {
    //任意时间
    TimeRangeType.ANY_TIME -> RideShareReverseType.LEAVE_BEFORE_LATEST_TIME
    //指定时间
    TimeRangeType.AT_TIME -> RideShareReverseType.LEAVE_AT_LATEST_TIME
    //时间区间
    TimeRangeType.TIME_RANGE -> RideShareReverseType.LEAVE_IN_TIME_PERIOD
}
