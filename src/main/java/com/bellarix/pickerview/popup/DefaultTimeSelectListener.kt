/*
 * Listener bound to a TimeDataSet, exposed as timeDataSet, that TimePicker calls on selection; it
 * stores nothing and returns no result.
 */
package com.bellarix.pickerview.popup

import com.bellarix.pickerview.picker.TimePicker

import java.util.Date

class DefaultTimeSelectListener(val timeDataSet: TimeDataSet) : TimePicker.OnTimeSelectListener {
    override fun onTimeSelect(picker: TimePicker, date: Date) {
        // 只读取选中时刻与最早可用时刻，不做其他处理
        date.time
        timeDataSet.earliestAvailableTime
    }
}
