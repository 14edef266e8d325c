/*
 * Routes payment results back to the confirm activity, clearing createOrderIng on each outcome so
 * another order can be created.
 */
package com.bellarix.module_order.view.order_confirm

import com.sydavex.base.config.isDegradeOrderCancel
import com.sydavex.base.hllpay.HllPayResultCallback

class PayResultCallback(
    private val activity: OrderConfirmActivity
) : HllPayResultCallback {

    override fun success() {
        activity.mVM.createOrderIng = false
        // Success handling is posted to the root view 100 ms later, after the flag is already
        // cleared.
        activity.mBinding.root.postDelayed({ activity.handlePaySuccess() }, 100)
    }

    override fun unknown(code: Int) {
        activity.mVM.createOrderIng = false
        // Unknown results go through cancel, so they are also reported as payment failures.
        cancel(code)
    }

    override fun cancel(code: Int) {
        activity.sensorPayFail(code)
        activity.mVM.createOrderIng = false
        // The degrade config decides between the activity's cancel handling and refetching the
        // order's base info.
        if (isDegradeOrderCancel()) {
            activity.handlePayCancel()
        } else {
            activity.getOrderBaseInfo()
        }
    }
}
