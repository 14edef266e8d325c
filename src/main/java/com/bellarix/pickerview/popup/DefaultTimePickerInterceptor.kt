/*
 * Applies config.visibleItemCount to each PickerView passed to intercept, so it shows that many
 * rows.
 */
package com.bellarix.pickerview.popup

import android.widget.LinearLayout

import com.bellarix.pickerview.picker.BasePicker
import com.bellarix.pickerview.widget.PickerView

class DefaultTimePickerInterceptor(private val config: TimePickerConfig) :
    BasePicker.Interceptor {
    override fun intercept(pickerView: PickerView<*>, params: LinearLayout.LayoutParams) {
        pickerView.setVisibleItemCount(config.visibleItemCount)
    }
}
