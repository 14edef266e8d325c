/*
 * Drives the payment step of the ride-share confirm page. onCreate registers a local broadcast
 * receiver for the pay result and close actions and joins CheckCounterObservable as an observer.
 * It also listens for hll_pay_close to offer a quit-payment dialog. orderPrePay opens the cashier
 * for the created orders' UUIDs and routes its callbacks to the caller's lambdas. The dialog and
 * update both read the selected category from the multi-select view and the UUIDs from the view
 * model's create result, and onDestroy tears all of this down.
 */
package com.bellarix.module_order.view.rideshare.orderconfirm.strategy

import android.content.IntentFilter
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.wellaria.zenverex.hllpaykit.observer.CheckCounterObservable
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.ProductType
import com.sydavex.base.hllpay.HllPayManager
import com.sydavex.base.hllpay.HllPayResultCallback
import com.sydavex.base.hllpay.HllPayScene
import com.sydavex.base.receiver.HllPayResultReceiver
import com.sydavex.base.strategy.MainPhase
import com.sydavex.base.util.fen2YuanPrice
import com.bellarix.lib_common_base.model.OrderPrePayResultModel
import com.bellarix.lib_common_base.model.collectOrderUuids
import com.bellarix.lib_common_base.model.findSpecialFeeItem
import com.bellarix.module_order.databinding.ActivityRideShareOrderConfirmBinding
import com.bellarix.module_order.view.callagent.canShowDialog
import com.bellarix.module_order.view.rideshare.orderconfirm.IRideShareOrderConfirmDelegate
import com.bellarix.module_order.view.rideshare.orderconfirm.IRideShareOrderConfirmStrategy
import com.bellarix.module_order.view.rideshare.orderconfirm.RideShareOrderConfirmActivity
import com.bellarix.module_order.view.rideshare.orderconfirm.RideShareOrderConfirmVM
import com.bellarix.module_order.widget.multicategory.toProductType
import java.util.Observable
import java.util.Observer

class RideShareOrderConfirmPayStrategy(val delegate: IRideShareOrderConfirmDelegate)
    : IRideShareOrderConfirmStrategy(), Observer {

    /**
     * Both fields are set only by registerHllPayReceiver. The unregister path checks both for
     * null, so it does nothing if registration never ran.
     */
    private var localBroadcastManager: LocalBroadcastManager? = null
    private var hllPayResultReceiver: HllPayResultReceiver? = null

    override val mVM: RideShareOrderConfirmVM get() {
        return delegate.vm()
    }

    override val mBinding: ActivityRideShareOrderConfirmBinding get() {
        return delegate.binding()
    }

    override val activity: RideShareOrderConfirmActivity get() {
        return delegate.activity()
    }

    override val phase: MainPhase get(): MainPhase {
        return MainPhase.INIT
    }

    override fun handle(vararg data: Any?) {
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        registerHllPayReceiver()
        CheckCounterObservable.getInstance().addObserver(this)
        // The activity is the lifecycle owner for this observation, and the dialog is built only
        // inside canShowDialog's block.
        LiveEventBus.get("hll_pay_close", Any::class.java).observe(activity) {
            activity.canShowDialog {
                var subTitle = ""
                var promotionTagPrefix = ""
                val categoryInfo = mBinding.rideShareMultiSelectCategoryView.getGeneralCategoryInfo()
                val promotionFee =
                    categoryInfo?.priceInfo?.findSpecialFeeItem?.fee ?: 0L
                val estimatedBoardingTime = categoryInfo?.priceInfo?.estimatedBoardingTime ?: 0
                val estimatedTake = categoryInfo?.priceInfo?.priceCalcEta
                // The first matching case wins: a positive fee, then a non-empty ETA string, then
                // a positive boarding time in minutes. Otherwise the prefix stays empty. For
                // example, a fee of 0, an empty ETA and a boarding time of 5 give the
                // minutes-based prefix containing 5.
                if (promotionFee > 0) {
                    promotionTagPrefix = "可使用优惠券减免${promotionFee.fen2YuanPrice()}元"
                    subTitle = "当前订单$promotionTagPrefix,支付完成后马上叫车"
                } else if (estimatedTake?.isNotEmpty() == true) {
                    promotionTagPrefix = "预计${estimatedTake}内司机接单"
                    subTitle = "现在支付,$promotionTagPrefix"
                } else if (estimatedBoardingTime > 0) {
                    promotionTagPrefix = "预计${estimatedBoardingTime}分钟内司机接单"
                    subTitle = "现在支付,$promotionTagPrefix"
                } else {
                    subTitle = "支付完成后马上叫车"
                }

                val cancelOrderUuids = mVM.orderGeneralCreateResult().collectOrderUuids()
                // The prefix is highlighted inside the subtitle, and the last label follows the
                // same fee > 0 test as the branches above.
                HllPayManager.showQuitPaymentDialog(
                    activity,
                    cancelOrderUuids,
                    subTitle.blueText(promotionTagPrefix),
                    if (promotionFee > 0) "优惠券减免" else "预计接单时长"
                )
            }
        }
    }

    /**
     * isHalfScreenCashier chooses the cashier form. Unknown results are forwarded to cancel, so
     * onCancel receives codes from both cancel and unknown outcomes.
     */
    fun orderPrePay(orderPrePayStatus: OrderPrePayResultModel, onSuccess: () -> Unit, onCancel : (Int) -> Unit) {
        HllPayManager.pay(
            activity, HllPayScene.OrderCreate,
            orderPrePayStatus.isHalfScreenCashier(),
            mVM.orderGeneralCreateResult().collectOrderUuids(),
            orderPrePayStatus.payToken, "hll_pay_result",
            object : HllPayResultCallback {
                override fun success() {
                    onSuccess()
                }

                override fun unknown(code: Int) {
                    cancel(code)
                }

                override fun cancel(code: Int) {
                    onCancel.invoke(code)
                }
            }
        )
    }

    /**
     * 把字符串中 tag 所在的部分标成蓝色
     */
    internal fun String.blueText(tag: String): SpannableString {
        val str = SpannableString(this)
        // indexOf finds the first match, so only that occurrence is coloured; a tag that does not
        // occur leaves the text uncoloured.
        val position = this.indexOf(tag)
        if (position >= 0) {
            str.setSpan(
                ForegroundColorSpan(Color.parseColor("#00CAE1")),
                position,
                (position + tag.length),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return str
    }


    /**
     * Keeps the receiver instance so that unRegisterHllPayReceiver can remove the same object on
     * destroy.
     */
    private fun registerHllPayReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(activity)
        hllPayResultReceiver = HllPayResultReceiver()
        val paySchemeFilter = IntentFilter()
        paySchemeFilter.addAction("com.wellaria.zenverex.hllpay_result")
        paySchemeFilter.addAction("com.wellaria.zenverex.close")
        if (localBroadcastManager != null) {
            localBroadcastManager!!.registerReceiver(hllPayResultReceiver!!, paySchemeFilter)
        }
    }

    private fun unRegisterHllPayReceiver() {
        if (hllPayResultReceiver != null && localBroadcastManager != null) {
            localBroadcastManager!!.unregisterReceiver(hllPayResultReceiver!!)
        }
    }

    /**
     * Called through CheckCounterObservable. A missing or non-numeric orderFrom string passes null
     * to fromType. The product type is looked up by the name of toProductType's result, and the
     * title list always has one element, which is empty when there is no title.
     */
    override fun update(o: Observable?, arg: Any?) {
        val generalCategoryInfo = mBinding.rideShareMultiSelectCategoryView.getGeneralCategoryInfo()
        val list = mVM.orderGeneralCreateResult().collectOrderUuids()
        val orderFromStr = generalCategoryInfo?.priceInfo?.orderFrom
        val orderFrom = OrderFrom.fromType(orderFromStr?.toIntOrNull())
        val productType = ProductType.findByName(generalCategoryInfo.toProductType().toString())
        val title = listOf(generalCategoryInfo?.priceInfo?.title ?: "")
        HllPayManager.dealObserver(o, arg, list, orderFrom, productType, title)
    }

    /**
     * Unregisters the receiver, closes the half-screen cashier and detaches the observer before
     * calling HllPayManager.recycle.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        unRegisterHllPayReceiver()
        HllPayManager.closeHalfScreenCashier(activity)
        CheckCounterObservable.getInstance().deleteObserver(this)
        HllPayManager.recycle()
    }
}
