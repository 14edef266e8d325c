/*
 * Turns an MqttCardData into a configured CommonPopUpWindow. The constructor inflates a custom
 * content view, fills in the subtitle and body, and sets the close-button, stacking and
 * outside-close options. It also wires the left and right buttons to either dismiss or jump
 * through NeuronsManager.callback. showPopup must then be called to attach the tracking listeners
 * and display the window. Every callback uses NeuronsManager.callback, so if it is null, no jumps
 * or events are tracked.
 */
package com.melvavex.neurous.smartcard

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.melvavex.neurous.NeuronsManager
import com.melvavex.neurous.R
import com.melvavex.neurous.smartcard.ui.CommonPopUpWindow

class CommonPopUpWindowExtend(cxt: Activity, data: MqttCardData) {

    /**
     * Nullable but assigned once here. The callbacks below read it lazily, so they act on whatever
     * it holds when clicked.
     */
    var popUpWindow: CommonPopUpWindow? = CommonPopUpWindow(cxt, data.title)

    init {
        val contentView: View = LayoutInflater.from(cxt)
            .inflate(R.layout.lib_neurons_popup_custom_subcontent, null, false)
        val subTitle = data.extra?.subTitle
        // The subtitle view is made visible only when a subtitle exists; otherwise it keeps the
        // layout's own visibility.
        subTitle?.let {
            val text = contentView.findViewById<TextView>(R.id.subContent)
            text?.text = it
            text?.visibility = View.VISIBLE
        }
        data.content?.let {
            val text = contentView.findViewById<TextView>(R.id.content)
            text?.text = it
        }
        popUpWindow?.setCustomView(contentView)

        // A missing closeButtonType counts as 0, and only 1 adds a cancel button.
        when (data.extra?.closeButtonType ?: 0) {
            1 -> {
                popUpWindow?.setCancelButtonClick("关闭") {}
            }
        }
        // sheetAxis 1 enables stacking and is also reused for the right button's last argument.
        // Values 0 or 1 pass 1, and 2 passes 2.
        val type = data.extra?.sheetAxis ?: 0
        popUpWindow?.setAllowStacking(type == 1)

        when (data.closeType ?: 0) {
            1 -> {
                popUpWindow?.setEnableOutsideCloseable(false)
            }
        }
        data.rightButtonText?.let {
            popUpWindow?.setPositiveButton(it,
                {
                    val path = data.rightButtonPath
                    // A null or empty path just dismisses. Otherwise the jump runs first, then the
                    // dismiss, then a jump event carrying the path.
                    if (path.isNullOrEmpty()) {
                        popUpWindow?.dismiss()
                    } else {
                        NeuronsManager.callback?.handleJump(cxt, data.rightButtonPath ?: "")
                        popUpWindow?.dismiss()
                        NeuronsManager.callback?.trackEvent(
                            "neuron_sheet_jump",
                            mapOf("jumpPath" to (data.rightButtonPath ?: ""))
                        )
                    }
                },
                if (type > 1) type else 1
            )
        }

        data.leftButtonText?.let {
            popUpWindow?.setNegativeButton(it, {
                val path = data.leftButtonPath
                if (path.isNullOrEmpty()) {
                    popUpWindow?.dismiss()
                } else {
                    NeuronsManager.callback?.handleJump(cxt, data.leftButtonPath ?: "")
                    popUpWindow?.dismiss()
                    NeuronsManager.callback?.trackEvent(
                        "neuron_sheet_jump",
                        mapOf("jumpPath" to (data.leftButtonPath ?: ""))
                    )
                }
            }, 1)
        }
    }

    /**
     * Sets up a tracking event for each way the window can close, then shows it and records a show
     * event after the show call.
     */
    fun showPopup(decorView: View) {
        popUpWindow?.setOnDismissListener {
            NeuronsManager.callback?.trackEvent("neuron_sheet_dismiss", emptyMap())
        }
        popUpWindow?.setBackCloseCallback {
            NeuronsManager.callback?.trackEvent("neuron_sheet_back_dismiss", emptyMap())
        }
        popUpWindow?.setOutsideCloseCallback {
            NeuronsManager.callback?.trackEvent("neuron_sheet_outside_dismiss", emptyMap())
        }
        popUpWindow?.setCancelButtonClick {
            NeuronsManager.callback?.trackEvent("neuron_sheet_close", emptyMap())
        }
        popUpWindow?.showPopup(decorView)
        NeuronsManager.callback?.trackEvent("neuron_sheet_show", emptyMap())
    }
}
