package com.bellarix.pickerview.picker

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.bellarix.pickerview.dialog.IPickerDialog
import com.bellarix.pickerview.widget.PickerView

/**
 * Holds the row of picker columns; each column passes through the interceptor before it is
 * added.
 */
abstract class BasePicker(val context: Context, val dialog: IPickerDialog?) {

    /**
     * Adjusts each column and its layout params before it joins the row.
     */
    interface Interceptor {
        fun intercept(pickerView: PickerView<*>, params: LinearLayout.LayoutParams)
    }

    var interceptor: Interceptor? = null

    protected val rootLayout: LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
    }

    private val pickerViews = mutableListOf<PickerView<*>>()

    fun view(): View = rootLayout

    fun getPickerViews(): List<PickerView<*>> = pickerViews

    protected fun <T> createPickerView(weight: Float = 1f): PickerView<T> {
        val pickerView = PickerView<T>(context)
        val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight)
        interceptor?.intercept(pickerView, params)
        rootLayout.addView(pickerView, params)
        pickerViews.add(pickerView)
        return pickerView
    }

    /**
     * Hands the picker to its dialog, if any, and shows it.
     */
    fun show() {
        dialog?.let {
            it.onCreate(this)
            it.showDialog()
        }
    }
}
