/*
 * Logs every notification it receives to the offline logger at error level under the tag hllpay.
 */
package com.bellarix.module_order.view.order_confirm

import com.wellaria.zenverex.hllpaykit.observer.CheckCounterObservable
import com.bellarix.sensors.core.XLSensors

import java.util.Observable
import java.util.Observer

class HllPayReceiverObserver : Observer {

    override fun update(o: Observable?, arg: Any?) {
        // Any other observable type becomes null, so the message then shows null data instead of
        // throwing.
        val checkCounterObservable = if (o is CheckCounterObservable) o else null
        XLSensors.logger().createOffline()
            .e("hllpay", "update : ${checkCounterObservable?.data}")
    }
}
