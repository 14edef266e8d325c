/*
 * Base class for the ride-share confirm screen's strategies. Subclasses supply the view model,
 * activity and binding. Log lines are tagged with the activity name plus the concrete subclass's
 * simple name.
 */
package com.bellarix.module_order.view.rideshare

import com.sydavex.base.strategy.ILifeStrategy
import com.bellarix.module_order.databinding.ActivityRideShareOrderConfirmBinding
import com.bellarix.sensors.core.XLSensors

abstract class IRideShareOrderConfirmStrategy: ILifeStrategy() {

    abstract fun getMVM(): RideShareOrderConfirmVM

    abstract fun getActivity(): RideShareOrderConfirmActivity

    abstract fun getMBinding(): ActivityRideShareOrderConfirmBinding

    /**
     * offline and online write to separate logger channels, at debug and info level respectively.
     */
    override fun offline(msg: String) {
        XLSensors.logger().Offline().d("RideShareOrderConfirmActivity:${this::class.java.simpleName}", msg)
    }

    override fun online(msg: String) {
        XLSensors.logger().online().i("RideShareOrderConfirmActivity:${this::class.java.simpleName}", msg)
    }


}
