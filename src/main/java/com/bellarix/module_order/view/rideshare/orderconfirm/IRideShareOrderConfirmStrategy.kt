/*
 * Base class for the confirm screen's lifecycle strategies: subclasses supply the view model,
 * binding and activity, and inherit offline and online logging through XLSensors.
 */
package com.bellarix.module_order.view.rideshare.orderconfirm

import com.sydavex.base.strategy.ILifeStrategy
import com.bellarix.module_order.databinding.ActivityRideShareOrderConfirmBinding
import com.bellarix.sensors.core.XLSensors

abstract class IRideShareOrderConfirmStrategy : ILifeStrategy() {

    abstract val mVM: RideShareOrderConfirmVM
    abstract val mBinding: ActivityRideShareOrderConfirmBinding
    abstract val activity: RideShareOrderConfirmActivity

    override fun offline(msg: String) {
        // Both log methods tag entries with the activity's name and prefix the message with the
        // concrete subclass's simple name, so each strategy's lines can be told apart.
        XLSensors.logger().Offline()
            .d("RideShareOrderConfirmActivity", "${this.javaClass.simpleName}: $msg")
    }

    override fun online(msg: String) {
        XLSensors.logger().createOnline()
            .i("RideShareOrderConfirmActivity", "${this.javaClass.simpleName}: $msg")
    }

}
