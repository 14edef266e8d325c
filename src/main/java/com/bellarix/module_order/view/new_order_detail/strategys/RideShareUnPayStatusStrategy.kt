package com.bellarix.module_order.view.new_order_detail.strategys

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.wellaria.zenverex.hllpaykit.observer.CheckCounterObservable
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.constant.enums.ProductType
import com.sydavex.base.constant.enums.RideShareWaitingPageFrom
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.hllpay.HllPayManager
import com.sydavex.base.hllpay.HllPayResultCallback
import com.sydavex.base.hllpay.HllPayScene
import com.sydavex.base.hllpay.XLPayMonitor
import com.sydavex.base.sensor.carownerInviteExpo
import com.sydavex.base.sensor.rejectCarownerExpo
import com.sydavex.base.strategy.MainPhase
import com.sydavex.util.showSuccessMessage
import com.sydavex.util.showWarnMessage
import com.bellarix.lib_common_base.model.CarInfoModel
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.OrderPrePayResultModel
import com.bellarix.lib_common_base.model.isRideSharePayPending
import com.bellarix.lib_common_base.model.orderTrackId
import com.bellarix.lib_common_base.model.payOrderList
import com.bellarix.lib_common_base.model.sensorOrderList
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.dialog.RideShareRetentionDialog
import com.bellarix.module_order.view.new_order_detail.INewOrderDetailStrategy
import com.bellarix.module_order.view.new_order_detail.IOrderDetailDelegate
import com.bellarix.module_order.view.new_order_detail.OrderObserver
import com.bellarix.module_order.view.orderDetail.OrderDetailViewModel
import com.bellarix.module_order.view.order_confirm.OrderConfirmConst
import com.bellarix.module_order.view.rideshare.waiting.trackToast
import com.bellarix.module_order.widget.RideShareUnPayStatusLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Observable
import java.util.Observer

/**
 * Also observes CheckCounterObservable and forwards each cashier event to
 * HllPayManager.dealObserver with this order's pay list and track id.
 */
class RideShareUnPayStatusStrategy(val delegate: IOrderDetailDelegate): INewOrderDetailStrategy(), OrderObserver, Observer {
    private var rideShareUnPayStatusLayout: RideShareUnPayStatusLayout? = null
    private var rideShareRetentionDialog: RideShareRetentionDialog? = null
    private var hasExpoRideShareUnPayLayout = false
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        //检测回调
        CheckCounterObservable.getInstance().addObserver(this)
        delegate.vm().getCarInfo()
        // SUCCESS opens the cashier with the pre-pay model. FAIL shows the returned text only when
        // it is non-empty.
        delegate.vm().orderPrePayResult.observe(owner){ rs ->
            if (rs.type == OrderConfirmConst.OrderPrePayStatus.SUCCESS.ordinal) {
                (rs.data as? OrderPrePayResultModel)?.let {
                    pay(it)
                }
            } else if (rs.type == OrderConfirmConst.OrderPrePayStatus.FAIL.ordinal) {
                rs?.data?.toString()?.let {
                    if (it.isNotEmpty()){
                        showWarnMessage(delegate.activity(), it)
                    }
                }
            }
            // Reported for every pre-pay result, success or failure. The payload is passed only
            // when it is a String, otherwise as "".
            XLPayMonitor.reportPayUrlReport(
                "user.order.prepaying",
                rs.ret,
                ((rs.data as? String) ?: ""),
                XLPayMonitor.XLPayScene.RideSharePrePay
            )
        }
        delegate.vm().userOrderChangeDriver.observe(owner) { result ->
            result ?: return@observe
            if (result.isSuccess()) {
                showSuccessMessage(delegate.activity(), "已婉拒车主")
                trackToast(
                    delegate.vm().orderInfoValue.sensorOrderList(),
                    "已婉拒车主",
                    ProductType.findByName(delegate.vm().orderInfoValue?.productType),
                    delegate.vm().orderInfoValue?.orderSourcePage
                )
                XlRouterProxy.newInstance("sydavex://order/rideShareWaiting")
                    .put("order_uuid", delegate.vm().orderUuid.value as? String ?: "")
                    .put("page_from", RideShareWaitingPageFrom.RIDE_SHARE_UNPAY.ordinal)
                    .put("downgrade", delegate.vm().orderInfoValue?.isHitAggregationABTest != true)
                    .navigation()
                // Closes the detail page after routing, so the waiting page replaces it.
                delegate.activity().finish()
            } else {
                result.msg?.let {
                    if (it.isNotEmpty()) showWarnMessage(delegate.activity(), it)
                }
            }
        }
    }

    fun rideSharePrePay() {
        (delegate.vm() as OrderDetailViewModel).orderPrePaying()
    }

    fun updateImMsg(num: Int) {
        rideShareUnPayStatusLayout?.setRedDot(num)
    }

    private fun pay(orderPrePayModel: OrderPrePayResultModel) {
        HllPayManager.pay(
            delegate.activity(),
            HllPayScene.RideSharePay,
            orderPrePayModel.isHalfScreenCashier(),
            delegate.vm().orderInfoValue.payOrderList(),
            orderPrePayModel.payToken,
            "hll_pay_result",
            object : HllPayResultCallback {
                override fun cancel(code: Int) {

                }

                override fun success() {
                    // Only a successful payment refreshes the order.
                    delegate.activity().refreshOrder(false)
                }

                // Routed to cancel, so an unknown result is handled the same way as a cancel,
                // which does nothing.
                override fun unknown(code: Int) {
                    cancel(code)
                }

            }
        )
    }

    /**
     * 支持的订单流转状态
     */
    override fun targetStatus(): List<Int> {
        return listOf(
            OrderStatus.ON_GOING.value,
            OrderStatus.ON_GOING_RIDE_SHARE.value,
        )
    }

    override val phase: MainPhase get(): MainPhase {
        return MainPhase.INIT
    }

    fun showLayout() {
        // Inflates at most once: after a ViewStub inflates, it leaves its parent, so later calls
        // skip this block. If inflation throws, the layout stays null, every later ?. call on it
        // does nothing, and the next call tries again.
        if (delegate.binding().rideShareUnPayStatus.viewStub?.parent != null && rideShareUnPayStatusLayout == null) {
            try {
                rideShareUnPayStatusLayout = delegate.binding().rideShareUnPayStatus.viewStub?.inflate() as RideShareUnPayStatusLayout
            } catch (e : Exception){
                e.printStackTrace()
                online("初始化顺风车待支付UI异常 ${e.message}")
            }
        }
        rideShareUnPayStatusLayout?.setVisible()
        // Set on every showLayout call, so the newest listener replaces the previous one.
        rideShareUnPayStatusLayout?.setAutoCancelListener {
            delegate.activity().lifecycleScope.launch (Dispatchers.IO){
                // The order is re-fetched 1500 ms after the countdown's auto-cancel fires. The
                // toast appears only if that fetch succeeds.
                delay(1500)
                Dispatchers.Main.run {
                    delegate.vm().getOrderInfo(true) { isSuccess, orderInfo ->
                        if (!isSuccess) return@getOrderInfo
                        showWarnMessage(delegate.activity(), "车主邀请后超时未确认，已自动婉拒车主")
                        trackToast(
                            delegate.vm().orderInfoValue.sensorOrderList(),
                            "车主邀请后超时未确认，已自动婉拒车主",
                            ProductType.findByName(delegate.vm().orderInfoValue?.productType),
                            delegate.vm().orderInfoValue?.orderSourcePage
                        )
                    }
                }
            }
        }
        // Reports the car-owner invite exposure once per visit to this state. handleOrder clears
        // the flag when the status leaves ON_GOING, so a later return reports again.
        if (!hasExpoRideShareUnPayLayout) {
            carownerInviteExpo(delegate.vm().orderUuid.value as? String ?: "", delegate.vm().orderInfoValue?.orderTrackId())
            hasExpoRideShareUnPayLayout = true
        }
    }

    fun hideLayout(orderInfo: OrderInfoModel) {
        rideShareUnPayStatusLayout?.setGone()
        // While the order is still pending payment, the countdown and retention dialog stay alive
        // behind the hidden layout. They are only cancelled once payment is no longer pending.
        if (!orderInfo.isRideSharePayPending()){
            rideShareUnPayStatusLayout?.countDownCancel()
            rideShareRetentionDialog?.dismiss()
        }
    }

    fun renderCarInfoUi(carInfoModel: CarInfoModel) {
        rideShareUnPayStatusLayout?.renderCarInfoUi(carInfoModel)
    }

    override fun handleOrder(orderInfo: OrderInfoModel) {
        rideShareUnPayStatusLayout?.renderOrderInfoUi(orderInfo, {
            // Created lazily and reused for later rejections.
            if (rideShareRetentionDialog == null) {
                rideShareRetentionDialog = RideShareRetentionDialog(delegate.activity())
            }
            rideShareRetentionDialog?.show( delegate.binding().root, orderInfo) {
                // A null orderFrom is sent as 0.
                delegate.vm().userOrderChangeDriver(orderInfo.orderId, orderInfo.orderFrom ?: 0)
            }
            rejectCarownerExpo(orderInfo.orderId, orderInfo.orderTrackId())
        }, {
            rideSharePrePay()
        })
        rideShareUnPayStatusLayout?.netPhoneCallBack = {
            // If no DoubleSIMStrategy is registered, the callback does nothing.
            delegate.activity().strategyManager.obtainSpecific(DoubleSIMStrategy::class.java)?.handleDoubleSIM(it)
        }
        // Car info may arrive before the layout is inflated, so the cached value is rendered again
        // here.
        delegate.vm().carInfoValue?.let {
            renderCarInfoUi(it)
        }
        if (orderInfo.orderStatus != OrderStatus.ON_GOING.value) {
            hasExpoRideShareUnPayLayout = false
        }
    }

    override fun update(o: Observable?, arg: Any?) {
        HllPayManager.dealObserver(
            o,
            arg,
            delegate.vm().orderInfoValue.payOrderList(),
            OrderFrom.RideShareOrder,
            ProductType.findByName(delegate.vm().orderInfoValue?.productType),
            listOf(delegate.vm().orderInfoValue.orderTrackId() ?: "")
        )
    }

    override fun handle(vararg data: Any?) {

    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Removes this from the shared observable so it gets no cashier callbacks after destroy.
        CheckCounterObservable.getInstance().deleteObserver(this)
        super.onDestroy(owner)
        HllPayManager.closeHalfScreenCashier(delegate.activity())
        HllPayManager.recycle()
    }
}
