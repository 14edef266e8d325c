/*
 * Gives schedule code access to the hosting ScheduleActivity and its ScheduleVm.
 */
package com.sydavex.mine.schedule

interface IScheduleDelegate {

    fun activity(): ScheduleActivity

    fun vm(): ScheduleVm
}
