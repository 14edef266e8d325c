/*
 * Runs the order-detail screen for orders whose status is ongoing, ride-share, loading, loaded or
 * driver completed. It hands the taking and loaded phases to two sub-strategies, which share one
 * OrderServiceStrategyBaseAction for rendering progress. handle builds the share dialog and
 * forwards its data to both sub-strategies. onCreate wires view-model observers (share content,
 * realtime price, post-pay result) and click handlers on the progress layout. handleOrder then
 * routes each order update by status, and the isClickWxShare flag lets onResume clear the loading
 * indicator left by a WeChat share.
 */
package com.bellarix.module_order.view.new_order_detail.strategys

import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.datacollection.DataCollectionSensorWrapper
import com.sydavex.base.extendkt.resolveOrderOnlyId
import com.sydavex.base.hllpay.HllPayManager
import com.sydavex.base.hllpay.HllPayResultCallback
import com.sydavex.base.hllpay.HllPayScene
import com.sydavex.base.hllpay.XLPayMonitor
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.strategy.MainPhase
import com.sydavex.base.util.WxShareUtils
import com.sydavex.share.ShareEntity
import com.sydavex.util.ResUtil
import com.sydavex.util.XlNewKv
import com.sydavex.util.showSuccessMessage
import com.sydavex.util.showWarnMessage
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.ShareContentModel
import com.bellarix.lib_common_base.model.UserPaymentApplyModel
import com.bellarix.lib_common_base.model.orderInfoPayList
import com.bellarix.module_order.R
import com.bellarix.module_order.dialog.OrderShareDialog
import com.bellarix.module_order.view.new_order_detail.INewOrderDetailStrategy
import com.bellarix.module_order.view.new_order_detail.IOrderDetailDelegate
import com.bellarix.module_order.view.new_order_detail.OrderObserver
import com.bellarix.module_order.view.order_confirm.NewOrderConfirmActivity
import com.bellarix.module_order.widget.OrderProgressLayoutNew
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OrderServiceStrategy(val delegate: IOrderDetailDelegate) : INewOrderDetailStrategy(),
    OrderObserver {

    /**
     * 共同的业务整合类
     */
    private var orderServiceStrategyBaseAction = OrderServiceStrategyBaseAction(delegate)

    /**
     * 订单接单业务策略类
     */
    private var orderTakingStrategy = OrderTakingStrategy(delegate, orderServiceStrategyBaseAction)

    /**
     * 订单已上车业务策略类
     */
    private var orderLoadedStrategy = OrderLoadedStrategy(delegate, orderServiceStrategyBaseAction)

    /**
     * Every assignment, even of the current value, makes the activity call refreshOrder(false).
     */
    var isLooperRequestOrderDetail = false
        set(value) {
            field = value
            delegate.activity().refreshOrder(false)
        }

    /**
     * Null until handle runs; the share callbacks use safe calls, so a share result that arrives
     * earlier shows no dialog.
     */
    private var orderShareDialog: OrderShareDialog? = null

    override fun handle(vararg data: Any?) {
        // Each handle call replaces the dialog, so the listener set on share success goes to
        // whichever dialog is current then.
        orderShareDialog = OrderShareDialog(delegate.activity())
        orderTakingStrategy.handle(data)
        orderLoadedStrategy.handle(data)
    }

    override val phase: MainPhase get(): MainPhase {
        return MainPhase.INIT
    }

    override fun onCreate(owner: LifecycleOwner) {

        super.onCreate(owner)

        // Results are matched by comparing the event type with enum ordinals, so reordering
        // OrderRequestStatus would change which branch runs.
        delegate.vm().source.observe(owner) {
            when (it.type) {
                OrderRequestStatus.ORDER_SHARE_CONTENT_FAIL.ordinal -> {
                    showWarnMessage(delegate.activity(), "分享失败,请重试")
                }

                OrderRequestStatus.ORDER_SHARE_CONTENT_SUCC.ordinal -> {
                    // On the success type the payload is cast directly to ShareContentModel; its
                    // null fields become empty strings below.
                    val model = (it.data as ShareContentModel)
                    // The dialog reports the chosen option as an index: 0 shares to WeChat, 1
                    // opens SMS, and any other value does nothing.
                    orderShareDialog?.setOnClickListener {
                        if (it == 0) {
                            offline("点击微信分享")
                            // The H5 address is URL-encoded before being put in the webview query
                            // parameter, so its own '?', '&' and '=' do not split the mini-program
                            // path.
                            val entity = ShareEntity(
                                "",
                                model.title ?: "",
                                "",
                                "wechat1",
                                model.messageTemplate ?: "",
                                model.imgUrl ?: "",
                                "",
                                // 小程序本身配置路径，这里只是替换 webview 的 H5 地址
                                "/pages/index/index?webview=${Uri.encode(model.h5Url ?: "")}",
                                model.h5Url ?: "",
                                // 这个是小程序的原始ID
                                "gh_placeholder",
                                WxShareUtils.MINI_PROGRAM_TYPE
                            )
                            // Sharing runs on the IO dispatcher; only a failed share hides the
                            // loading on Main, while a successful one leaves it for onResume to
                            // clear.
                            delegate.activity().lifecycleScope.launch(Dispatchers.IO) {
                                WxShareUtils.shareMiniProgram(delegate.activity(), entity) { isSuccess, _ ->
                                    if (!isSuccess) {
                                        launch(Dispatchers.Main) {
                                            delegate.activity().hideLoading()
                                        }
                                    }
                                }
                            }
                            delegate.activity().showLoading()
                            // Marks that the user left for WeChat, so the next onResume hides the
                            // loading shown just above.
                            isClickWxShare = true
                        } else if (it == 1) {
                            offline("点击短信分享")
                            try {
                                // An "smsto:" URI with no number opens the SMS composer with only
                                // the body filled; the intent starts only if some activity
                                // resolves it.
                                val smsToUri = Uri.parse("smsto:")
                                val intent = Intent(Intent.ACTION_SENDTO, smsToUri)
                                intent.putExtra("sms_body", model.messageTemplate)
                                delegate.activity().packageManager?.let {
                                    if (intent.resolveActivity(it) != null) {
                                        delegate.activity().startActivity(intent)
                                    } else {
                                        showWarnMessage(delegate.activity(), "短信分享失败")
                                    }
                                }
                            } catch (e: Exception) {

                            }
                        }
                    }
                    // Shown only after the listener above is attached, so the first tap already
                    // has a handler.
                    orderShareDialog?.show(false)
                }
            }
        }

        // Re-renders the price on each realtime update, but only once order info is loaded.
        delegate.vm().realtimePrice.observe(owner) {
            delegate.vm().orderInfoValue?.let { order ->
                delegate.binding().lOrderProgressLayout.renderPrice(order, it)
            }
        }

        /**
         * 订单行程中发起后付费结果状态
         */
        delegate.vm().orderPostPayNewResult.observe(owner) {
            it?.let {
                // The payment apply call is reported before branching, under the extra-charge
                // scene when the order status is SEND_BILL and under the in-service pay scene
                // otherwise.
                XLPayMonitor.reportPayUrlReport(
                    "user.payment.apply",
                    it.ret,
                    (it.data as? String) ?: "",
                    if (delegate.vm().orderStatus.value == OrderStatus.SEND_BILL.value) XLPayMonitor.XLPayScene.ExtraCharge else XLPayMonitor.XLPayScene.ServiceIngPay
                )
                when (it.type) {
                    NewOrderConfirmActivity.OrderPrePayStatus.FAIL.ordinal -> {
                        // On failure the payload's text is shown as the warning.
                        showWarnMessage(
                            delegate.activity(),
                            it.data.toString()
                        )
                    }
                    NewOrderConfirmActivity.OrderPrePayStatus.SUCCESS.ordinal -> {
                        // On success the payload carries the pay token (empty if null) and whether
                        // the half-screen cashier is used.
                        val payApply = it.data as UserPaymentApplyModel
                        HllPayManager.pay(
                            delegate.activity() as Activity,
                            HllPayScene.RqOrderPayFee,
                            payApply.isHalfScreenCashier(),
                            delegate.vm().orderInfoValue.orderInfoPayList(),
                            payApply.payToken ?: "",
                            "hll_post_pay_result",
                            object : HllPayResultCallback {
                                override fun success() {
                                    showSuccessMessage(delegate.activity(), "支付成功")
                                    offline("后付成功")
                                    // The order is refreshed so the page reflects the paid state,
                                    // then the amount in fen is reported with the order UUID.
                                    delegate.activity().refreshOrder(false)
                                    DataCollectionSensorWrapper.reportPay(
                                        delegate.vm().orderInfoValue?.payAmountInfo?.currNeedPayAmountFen,
                                        delegate.vm().orderUuid.value,
                                        null
                                    )
                                }

                                override fun cancel(code: Int) {
                                    // The cancel code is not used; only the amount and UUID are
                                    // reported.
                                    DataCollectionSensorWrapper.reportCancelPay(delegate.vm().orderInfoValue?.payAmountInfo?.currNeedPayAmountFen,
                                        delegate.vm().orderUuid.value)
                                    offline("后付失败")
                                }
                            }
                        )

                    }
                }
            }
        }

        // Tapping share only asks the view model for share content; the dialog opens later in the
        // ORDER_SHARE_CONTENT_SUCC branch above, and the lambda shows a warning for a missing
        // order id.
        delegate.binding().lOrderProgressLayout.shareClickListener = object :
            OrderProgressLayoutNew.ShareClickListener {
            override fun onShare() {
                orderShareDialog?.from = OrderShareDialog.getKeyFromOrder()
                delegate.vm().getShareContent(delegate.vm().orderInfoValue?.orderId) {
                    showWarnMessage(delegate.activity(), ResUtil.getString(R.string.i18n_wechat_order_id_empty))
                }
            }
        }

        // Keeps the page's status text in step with the title the progress layout renders.
        delegate.binding().lOrderProgressLayout.syncTitle = {
            delegate.binding().tvOrderStatusText.text = it
        }

        // Whether or not WeChat is installed, the click is recorded under the order's id and the
        // share button is hidden.
        delegate.binding().lOrderProgressLayout.orderShare = {
            OrderSensor().orderProcessEventCollect("订单分享", delegate.vm().orderInfoValue)
            if (!WxShareUtils.isWXAppInstalled()) {
                showWarnMessage(delegate.activity(), ResUtil.getString(R.string.i18n_wechat_not_installed))
            } else {
                delegate.vm().getOrderWechatAppletMessage(delegate.vm().orderUuid.value ?: "")
            }
            XlNewKv.putEnv("order_share_clicked", delegate.vm().orderInfoValue?.resolveOrderOnlyId() ?: "")
            delegate.binding().lOrderProgressLayout.mBinding.shareButton.visibility = View.INVISIBLE
        }

        // The first lambda sends an urge with argument 1 on each tap; the second lets the layout
        // read the latest urge model.
        delegate.binding().lOrderProgressLayout.setupHurryUp(
            { _, _ ->
                delegate.vm().userUrge(1)
            }, { delegate.vm().userUrgeModel.value })

        delegate.binding().lOrderProgressLayout.setLikeClick {

            // The listener is set again on every like tap, replacing the previous one; only the
            // end of the animation swaps in the "has given like" image.
            delegate.binding().likeAnim.setAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    delegate.binding().lOrderProgressLayout.mBinding.progressTopLayout.mBinding.giveLike.setImageResource(R.drawable.module_order_has_give_like)
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })

            delegate.binding().likeAnim.playAnimation()

            // Along with the animation, the upvote is sent to the driver as an IM message for this
            // order.
            delegate.vm().userSendImMsg(delegate.vm().orderUuid.value ?: "", "im_user_float_upvote_msg")
            offline("司机接单 点赞")
        }

        // This direct tap does only the recording and hiding, without the sensor event or WeChat
        // request made by orderShare.
        delegate.binding().lOrderProgressLayout.mBinding.shareButton.setOnClickListener {
            XlNewKv.putEnv("order_share_clicked", delegate.vm().orderInfoValue?.resolveOrderOnlyId() ?: "")
            delegate.binding().lOrderProgressLayout.mBinding.shareButton.visibility = View.INVISIBLE
        }
    }

    internal var isClickWxShare = false

    /**
     * Clears the WeChat-share loading once on return, then tells the view model the realtime price
     * page is visible.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (isClickWxShare) {
            delegate.activity().hideLoading()
            isClickWxShare = false
        }
        delegate.vm().onRealtimePricePageVisibleChanged(true)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Marks the realtime price page as hidden, pairing with the visible call in onResume.
        delegate.vm().onRealtimePricePageVisibleChanged(false)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Only the taking strategy is passed onDestroy; the loaded strategy gets no destroy
        // callback here.
        orderTakingStrategy.onDestroy(owner)
    }

    /**
     * The two status checks are independent, so a status listed by both sub-strategies runs the
     * loaded one first, then the taking one.
     */
    override fun handleOrder(orderInfo: OrderInfoModel) {
        if (orderLoadedStrategy.targetStatus().contains(orderInfo.orderStatus)) {
            orderLoadedStrategy.handleOrder(orderInfo)
        }

        if (orderTakingStrategy.targetStatus().contains(orderInfo.orderStatus)) {
            orderTakingStrategy.handleOrder(orderInfo)
        }
        // 更新价格显示
        delegate.binding().lOrderProgressLayout.renderPrice(
            orderInfo,
            delegate.vm().realtimePrice.value
        )
    }

    /**
     * These statuses decide when this strategy applies to an order.
     */
    override fun targetStatus(): List<Int> {
        return listOf(
            OrderStatus.ON_GOING.value,
            OrderStatus.ON_GOING_RIDE_SHARE.value,
            OrderStatus.ORDER_LOADED.value,
            OrderStatus.DRIVER_COMPLETED.value,
            OrderStatus.LOADING.value
        )
    }

    /**
     * Builds a new map on each call, with the board-timeout flag read from the view model at that
     * moment.
     */
    fun orderProgressABTestMap(): MutableMap<String, Boolean> {
        return mutableMapOf(
            "user_board_timeOut" to delegate.vm().userBoardTimeout()
        )
    }

    /**
     * Being inner, this class can call the outer orderProgressABTestMap; its delegate parameter
     * shadows the outer one but receives the same object.
     */
    inner class OrderServiceStrategyBaseAction(val delegate: IOrderDetailDelegate) {
        // 更新 order_progress
        fun orderProgress(orderInfo: OrderInfoModel) {
            val opln: OrderProgressLayoutNew = delegate.binding().lOrderProgressLayout

            // Renders the status from the order plus the current POI guide data, the test flags,
            // the dynamic amount and the page binding.
            opln.renderOrderStatus(
                orderInfo,
                delegate.vm().poiGuideModel.value?.data,
                orderProgressABTestMap(),
                delegate.vm().dynamicTrAmount,
                delegate.binding()
            )
        }
    }
}
