/*
 * Labels picker items: type-32 values are epoch millis shown as month, day and weekday, with a
 * relative-day word replacing the weekday for days 0 to 2 from config.now, while other types use
 * the parent formatter.
 */
package com.bellarix.pickerview.popup

import com.bellarix.pickerview.picker.TimePicker
import com.bellarix.pickerview.util.DateUtil

import java.text.SimpleDateFormat
import java.util.Locale

class DefaultTimePickerFormatter(val config: TimePickerConfig) :
    TimePicker.DefaultFormatter() {

    private val mDateFormat: SimpleDateFormat = SimpleDateFormat("MM月dd日  E", Locale.CHINA)

    override fun format(
        picker: TimePicker,
        type: Int,
        position: Int,
        value: String
    ): CharSequence {
        if (type == 32) {
            return when (DateUtil.getDayOffset(value.toLong(), config.now)) {
                // replaceAfter cuts after the first of the two spaces, so one space stays before
                // the word.
                0 -> mDateFormat.format(value.toLong()).replaceAfter(" ", "今天")
                1 -> mDateFormat.format(value.toLong()).replaceAfter(" ", "明天")
                2 -> mDateFormat.format(value.toLong()).replaceAfter(" ", "后天")
                else -> {
                    // xx月xx日 星期 x
                    mDateFormat.format(value.toLong())
                }
            }
        }
        return super.format(picker, type, position, value)
    }
}
