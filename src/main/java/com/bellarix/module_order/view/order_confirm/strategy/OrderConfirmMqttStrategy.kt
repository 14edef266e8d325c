/*
 * Keeps the latest payment timestamp pushed over MQTT, so the page can read it through payTime().
 * The listener is subscribed in onCreate and removed in onDestroy. The same instance must be used
 * for both so the removal matches. The listener is a property, so it already exists when onCreate
 * runs, though it is declared below. Each message is parsed on the UI thread before it is stored.
 */
package com.bellarix.module_order.view.order_confirm.strategy

import androidx.lifecycle.LifecycleOwner
import com.ellenia.wp.lib.mqtt.MqttMsg
import com.sydavex.base.mqtt.MqttPushMsg
import com.sydavex.base.mqtt.MqttSingleManager
import com.sydavex.base.strategy.MainPhase
import com.sydavex.util.GsonUtil
import com.bellarix.lib_common_base.model.PayTimeQueryResultModel
import com.bellarix.module_order.databinding.ActivityOrderConfirmBinding
import com.bellarix.module_order.view.order_confirm.IOrderConfirmDelegate
import com.bellarix.module_order.view.order_confirm.IOrderConfirmStrategy
import com.bellarix.module_order.view.order_confirm.NewOrderConfirmActivity
import com.bellarix.module_order.view.order_confirm.OrderConfirmVM

class OrderConfirmMqttStrategy constructor(
    val delegate: IOrderConfirmDelegate
) : IOrderConfirmStrategy() {

    override val mVM: OrderConfirmVM
        get() = delegate.vm()

    override val mBinding: ActivityOrderConfirmBinding
        get() = delegate.binding()

    override val activity: NewOrderConfirmActivity?
        get() = delegate.activity() as? NewOrderConfirmActivity

    override val phase: MainPhase
        get() = MainPhase.INIT

    /**
     * Stays 0 until a parsed push arrives. A push whose paytime is null also sets it back to 0.
     */
    private var payTime = 0L

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        MqttSingleManager.getInstance().subscribePush(payTimeMqttPushMsg)
    }

    fun payTime() = payTime

    private val payTimeMqttPushMsg = object : MqttPushMsg(mqttpaytimeKey) {
        override fun dispatchMessage(message: MqttMsg) {
            // If activity is null, or not a NewOrderConfirmActivity, the message is dropped.
            // Writes happen only on the UI thread. When parsing returns null, the stored value
            // stays as it was.
            activity?.runOnUiThread {
                GsonUtil.fromJson(message.bizContent, PayTimeQueryResultModel::class.java)?.apply {
                    online("支付时间戳 $this")
                    payTime = this.paytime ?: 0L
                }
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        MqttSingleManager.getInstance().unSubscribePush(payTimeMqttPushMsg)
    }

    companion object {
        /**
         * The push key this listener is registered under.
         */
        private const val mqttpaytimeKey = "monitor.user.change.paytime"
    }

    override fun handle(vararg data: Any?) {
    }
}
