/*
 * Adapts OldUserCouponSensorListener to OldCouponListDialog.DialogListener by forwarding each
 * callback unchanged. onToCouponCenter is a plain method, not an override, and forwards to a
 * method that does nothing.
 */
package com.bellarix.user.view.new_homepage.strategys_main

import android.app.Dialog
import com.bellarix.user.view.coupon.OldCouponListDialog

internal class OldUserCouponDialogListenerDelegate(
    private val sensorListener: OldUserCouponSensorListener,
) : OldCouponListDialog.DialogListener {
    override fun onPositiveClick(dialog: Dialog) = sensorListener.onPositiveClick(dialog)
    fun onToCouponCenter(dialog: Dialog) = sensorListener.onToCouponCenter(dialog)
    override fun onNegativeClick(dialog: Dialog) = sensorListener.onNegativeClick(dialog)
    override fun onDismiss(dialog: Dialog) = sensorListener.onDismiss(dialog)
}
