/*
 * Shows a retention popup anchored to a view, asking whether the user really wants to decline a
 * ride-share driver. btnCancel runs the confirm callback, while ivClose and btnConfirm only close
 * the popup, and each click is reported with its own label. show returns false without building
 * anything when the activity is finishing.
 */
package com.bellarix.module_order.dialog

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import com.sydavex.base.extendkt.setClickListener
import com.sydavex.base.sensor.rejectCarownerClick
import com.sydavex.foundation.ui.isActivityFinished
import com.bellarix.lib_common_base.model.rideShareSensorType
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.module_order.R
import com.bellarix.popwindow.CommonPopUpWindow

class RideShareRetentionDialog (val activity: Activity){

    /**
     * Holds the popup currently shown; dismiss clears it so that the next show builds a fresh one.
     */
    private var popUpWindow: CommonPopUpWindow? = null

    fun show(anchor: View,orderInfoModel: OrderInfoModel, confirm: () -> Unit): Boolean {
        if (activity.isActivityFinished()) return false
        popUpWindow = CommonPopUpWindow(activity)
        val contentView = LayoutInflater.from(activity).inflate(R.layout.module_order_dialog_ride_share_retention, null)
        contentView.findViewById<View>(R.id.ivClose).setClickListener {
            dismiss()
            rejectCarownerClick(orderInfoModel.orderId,"关闭",orderInfoModel.rideShareSensorType())

        }
        contentView.findViewById<View>(R.id.btnCancel).setClickListener {
            // confirm runs before the popup closes and before the click is reported.
            confirm.invoke()
            dismiss()
            rejectCarownerClick(orderInfoModel.orderId,"确认婉拒",orderInfoModel.rideShareSensorType())

        }
        contentView.findViewById<View>(R.id.btnConfirm).setClickListener {
            dismiss()
            rejectCarownerClick(orderInfoModel.orderId,"我再想想",orderInfoModel.rideShareSensorType())

        }
        // The base popup's title, buttons and close image are hidden so only the inflated layout
        // shows. Outside taps cannot close it, so the three buttons are the only way out.
        popUpWindow?.let { popUp ->
            popUp.setCustomView(contentView)
            popUp.contentView()?.setBackgroundColor(Color.TRANSPARENT)
            popUp.setButttonVisible(false)
            popUp.setTitleViewVisible(false)
            popUp.setCloseImgVisible(false)
            popUp.setEnableOutsideCloseable(false)
            popUp.showPopup(anchor)
        }
        return true
    }

    fun dismiss() {
        popUpWindow?.dismiss()
        popUpWindow = null
    }
}
