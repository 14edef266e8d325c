/*
 * Base class for the new order detail strategies: online and offline messages go both to the
 * XLSensors logger and to DevLog. Each message is tagged with NewOrderDetailActivity plus the
 * concrete subclass's simple name.
 */
package com.bellarix.module_order.view.new_order_detail

import com.sydavex.base.strategy.ILifeStrategy
import com.sydavex.util.DevLog
import com.bellarix.sensors.core.XLSensors

abstract class INewOrderDetailStrategy : ILifeStrategy() {

    override fun offline(msg: String) {
        XLSensors.logger()
            .Offline()
            .d("NewOrderDetailActivity:${this.javaClass.simpleName}", msg)
        DevLog.logD("NewOrderDetailActivity:${this.javaClass.simpleName}", msg)
    }

    /**
     * Online messages are sent at info level, offline ones at debug level, while DevLog gets both
     * at debug level.
     */
    override fun online(msg: String) {
        XLSensors.logger()
            .createOnline()
            .i("NewOrderDetailActivity:${this.javaClass.simpleName}", msg)
        DevLog.logD("NewOrderDetailActivity:${this.javaClass.simpleName}", msg)
    }
}
