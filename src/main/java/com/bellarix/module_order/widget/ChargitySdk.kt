package com.bellarix.module_order.widget

import android.content.Context
import com.therouter.TheRouter

/**
 * Entry to tipping the driver of a finished order.
 */
object ChargitySdk {

    fun startDonate(context: Context, orderId: String) {
        TheRouter.build("sydavex://order/rewardDriver").withString("orderId", orderId).navigation(context)
    }
}
