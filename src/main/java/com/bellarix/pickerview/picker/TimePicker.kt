package com.bellarix.pickerview.picker

import android.content.Context
import com.bellarix.pickerview.adapter.ASAPWheelAdapter
import com.bellarix.pickerview.adapter.ArrayWheelAdapter
import com.bellarix.pickerview.dialog.IPickerDialog
import com.bellarix.pickerview.widget.PickerView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Day / hour / minute picker over [start, end]. Day values are the day's start in epoch
 * milliseconds, minutes step by minuteOffset. With ASAP enabled the hour column of today starts
 * with an ASAP entry; picking it reports the earliest time with isASAP = true.
 */
class TimePicker private constructor(builder: Builder) : BasePicker(builder.context, builder.dialog) {

    interface Formatter {
        fun format(picker: TimePicker, type: Int, position: Int, value: String): CharSequence
    }

    interface OnTimeSelectListener {
        fun onTimeSelect(picker: TimePicker, date: Date)
    }

    open class DefaultFormatter : Formatter {
        override fun format(picker: TimePicker, type: Int, position: Int, value: String): CharSequence {
            val number = value.toLongOrNull() ?: return value
            return when (type) {
                TYPE_MIXED_DATE -> SimpleDateFormat("MM-dd", Locale.CHINA).format(number)
                TYPE_HOUR -> String.format(Locale.CHINA, "%02d时", number)
                TYPE_MINUTE -> String.format(Locale.CHINA, "%02d分", number)
                else -> value
            }
        }
    }

    private val type = builder.type
    private val listener = builder.listener
    private val formatter: Formatter = builder.formatter ?: DefaultFormatter()
    private val step = if (builder.minuteOffset > 0) builder.minuteOffset else 1
    private val start: Long = if (builder.containsStartDate) builder.start else builder.start + step * 60_000L
    private val end: Long = maxOf(builder.end, start)
    private val asapEnabled = builder.asapEnabled
    private val now = builder.now

    private val days = mutableListOf<Long>()
    private var hours: List<Int> = emptyList()
    private var minutes: List<Int> = emptyList()
    private var dayIndex = 0
    private var hourIndex = 0
    private var minuteIndex = 0
    private var asapAvailable = false

    private val dayView: PickerView<String>?
    private val hourView: PickerView<String>?
    private val minuteView: PickerView<String>?

    init {
        interceptor = builder.interceptor
        val c = calendar(dayStart(start))
        while (c.timeInMillis <= end) {
            days.add(c.timeInMillis)
            c.add(Calendar.DAY_OF_MONTH, 1)
        }
        dayView = if (type and TYPE_MIXED_DATE != 0) createPickerView() else null
        hourView = if (type and TYPE_HOUR != 0) createPickerView() else null
        minuteView = if (type and TYPE_MINUTE != 0) createPickerView() else null
        dayView?.setFormatter { position, item -> formatter.format(this, TYPE_MIXED_DATE, position, item ?: "") }
        hourView?.setFormatter { position, item -> formatter.format(this, TYPE_HOUR, position, item ?: "") }
        minuteView?.setFormatter { position, item -> formatter.format(this, TYPE_MINUTE, position, item ?: "") }
        dayView?.setAdapter(ArrayWheelAdapter(days.map { it.toString() }))

        val selected = (builder.selectedDate ?: start).coerceIn(start, end)
        dayIndex = days.indexOf(dayStart(selected)).coerceAtLeast(0)
        fillHours()
        val selectedHour = calendar(selected).get(Calendar.HOUR_OF_DAY)
        hourIndex = if (asapAvailable && builder.asapSelected) 0 else hourPosition(selectedHour)
        fillMinutes()
        val selectedMinute = calendar(selected).get(Calendar.MINUTE)
        // Past the hour's last step: a later hour starts at its first step, the same hour keeps
        // its last.
        minuteIndex = minutes.indexOfFirst { it >= selectedMinute }.let {
            if (it >= 0) it else if ((currentHour() ?: selectedHour + 1) > selectedHour) 0 else minutes.size - 1
        }.coerceAtLeast(0)
        syncViews()

        dayView?.setOnSelectedListener { _, position ->
            val hour = currentHour()
            dayIndex = position
            fillHours()
            hourIndex = hourPosition(hour ?: hours.firstOrNull() ?: 0)
            refreshMinutes()
        }
        hourView?.setOnSelectedListener { _, position ->
            hourIndex = position
            refreshMinutes()
        }
        minuteView?.setOnSelectedListener { _, position ->
            minuteIndex = position
            notifySelected()
        }
    }

    /** True while the ASAP entry is the selected hour. */
    fun isASAP(): Boolean = asapAvailable && hourIndex == 0

    /** The time the columns point at; the earliest time while ASAP is picked. */
    fun getSelectedDate(): Date {
        if (isASAP()) return Date(start)
        val c = calendar(days.getOrElse(dayIndex) { dayStart(start) })
        c.set(Calendar.HOUR_OF_DAY, currentHour() ?: 0)
        c.set(Calendar.MINUTE, minutes.getOrElse(minuteIndex) { 0 })
        return Date(c.timeInMillis)
    }

    private fun refreshMinutes() {
        val minute = minutes.getOrNull(minuteIndex)
        fillMinutes()
        minuteIndex = if (minute == null) 0 else minutes.indexOfFirst { it >= minute }.let {
            if (it < 0) minutes.size - 1 else it
        }.coerceAtLeast(0)
        syncViews()
        notifySelected()
    }

    private fun notifySelected() {
        listener?.invoke(this, getSelectedDate(), isASAP())
    }

    private fun currentHour(): Int? {
        val offset = if (asapAvailable) 1 else 0
        return if (asapAvailable && hourIndex == 0) null else hours.getOrNull(hourIndex - offset)
    }

    private fun hourPosition(hour: Int): Int {
        val offset = if (asapAvailable) 1 else 0
        val index = hours.indexOfFirst { it >= hour }.let { if (it < 0) hours.size - 1 else it }
        return index.coerceAtLeast(0) + offset
    }

    // Hours of the selected day that hold at least one minute step inside the range.
    private fun fillHours() {
        val day = days.getOrElse(dayIndex) { dayStart(start) }
        hours = (0..23).filter { minutesOf(day, it).isNotEmpty() }
        asapAvailable = asapEnabled && dayIndex == 0 && dayStart(now) == days.firstOrNull()
        hourView?.setAdapter(
            ASAPWheelAdapter(asapEnabled, asapAvailable, hours.firstOrNull() ?: 0, hours.lastOrNull() ?: -1)
        )
    }

    private fun fillMinutes() {
        val hour = currentHour()
        minutes = if (hour == null) emptyList() else minutesOf(days.getOrElse(dayIndex) { 0L }, hour)
        minuteView?.setAdapter(ArrayWheelAdapter(minutes.map { it.toString() }))
    }

    private fun minutesOf(day: Long, hour: Int): List<Int> {
        val c = calendar(day)
        c.set(Calendar.HOUR_OF_DAY, hour)
        val base = c.timeInMillis
        return (0 until 60 step step).filter { base + it * 60_000L in start..end }
    }

    private fun syncViews() {
        dayView?.setSelectedPosition(dayIndex)
        hourView?.setSelectedPosition(hourIndex)
        minuteView?.setSelectedPosition(minuteIndex)
    }

    private fun calendar(time: Long): Calendar = Calendar.getInstance().apply { timeInMillis = time }

    private fun dayStart(time: Long): Long = calendar(time).apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    class Builder(
        val context: Context,
        val type: Int,
        val listener: ((picker: TimePicker, date: Date, isASAP: Boolean) -> Unit)?
    ) {
        internal var dialog: IPickerDialog? = null
        internal var start = 0L
        internal var end = 0L
        internal var containsStartDate = false
        internal var minuteOffset = 1
        internal var selectedDate: Long? = null
        internal var interceptor: Interceptor? = null
        internal var formatter: Formatter? = null
        internal var asapEnabled = false
        internal var asapSelected = false
        internal var now = System.currentTimeMillis()

        fun dialog(dialog: IPickerDialog?) = apply { this.dialog = dialog }
        fun setRangDate(start: Long, end: Long) = apply { this.start = start; this.end = end }
        fun setContainsStarDate(contains: Boolean) = apply { containsStartDate = contains }
        fun setTimeMinuteOffset(offset: Int) = apply { minuteOffset = offset }
        fun setSelectedDate(date: Long) = apply { selectedDate = date }
        fun setInterceptor(interceptor: Interceptor) = apply { this.interceptor = interceptor }
        fun setFormatter(formatter: Formatter) = apply { this.formatter = formatter }
        fun setASAPEnabled(enabled: Boolean) = apply { asapEnabled = enabled }
        fun setASAPSelected(selected: Boolean) = apply { asapSelected = selected }
        fun setNow(now: Long) = apply { this.now = now }
        fun create(): TimePicker = TimePicker(this)
    }

    companion object {
        const val TYPE_MINUTE = 8
        const val TYPE_HOUR = 16
        const val TYPE_MIXED_DATE = 32
    }
}
