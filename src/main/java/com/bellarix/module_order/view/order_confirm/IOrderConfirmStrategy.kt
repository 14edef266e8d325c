/*
 * Base for order confirm activity strategies: subclasses supply a possibly null activity, the view
 * model and the binding. They inherit logging tagged with the activity name plus the subclass
 * simple name, at debug level offline and info level online.
 */
package com.bellarix.module_order.view.order_confirm

import com.sydavex.base.strategy.ILifeStrategy
import com.bellarix.module_order.databinding.ActivityOrderConfirmBinding
import com.bellarix.sensors.core.XLSensors

abstract class IOrderConfirmStrategy: ILifeStrategy() {

    abstract val activity: NewOrderConfirmActivity?

    abstract val mVM: OrderConfirmVM

    abstract val mBinding: ActivityOrderConfirmBinding

    override fun offline(msg: String) {
        XLSensors.logger().Offline().d("NewOrderConfirmActivity:" + this.javaClass.simpleName,msg)
    }

    override fun online(msg: String) {
        XLSensors.logger().createOnline().i("NewOrderConfirmActivity:" + this.javaClass.simpleName,msg)
    }
}
