/*
 * Base class for waiting-page strategies, declaring the view model, binding and activity that each
 * subclass must supply. It sends each strategy's messages to the offline and online loggers, and
 * lets subclasses override onOrderInfoUpdate to react to order info that the activity receives.
 */
package com.bellarix.module_order.view.rideshare.waiting

import com.sydavex.base.strategy.ILifeStrategy
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.module_order.databinding.ActivityRideShareWaitingBinding
import com.bellarix.sensors.core.XLSensors

/**
 * 拼车等待页面(RideShareWaitingActivity)策略基类
 */
abstract class IRideShareWaitingStrategy : ILifeStrategy() {

    abstract val mVM: RideShareWaitingVM

    abstract val mBinding: ActivityRideShareWaitingBinding

    abstract val activity: RideShareWaitingActivity

    /**
     * 日志：离线数据
     */
    override fun offline(msg: String) {
        // Both loggers use the page name as the tag and prefix the message with the concrete
        // subclass's simple name, so each entry shows which strategy wrote it.
        XLSensors.logger().Offline().d(
            "RideShareWaitingActivity",
            "${this@IRideShareWaitingStrategy.javaClass.simpleName}:$msg"
        )
    }

    /**
     * 日志：实时数据
     */
    override fun online(msg: String) {
        XLSensors.logger().createOnline().i(
            "RideShareWaitingActivity",
            "${this@IRideShareWaitingStrategy.javaClass.simpleName}:$msg"
        )
    }

    /**
     * 当 activity 订阅到订单信息数据更新时，更新的数据
     */
    open fun onOrderInfoUpdate(model: OrderInfoModel) {
    }
}
