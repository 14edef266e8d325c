/*
 * Connects the order detail screen to the payment flow over the screen's lifecycle. onCreate
 * registers two local broadcast receivers, adds this object as an observer of the shared
 * CheckCounterObservable, and watches the "hll_pay_close" event. onDestroy removes the observer
 * and the receivers, then closes the half-screen cashier and recycles HllPayManager. Observable
 * notifications are answered with the current order's identifiers, read from the delegate's view
 * model at that moment, and pay passes its arguments straight to HllPayManager together with the
 * delegate's activity.
 */
package com.bellarix.module_order.view.new_order_detail.strategys

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.wellaria.zenverex.hllpaykit.observer.CheckCounterObservable
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.ProductType
import com.sydavex.base.hllpay.HllPayManager
import com.sydavex.base.hllpay.HllPayResultCallback
import com.sydavex.base.hllpay.HllPayScene
import com.sydavex.base.push.service.clearNotification
import com.sydavex.base.receiver.HllPayResultReceiver
import com.sydavex.base.strategy.MainPhase
import com.bellarix.lib_common_base.model.orderIdOf
import com.bellarix.lib_common_base.model.orderUuidsOf
import com.bellarix.lib_common_base.module.ProviderManager
import com.bellarix.llandroidutilcode.util.ThreadUtils
import com.bellarix.module_order.view.callagent.canShowDialog
import com.bellarix.module_order.view.new_order_detail.INewOrderDetailStrategy
import com.bellarix.module_order.view.new_order_detail.IOrderDetailDelegate
import java.util.Observable
import java.util.Observer

/**
 * Observer here is java.util.Observer, so update receives the raw Observable and an untyped
 * argument from CheckCounterObservable.
 */
class OrderDetailPayStrategy(val delegate: IOrderDetailDelegate) : INewOrderDetailStrategy(), Observer {
    /**
     * 支付结果广播接收
     */
    private val hllPayResultReceiver: HllPayResultReceiver by lazy { HllPayResultReceiver() }

    /**
     * 广播管理操作
     */
    private val broadcastManager: LocalBroadcastManager by lazy { delegate.activity().let { LocalBroadcastManager.getInstance(it) } }

    override val phase: MainPhase get() = MainPhase.INIT

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        registerReceiver()

        // 合并支付监听
        CheckCounterObservable.getInstance().addObserver(this)

        // This observation is bound to the activity as its lifecycle owner, so unlike the other
        // listeners it is not removed in onDestroy.
        LiveEventBus.get("hll_pay_close", Any::class.java).observe(delegate.activity()) {
            // 收银台关闭后，弹窗提示是否放弃支付
            online("HLL_PAY_CLOSE, orderUuid = ${delegate.vm().orderUuid.value}")

            // Each close event logs the current order uuid. The quit-payment dialog for the
            // order's uuids is offered only when canShowDialog allows it.
            delegate.activity().canShowDialog {
                HllPayManager.showQuitPaymentDialog(delegate.activity(), delegate.vm().orderInfoValue.orderUuidsOf())
            }
        }
    }

    /**
     * 支付
     */
    fun pay(scene: HllPayScene,
            hasPrePay: Boolean,
            orderUuids: List<String>,
            payToken: String,
            tag: String,
            callback: HllPayResultCallback) {
        HllPayManager.pay(delegate.activity(), scene, hasPrePay, orderUuids, payToken, tag, callback)
    }

    /**
     * 注册广播
     */
    private fun registerReceiver() {
        // Pay result and close actions go to hllPayResultReceiver. The first access here also
        // creates the lazy broadcastManager from the delegate's activity, so the same instance is
        // used later to unregister.
        var mIntentFilter = IntentFilter()
        mIntentFilter.addAction("com.wellaria.zenverex.hllpay_result")
        mIntentFilter.addAction("com.wellaria.zenverex.close")
        broadcastManager.registerReceiver(hllPayResultReceiver, mIntentFilter)

        // Driver push actions go to mPushActionReceiver, which already exists because it is
        // initialised with the object, before onCreate runs.
        var pushIntentFilter = IntentFilter().apply {
            addAction("driver.pickup")
            addAction("driver.loading")
            addAction("driver.cash_received")
            addAction("driver.send_bill")
            addAction("driver.ride_share_order")
        }
        broadcastManager.registerReceiver(mPushActionReceiver, pushIntentFilter)
    }


    /**
     * 注销广播
     */
    private fun unregisterReceiver() {
        // Removes both receivers that registerReceiver added, through the same manager.
        broadcastManager.unregisterReceiver(hllPayResultReceiver)
        broadcastManager.unregisterReceiver(mPushActionReceiver)
    }

    /**
     * 合并支付监听
     */
    override fun update(o: Observable, arg: Any?) {
        // Reads orderInfoValue at notification time, so the values reflect whichever order is
        // loaded then. The order id is wrapped as a single-item list and passed with the uuids,
        // order source and product type.
        HllPayManager.dealObserver(o, arg, delegate.vm().orderInfoValue.orderUuidsOf(), OrderFrom.fromType(delegate.vm().orderInfoValue?.orderFrom), ProductType.findByName(delegate.vm().orderInfoValue?.productType), listOf(delegate.vm().orderInfoValue.orderIdOf()))
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

        // 移除合并支付监听
        CheckCounterObservable.getInstance().deleteObserver(this)
        // 取消广播
        unregisterReceiver()

        // 新版半屏支付收银台关闭
        HllPayManager.closeHalfScreenCashier(delegate.activity())

        // 回收支付
        HllPayManager.recycle()
    }

    override fun handle(vararg data: Any?) {}


    private val mPushActionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Intents without an action are dropped before any matching.
            if (intent == null || intent.action == null) return

            when (intent.action) {
                "driver.ride_share_order", "driver.cash_received", "driver.send_bill", "driver.change_driver", "driver.pickup", "driver.loading" -> {
                    // Notifications are cleared only while the order detail page is resumed. Even
                    // then they are cleared 500 ms later on the UI thread rather than at once.
                    if (ProviderManager.order.isOrderDetailResume()) {
                        ThreadUtils.runOnUiThreadDelayed({
                            clearNotification(delegate.activity())
                        }, 500)
                    }
                }
            }
        }
    }
}
