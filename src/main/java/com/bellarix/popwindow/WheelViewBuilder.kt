/*
 * Shows a popup with one wheel over the caller's items, opening at startPosition, or 0 when it is
 * null. The wheel's listener tracks the current index and text. The positive button copies them
 * into selectedPosition and selectedTxt, then hands both to the callback.
 */
package com.bellarix.popwindow

import android.app.Activity
import android.view.LayoutInflater
import androidx.annotation.StringRes
import com.bellarix.popwindow.widget.WheelView

class WheelViewBuilder (activity: Activity,title: CharSequence? = null,
                        cancel: CharSequence? = null, startPosition: Int? = 0,
                        items: MutableList<String>) : AbstractPopUpWindowBuilder(
    activity, title ,null, cancel, null) {

    /**
     * Start at the shown start item, then written by the select listener below. The positive
     * button copies these into selectedPosition and selectedTxt.
     */
    var position: Int? = startPosition ?: 0
    /**
     * Throws IndexOutOfBoundsException if items is empty or startPosition is outside 0 until
     * items.size.
     */
    var ptext: String? = items[startPosition ?: 0]
    /**
     * Stays null when startPosition is null, even though selectedTxt below falls back to items[0].
     */
    var selectedPosition: Int? = startPosition
    var selectedTxt: String? = items[selectedPosition ?: 0]

    init {
        val view = LayoutInflater.from(activity).inflate(R.layout.view_wheel_view_popup, null,
            false)
        view?.findViewById<WheelView>(R.id.wheelview)?.let {
            // Uses the same start index as position and ptext, so the fields match the wheel
            // before any scroll.
            it.setItems(items, startPosition ?: 0)
            it.setTextSize(18F)
            it.setUseWeight(true)
            it.setTextColor(
                activity.resources.getColor(R.color.black_50_percent),
                activity.resources.getColor(R.color.black_85_percent)
            )
            it.setDividerConfig(WheelView.DividerConfig().also {
                it.setColor(activity.resources.getColor(R.color.black_85_percent))
                it.setHeight(20F)
                it.setPadding(0F)
            })
            it.setTextPadding(15)
            it.setVisibleItemCount(5)
            it.setOnItemSelectListener { index: Int ->
                position = index
                ptext = items[index]
            }
        }
        popUpWindow?.setCustomView(view)
    }

    /**
     * Returns this so calls can be chained. The callback receives the last index the listener
     * reported, or the start values if the wheel never moved.
     */
    fun setPositiveButton(@StringRes text: Int, function: (Int?,String?) -> Unit): WheelViewBuilder {
        popUpWindow?.setPositiveButton(text, {
            selectedPosition = position
            selectedTxt = ptext
            function(selectedPosition,selectedTxt)
        }, 1)
        return this
    }
}
