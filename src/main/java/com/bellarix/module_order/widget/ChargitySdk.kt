package com.bellarix.module_order.widget

import android.app.Activity
import android.content.Context
import com.bellarix.module_order.R
import com.therouter.TheRouter

/**
 * Entry to tipping the driver of a finished order.
 */
object ChargitySdk {

    fun startDonate(context: Context, orderId: String) {
        // The tip page shows the driver and plate it is handed: the finished card of this order
        // opens it with its car info, as the card's rating dialog does.
        val card = (context as? Activity)?.findViewById<XlOrderFinishLayoutNew>(R.id.fl_order_finish)
        if (card != null && card.orderInfo?.orderId == orderId) {
            card.rewardDriver()
            return
        }
        TheRouter.build("sydavex://order/rewardDriver").withString("orderId", orderId).navigation(context)
    }
}
