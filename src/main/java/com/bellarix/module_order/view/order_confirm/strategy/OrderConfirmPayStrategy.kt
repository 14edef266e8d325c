/*
 * Connects the order confirmation screen to the HLL Pay cashier. onCreate registers a local
 * broadcast receiver for pay results, subscribes this object to CheckCounterObservable and listens
 * on the event bus for the cashier closing, answering with a quit-payment dialog whose message
 * depends on the highest real-pay category. orderPrePay starts a payment for the created orders
 * and maps the pay callbacks onto the caller's two lambdas. update forwards counter notifications
 * with order and category data. onDestroy unregisters the receiver, closes the half-screen
 * cashier, removes the observer and recycles HllPayManager.
 */
package com.bellarix.module_order.view.order_confirm.strategy

import android.graphics.Color
import android.content.IntentFilter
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
import com.bellarix.lib_common_base.model.collectOrderUuids
import com.bellarix.lib_common_base.model.findSpecialFeeItem
import com.bellarix.module_order.view.callagent.canShowDialog
import com.bellarix.module_order.view.order_confirm.IOrderConfirmDelegate
import com.bellarix.module_order.view.order_confirm.IOrderConfirmStrategy
import com.bellarix.module_order.view.order_confirm.NewOrderConfirmActivity
import com.bellarix.module_order.widget.multicategory.isUserBidActive
import com.bellarix.module_order.widget.multicategory.toProductType
import java.util.Observable
import java.util.Observer

class OrderConfirmPayStrategy(val delegate: IOrderConfirmDelegate) :
  IOrderConfirmStrategy(), Observer {

  /**
   * Both are set together in registerHllPayReceiver and stay null if no activity was available
   * then, which makes unregistering a no-op.
   */
  private var hllPayResultReceiver: HllPayResultReceiver? = null
  private var localBroadcastManager: LocalBroadcastManager? = null

  override val mVM get() = delegate.vm()

  override val mBinding get() = delegate.binding()

  override val activity get() = delegate.activity() as? NewOrderConfirmActivity

  private fun getCategoryViewManager() = activity?.categoryViewManager()

  override val phase: MainPhase get(): MainPhase {
    return MainPhase.INIT
  }

  /**
   * Does nothing; this strategy acts through its lifecycle callbacks, orderPrePay and update.
   */
  override fun handle(vararg data: Any?) {

  }

  override fun onCreate(owner: LifecycleOwner) {
    super.onCreate(owner)

    // register HLL Pay components
    registerHllPayReceiver()

    // Subscribes update to counter notifications; the matching deleteObserver in onDestroy stops
    // the shared observable from holding this strategy after the screen ends.
    CheckCounterObservable.getInstance().addObserver(this)

    // when the cashier is closed, ask whether to quit the payment
    activity?.let { act ->
      LiveEventBus.get("hll_pay_close", Any::class.java)
        .observe(act) {
          // The observation is bound to act's lifecycle, but the activity is read again when the
          // event arrives, and the event is dropped if the delegate no longer returns a
          // NewOrderConfirmActivity.
          activity?.let { activity ->
            activity.canShowDialog {
              val categoryInfo =
                getCategoryViewManager()?.getHighestRealPayFeeCategoryInfo()
              // A coupon is only advertised when the user is not bidding, so with couponFee 500
              // and bidding active the message falls through to the ETA branches.
              val isUserBid = categoryInfo != null && categoryInfo.isUserBidActive()
              val couponFee = categoryInfo?.priceInfo?.findSpecialFeeItem?.fee ?: 0L
              val estimatedBoardingTime = categoryInfo?.priceInfo?.estimatedBoardingTime ?: 0
              val priceCalcAt = categoryInfo?.priceInfo?.priceCalcEta
              val hasCoupon = couponFee > 0 && !isUserBid
              var couponFreeTag = ""
              var countdownTag = ""

              // Branches in priority order: coupon, then a non-empty priceCalcEta text, then
              // estimatedBoardingTime above zero, else a plain message. For example, no coupon,
              // priceCalcEta null and estimatedBoardingTime 5 pick the third branch and set
              // countdownTag. Only the branch taken fills a tag.
              val msg = if (hasCoupon) {
                // isUserBid true取 常规模版展示
                couponFreeTag = "已使用优惠券减免${fen2YuanPrice(couponFee)}元"
                "当前订单${couponFreeTag},支付完成后马上叫车"
              } else if (!priceCalcAt.isNullOrEmpty()) {
                countdownTag = "预计${priceCalcAt}内司机接单"
                "现在支付,$countdownTag"
              } else if (estimatedBoardingTime > 0) {
                countdownTag = "预计${estimatedBoardingTime}分钟内司机接单"
                "现在支付,$countdownTag"
              } else {
                "支付完成后马上叫车"
              }

              // At most one tag is non-empty, so the highlighted span is either the coupon text or
              // the ETA text, and the dialog title follows hasCoupon in the same way.
              HllPayManager.showQuitPaymentDialog(
                act,
                mVM.orderCreateResult().collectOrderUuids(),
                msg.blueText(countdownTag.ifEmpty { couponFreeTag }),
                if (hasCoupon) "优惠券减免" else "预计接单时长"
              )
            }
          }
        }
    }
  }


  /**
   * Colors the first occurrence of tag in the receiver; if tag is not found, the string is
   * returned without a span.
   */
  private fun String.blueText(tag: String): SpannableString {
    val srcString = this
    return SpannableString(this).apply {
      val start = srcString.indexOf(tag)
      if (start >= 0) {
        setSpan(
          ForegroundColorSpan(Color.parseColor("#00CAE1")),
          start,
          start + tag.length,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
      }

    }
  }


  /**
   * Does nothing and calls neither lambda when the delegate has no NewOrderConfirmActivity.
   * Unknown results are routed through cancel, so onCancel receives both cancel and unknown codes.
   */
  fun orderPrePay(
    isHalf: Boolean,
    payToken: String,
    onSuccess: () -> Unit,
    onCancel: (Int) -> Unit
  ) {
    this.activity?.let {
      HllPayManager.pay(it, HllPayScene.OrderCreate, isHalf,
        mVM.orderCreateResult().collectOrderUuids(),
        payToken, "hll_pay_result",
        object : HllPayResultCallback {
          override fun success() {
            onSuccess()
          }

          override fun unknown(code: Int) {
            cancel(code)
          }

          override fun cancel(code: Int) {
            onCancel(code)
          }
        }
      )
    }
  }

  /**
   * Listens for the pay-result and close actions through LocalBroadcastManager, so only broadcasts
   * sent within this app process reach HllPayResultReceiver.
   */
  private fun registerHllPayReceiver() {
    this.activity?.let { activity ->
      localBroadcastManager = LocalBroadcastManager.getInstance(activity)
      hllPayResultReceiver = HllPayResultReceiver()
      val intentFilter = IntentFilter()
      intentFilter.addAction("com.wellaria.zenverex.hllpay_result")
      intentFilter.addAction("com.wellaria.zenverex.close")
      localBroadcastManager?.registerReceiver(hllPayResultReceiver!!, intentFilter)
    }
  }

  private fun unRegisterHllPayReceiver() {
    // Skips unregistering when registration never happened.
    hllPayResultReceiver?.takeIf { localBroadcastManager != null }?.let {
      localBroadcastManager!!.unregisterReceiver(it)
    }
  }

  /**
   * Called by CheckCounterObservable. The max-discount category supplies orderFrom, parsed to Int
   * or null when it is not numeric, and a product type looked up by its toString name. The checked
   * categories contribute their titles, with null titles sent as empty strings and an empty list
   * when there is no manager.
   */
  override fun update(o: Observable?, arg: Any?) {
    val categoryInfo = getCategoryViewManager()?.getMaxDiscountCategoryInfo()
    val multiCategoryInfos = getCategoryViewManager()?.getCheckedMultiCategoryInfo()
    HllPayManager.dealObserver(
      o, arg,
      mVM.orderCreateResult().collectOrderUuids(),
      OrderFrom.fromType(
        categoryInfo?.priceInfo?.orderFrom?.toIntOrNull()
      ),
      ProductType.findByName(
        categoryInfo.toProductType().toString()), multiCategoryInfos?.map { it.priceInfo.title ?: "" } ?: emptyList()
    )
  }

  /**
   * Unregisters first, closes the cashier while activity can still resolve, then drops the
   * observer before HllPayManager.recycle.
   */
  override fun onDestroy(owner: LifecycleOwner) {
    super.onDestroy(owner)
    unRegisterHllPayReceiver()
    activity?.let {
      HllPayManager.closeHalfScreenCashier(it)
    }
    CheckCounterObservable.getInstance().deleteObserver(this)
    HllPayManager.recycle()
  }
}
