/*
 * Builds a popup with three wheels: a start hour on the left, a fixed label in the middle and an
 * end hour on the right. Each outer wheel's select listener records the index and text of its
 * current row in position1/txt1 or position3/txt3. Pressing the positive button copies both texts
 * into selectedTxt1 and selectedTxt3, then passes them to the caller's callback. Both texts start
 * as "00:00", so the callback gets a pair even if the user never scrolls.
 */
package com.bellarix.popwindow

import android.app.Activity
import android.view.LayoutInflater
import androidx.annotation.StringRes
import com.bellarix.popwindow.widget.WheelView

class TimePickerBuilder (activity: Activity,title: CharSequence? = null,
                         cancel: CharSequence? = null) : AbstractPopUpWindowBuilder(activity,
    title ,null, cancel, null) {

    /**
     * Hourly labels from "00:00" to "23:00" (24 items) for the start wheel. The listener reads
     * this list by the wheel's index, so it must be the same list given to that wheel.
     */
    val items1 = mutableListOf(
        "00:00",
        "01:00",
        "02:00",
        "03:00",
        "04:00",
        "05:00",
        "06:00",
        "07:00",
        "08:00",
        "09:00",
        "10:00",
        "11:00",
        "12:00",
        "13:00",
        "14:00",
        "15:00",
        "16:00",
        "17:00",
        "18:00",
        "19:00",
        "20:00",
        "21:00",
        "22:00",
        "23:00",
    )

    /**
     * Holds the same 24 hourly labels as a separate list for the end wheel. The end wheel's
     * listener reads it by index.
     */
    val items3 = mutableListOf(
        "00:00",
        "01:00",
        "02:00",
        "03:00",
        "04:00",
        "05:00",
        "06:00",
        "07:00",
        "08:00",
        "09:00",
        "10:00",
        "11:00",
        "12:00",
        "13:00",
        "14:00",
        "15:00",
        "16:00",
        "17:00",
        "18:00",
        "19:00",
        "20:00",
        "21:00",
        "22:00",
        "23:00",
    )

    /**
     * The middle wheel's only item. It has no listener, so its value is never read back.
     */
    val items2 = mutableListOf(
        "至"
    )
    /**
     * Nullable, but only ever set to non-null indexes: 0 in init, then whatever the listener
     * reports.
     */
    var position1: Int? = 0
    var position3: Int? = 0
    /**
     * Stay null until the positive button is pressed. Only txt1/txt3 follow the wheels while they
     * scroll.
     */
    var selectedTxt1: String? = null
    var selectedTxt3: String? = null
    var txt1: String? = null
    var txt3: String? = null

    init {
        // Inflated with no parent. If an id lookup below returns null, ?.let skips that wheel's
        // setup without any error.
        val view = LayoutInflater.from(activity).inflate(R.layout.view_time_picker_popup, null,
            false)
        view?.findViewById<WheelView>(R.id.wheelview2)?.let {
            it.setItems(items2)
            it.setCycleDisable(true)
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
        }
        // Seeds the start text to items1[0] = "00:00", matching the wheel's start index of 0 on
        // the next line.
        position1 = 0
        txt1 = items1[position1!!]
        view?.findViewById<WheelView>(R.id.wheelview)?.let {
            it.setItems(items1, 0)
            it.setCycleDisable(true)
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
            // Keeps index and text in step. For example, index 9 gives position1 = 9 and txt1 =
            // "09:00".
            it.setOnItemSelectListener { index: Int ->
                position1 = index
                txt1 = items1[index]
            }
        }

        position3 = 0
        txt3 = items3[position3!!]
        view?.findViewById<WheelView>(R.id.wheelview3)?.let {
            it.setItems(items3, 0)
            it.setCycleDisable(true)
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
                position3 = index
                txt3 = items3[index]
            }
        }
        // Hands the configured view to the popup. All three wheels are set up before this point.
        popUpWindow?.setCustomView(view)
    }

    /**
     * The callback gets the start and end labels as chosen, with no comparison between them. For
     * example, ("22:00", "06:00") is passed through unchanged.
     */
    fun setPositiveButton(@StringRes text: Int, function: (String?,String?) -> Unit): TimePickerBuilder {
        popUpWindow?.setPositiveButton(text, {
            selectedTxt1 = txt1
            selectedTxt3 = txt3
            function(selectedTxt1,selectedTxt3)
        }, 1)
        return this
    }
}
