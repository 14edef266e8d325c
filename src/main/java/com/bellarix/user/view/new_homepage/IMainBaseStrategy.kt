/*
 * Base for home page strategies: offline() writes a debug offline log and online() writes an info
 * online log, each tagged "NewMainPage:" plus the concrete class's simple name.
 */
package com.bellarix.user.view.new_homepage

import com.sydavex.base.strategy.ILifeStrategy
import com.bellarix.sensors.core.XLSensors

abstract class IMainBaseStrategy : ILifeStrategy() {
    override fun offline(msg: String) {
        XLSensors.logger().Offline().d("NewMainPage:${this.javaClass.simpleName}",msg)
    }

    override fun online(msg: String) {
        XLSensors.logger().createOnline().i("NewMainPage:${this.javaClass.simpleName}",msg)
    }
}
