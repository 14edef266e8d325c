/*
 * Runs payment for the ride-share waiting screen. It starts either a pre-payment or a service-fee
 * payment through the view model, and when the view model returns a pay token it opens
 * HllPayManager's cashier with it. Starting a payment stores the caller's success and cancel
 * callbacks and the pay scene in fields, and every later result path reads them, so a new payment
 * replaces the previous callbacks. onCreate must run first: it registers the pay-result receiver,
 * joins CheckCounterObservable and subscribes to the result streams. onDestroy undoes these steps.
 */
package com.bellarix.module_order.view.rideshare.waiting.strategy

import android.content.IntentFilter
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.wellaria.zenverex.hllpaykit.observer.CheckCounterObservable
import com.sydavex.base.constant.enums.BillPayStatus
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.ProductType
import com.sydavex.base.hllpay.HllPayManager
import com.sydavex.base.hllpay.HllPayResultCallback
import com.sydavex.base.hllpay.HllPayScene
import com.sydavex.base.hllpay.XLPayMonitor
import com.sydavex.base.receiver.HllPayResultReceiver
import com.sydavex.base.strategy.MainPhase
import com.bellarix.lib_common_base.model.kodoBooks
import com.bellarix.lib_common_base.model.payTypeState
import com.bellarix.lib_common_base.model.OrderPrePayResultModel
import com.bellarix.module_order.databinding.ActivityRideShareWaitingBinding
import com.bellarix.module_order.dialog.RideShareWaitingPrePayDialog
import com.bellarix.module_order.view.order_confirm.OrderConfirmConst
import com.bellarix.module_order.view.rideshare.waiting.IRideShareWaitingDelegate
import com.bellarix.module_order.view.rideshare.waiting.IRideShareWaitingStrategy
import com.bellarix.module_order.view.rideshare.waiting.RideShareWaitingActivity
import com.bellarix.module_order.view.rideshare.waiting.RideShareWaitingVM
import java.util.Observable
import java.util.Observer

class RideShareWaitingPayStrategy(val delegate: IRideShareWaitingDelegate) :
    IRideShareWaitingStrategy(), Observer {

    /**
     * Records which control started the pre-payment. Only PRE_PAY_DIALOG lets showPrePayDialog
     * reopen the guidance dialog after the cashier closes.
     */
    enum class OrderPrePayFrom(val desc: String) {
        PRE_PAY_DIALOG("引导支付弹窗"),
        PAY_NOW_BUTTON("立即支付按钮")
    }

    /**
     * While this is null, pay returns early and no cashier opens. It is set only by orderPrePay
     * and serviceFeePay.
     */
    private var payScene: HllPayScene? = null
    private var payCancel: ((Int, String) -> Unit)? = null
    private var paySuccess: (() -> Unit)? = null
    private var prePayFrom: OrderPrePayFrom? = null // 预支付触发点
    /**
     * Set to true when a pre-pay token arrives and to false when a service-fee token arrives.
     * Cancel handling and the close event both branch on it.
     */
    private var isOrderPrePay = false//正在执行预支付操作
    private var localBroadcastManager: LocalBroadcastManager? = null
    private var hllPayResultReceiver: HllPayResultReceiver? = null
    override val mVM: RideShareWaitingVM
        get() = delegate.vm()
    override val mBinding: ActivityRideShareWaitingBinding
        get() = delegate.binding()
    override val activity: RideShareWaitingActivity
        get() = delegate.activity()

    override val phase: MainPhase get(): MainPhase {
        return MainPhase.INIT
    }

    override fun handle(vararg data: Any?) {
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        registerHllPayReceiver()

        CheckCounterObservable.getInstance().addObserver(this)

        // For a pre-pay result of SUCCESS, the data must be an OrderPrePayResultModel before the
        // cashier opens. For FAIL, cancel is called with the return code and an empty message. Any
        // other type only gets the monitoring report.
        mVM.orderPrePayResult.observe(owner) { rs ->
            XLPayMonitor.reportPayUrlReport(
                "user.order.prepaying",
                rs.ret,
                rs.data as? String ?: "",
                XLPayMonitor.XLPayScene.RideSharePrePay
            )
            when (rs.type) {
                OrderConfirmConst.OrderPrePayStatus.SUCCESS.ordinal -> {
                    val orderPrePayModel = rs.data as? OrderPrePayResultModel
                    if (orderPrePayModel != null) { // 预支付是否成功
                        isOrderPrePay = true//进入预支付环节

                        pay(orderPrePayModel)
                    }
                }

                OrderConfirmConst.OrderPrePayStatus.FAIL.ordinal -> {
                    payCancel?.invoke(rs.ret, "")
                }
            }
        }

        // A null result is ignored. When ret is 0 and there is no model or its token is blank, the
        // fee counts as paid without a cashier, so success is called at once. When there is a
        // token, the cashier opens. A non-zero ret passes its code and message to cancel.
        mVM.serviceFeePaymentResult.observe(owner) { rs ->
            rs ?: return@observe
            XLPayMonitor.reportPayUrlReport(
                "user.order.serviceFee.payment",
                rs.ret,
                "",
                XLPayMonitor.XLPayScene.ThankFee
            )
            if (rs.ret == 0) {
                val orderPrePayResultModel = rs.data as OrderPrePayResultModel?
                if (orderPrePayResultModel == null || orderPrePayResultModel.payToken.isNullOrBlank()) {
                    paySuccess?.invoke()
                } else {
                    isOrderPrePay = false
                    pay(orderPrePayResultModel)
                }
            } else {
                payCancel?.invoke(rs.ret, rs.msg.orEmpty())
            }
        }

        // When the cashier reports a close, the half-screen cashier is dismissed and the pre-pay
        // dialog may be shown again.
        LiveEventBus.get("hll_pay_close", Any::class.java).observe(owner) {
            HllPayManager.closeHalfScreenCashier(activity)
            showPrePayDialog()
        }
    }

    /**
     * The callbacks and scene are stored before the request goes out, so the observer in onCreate
     * can use them once the result arrives.
     */
    fun orderPrePay(from: OrderPrePayFrom, success: () -> Unit, cancel: (Int, String) -> Unit) {
        prePayFrom = from
        paySuccess = success
        payCancel = cancel
        payScene = HllPayScene.RideSharePrePay
        mVM.orderPrePaying()
    }

    fun serviceFeePay(
        amountFen: Long,
        orderId: String,
        success: () -> Unit,
        cancel: (Int, String) -> Unit
    ) {
        paySuccess = success
        payCancel = cancel
        payScene = HllPayScene.RideShareThankFee
        // The trailing callback is empty. The outcome comes back through serviceFeePaymentResult
        // instead.
        mVM.serviceFeePayment(
            amountFen, orderId
        ) {
        }
    }

    /**
     * The arguments are evaluated in order, so a null payScene returns from pay before
     * HllPayManager.pay is called.
     */
    private fun pay(orderPrePayModel: OrderPrePayResultModel) {
        HllPayManager.pay(
            activity,
            payScene ?: return,
            orderPrePayModel.isHalfScreenCashier(),
            mVM.orderInfoValue().kodoBooks,
            orderPrePayModel.payToken,
            "hll_pay_result",
            object : HllPayResultCallback {
                override fun success() {
                    paySuccess?.invoke()
                }

                // An unknown outcome is handled exactly like a cancel.
                override fun unknown(code: Int) {
                    cancel(code)
                }

                override fun cancel(code: Int) {
                    closeAggregationServiceFeePayment()
                    payCancel?.invoke(code, "")
                }
            })
    }

    /**
     * Runs only in the service-fee flow for aggregation orders. It asks the view model to close
     * that pending payment. In pre-pay mode, or when order info is missing, it does nothing.
     */
    private fun closeAggregationServiceFeePayment() {
        if (isOrderPrePay) {
            // 预支付流程不需要调用
            return
        }
        val orderInfo = mVM.orderInfoValue() ?: return
        if (!orderInfo.isAggregationOrder) {
            return
        }
        mVM.serviceFeePaymentClose()
    }

    /**
     * All three checks must pass. For example, with a pending bill, isOrderPrePay true and
     * prePayFrom PAY_NOW_BUTTON, no dialog appears.
     */
    private fun showPrePayDialog() {
        val orderInfo = mVM.orderInfoValue()
        if (orderInfo?.billPayStatus == BillPayStatus.PAY_PENDING.value) {
            if (isOrderPrePay) {
                if (prePayFrom == OrderPrePayFrom.PRE_PAY_DIALOG) {
                    activity.showPrePayDialog(
                        RideShareWaitingPrePayDialog.Type.GUIDANCE,
                        true,
                        orderInfo
                    )
                }
            }
        }
    }

    /**
     * Changes the trigger point without starting a payment.
     */
    fun setPrePayFrom(from: OrderPrePayFrom) {
        prePayFrom = from
    }

    /**
     * 注册一个 BroadcastReceiver
     */
    private fun registerHllPayReceiver() {
        // The receiver listens on the local broadcast manager for the pay-result action and the
        // close action. It must be paired with unRegisterHllPayReceiver in onDestroy.
        localBroadcastManager = LocalBroadcastManager.getInstance(activity)
        hllPayResultReceiver = HllPayResultReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.wellaria.zenverex.hllpay_result")
        intentFilter.addAction("com.wellaria.zenverex.close") //注册一个关闭支付的Action
        localBroadcastManager?.registerReceiver(
            hllPayResultReceiver!!,
            intentFilter
        )
    }

    private fun unRegisterHllPayReceiver() {
        hllPayResultReceiver?.let {
            localBroadcastManager?.unregisterReceiver(
                it
            )
        }
    }

    /**
     * Called by CheckCounterObservable. It forwards the cashier event to HllPayManager with this
     * order's data. It does nothing while an order change payment is running.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (mVM.isExpressTrainChangePayIng){
            //正在执行订单变更
            return
        }
        HllPayManager.dealObserver(
            o, arg, mVM.orderInfoValue().kodoBooks, OrderFrom.RideShareOrder,
            ProductType.findByName(mVM.orderInfoValue()?.productType),
            listOf(mVM.orderInfoValue().payTypeState)
        )
    }

    /**
     * Releases the resources in reverse of setup: the receiver, the observer, any open cashier,
     * and the pay manager's state, all before the base class is destroyed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        unRegisterHllPayReceiver()
        CheckCounterObservable.getInstance().deleteObserver(this)
        HllPayManager.closeHalfScreenCashier(activity)
        HllPayManager.recycle()
        super.onDestroy(owner)
    }
}
