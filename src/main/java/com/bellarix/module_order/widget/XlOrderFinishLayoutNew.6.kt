package com.bellarix.module_order.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sydavex.base.config.cancelOrderRuleUrl
import com.sydavex.base.constant.enums.BillPayStatus
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.uri.XlUriManager
import com.sydavex.base.util.loadImageWithDrawable
import com.sydavex.util.ResUtil
import com.bellarix.lib_common_base.model.CalculationDiscountsAmountModel
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.isEpOrder
import com.bellarix.lib_common_base.model.isRealCarpoolOrder
import com.bellarix.lib_common_base.model.isRideShareOrder
import com.bellarix.lib_common_base.model.orderUuidList
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.XlOrderFinishBinding
import com.bellarix.module_order.dialog.OrderEvaluateDialog
import com.bellarix.module_order.model.AdsListModel
import com.bellarix.module_order.utils.OrderStatusManager
import com.bellarix.module_order.utils.SensorEventUtil
import com.bellarix.module_order.view.new_order_detail.toFollowWechatScene
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * Only a Context constructor exists, so this view cannot be inflated from XML and must be built in
 * code.
 */
@SuppressLint("ViewConstructor")
class XlOrderFinishLayoutNew(context: Context) : LinearLayoutCompat(context) {

    // 订单数据模型对象
    var orderInfo: OrderInfoModel? = null

    // 订单评价弹窗
    lateinit var orderEvaluateDialog: OrderEvaluateDialog

    /**
     * Receives the status title text after each render.
     */
    private var syncTitle: ((String) -> Unit)? = null

    /**
     * Must be assigned before any render or show method is called. Every view access goes through
     * it.
     */
    lateinit var xlOrderFinishBinding: XlOrderFinishBinding

    /**
     * key:订单状态,value:是否曝光
     */
    private val adsExposedMap: MutableMap<Int?, Boolean> = mutableMapOf()

    /**
     * 本单广告位顶部展示，无广告时展示本单省钱
     */
    fun showTopLayout(model: CalculationDiscountsAmountModel, adsListModel: AdsListModel?) {
        // Only the first ad is shown. With no ad list or an empty one, the trip-saving view is
        // shown instead and no ad tracking happens.
        val ads = adsListModel?.adsList?.firstOrNull()
        if (ads == null) {
            tripSaving(model)
            return
        }
        setVisible(xlOrderFinishBinding.ivAds)
        xlOrderFinishBinding.ivAds.loadImageWithDrawable(
            ads.content,
            radius = SizeUtils.dp2px(24f),
            cornerType = RoundedCornersTransformation.CornerType.TOP
        )

        xlOrderFinishBinding.ivAds.setOnClickListener {
            XlUriManager.openUri(
                ads.actionLink,
                it.context,
                wxLinkId = ads.wxLinkId
            )
            SensorEventUtil.trackAdClickWithOrder(
                ads.adId.toString(),
                ads.name,
                "履约中浮窗广告",
                orderInfo,
                orderInfo?.orderFrom?.toString()
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Exposure is reported at most once per order status, so re-rendering the same status does
        // not re-count it, while a new status reports again. Clicks are tracked on every tap.
        if (adsExposedMap[orderInfo?.orderStatus] != true) {
            SensorEventUtil.trackAdExpoWithOrder(
                ads.adId.toString(),
                ads.name,
                "履约中浮窗广告",
                orderInfo,
                orderInfo?.orderFrom?.toString()
            )
            adsExposedMap[orderInfo?.orderStatus ?: -1] = true
        }
    }

    /**
     * 是否展示关注微信组件
     */
    private fun renderFollowWx(isEpOrder: Boolean) {
        // The status is read from OrderStatusManager, not from orderInfo. Pending-bill and
        // enterprise orders always hide the follow panel.
        if (OrderStatusManager.isXXStatus(OrderStatus.SEND_BILL) || isEpOrder) {
            setGone(xlOrderFinishBinding.followWechatView)
            return
        }

        // With no orderInfo the panel keeps its current visibility.
        orderInfo?.let { orderModel ->
            val scene = OrderStatusManager.currentOrderStatus().toFollowWechatScene(
                orderModel.orderFrom?.let { OrderFrom.parseType(it) }
            )
            xlOrderFinishBinding.followWechatView.let { panelView ->
                panelView.initialize(scene, orderInfo?.orderFrom) { visible ->
                    if (visible) {
                        setVisible(panelView)
                    } else {
                        setGone(panelView)
                    }
                }
            }
        }
    }

    /**
     * 是否展示关注微信组件
     */
    fun updateFollowWxLayout(isEpOrder: Boolean) {
        renderFollowWx(isEpOrder)
    }

    /**
     * 渲染订单不同的状态
     */
    private fun renderOrderStatus(orderInfoModel: OrderInfoModel?) {
        // A null model or an unlisted status leaves every view as it was. The title sync and
        // dialog setup below still run.
        when (orderInfoModel?.orderStatus) {
            OrderStatus.SEND_BILL.value -> {
                xlOrderFinishBinding.tvOrderStatus.text = ResUtil.getString(R.string.i18n_schedule_finish_with_unpaid)
                // While the bill is pending, these two views are switched only for third-party
                // fulfilment. Otherwise they keep their earlier visibility.
                if (orderInfoModel.isThirdPartyFulfillment) {
                    // A callPhoneType of exactly 1 swaps the call-driver button for the
                    // lost-and-found entry. Any other value, including null, shows the call
                    // button.
                    if (orderInfoModel.callPhoneType != 1) {
                        xlOrderFinishBinding.tvCallDriver.visibility = View.VISIBLE
                        xlOrderFinishBinding.llLostFound.visibility = View.GONE
                    } else {
                        xlOrderFinishBinding.tvCallDriver.visibility = View.GONE
                        xlOrderFinishBinding.llLostFound.visibility = View.VISIBLE
                    }
                }
            }

            OrderStatus.COMPLETED.value -> {
                xlOrderFinishBinding.tvOrderStatus.text = ResUtil.getString(R.string.i18n_order_finish_text)
                xlOrderFinishBinding.tvOrderCancelTips.visibility = View.GONE
                xlOrderFinishBinding.llDonate.visibility = if (orderInfoModel.isEpOrder()) {
                    View.GONE
                } else {
                    if (orderInfo?.isThirdPartyFulfillment == true) {
                        xlOrderFinishBinding.tvDonateTv.setTextColor(ResUtil.getColor(R.color.C_FFBFBFBF))
                        // 77 of 255 is about 30% opacity. Together with zero saturation below, the
                        // donate icon looks disabled.
                        xlOrderFinishBinding.ivDonateIcon.imageAlpha = 77
                        xlOrderFinishBinding.ivDonateIcon.colorFilter =
                            ColorMatrixColorFilter(ColorMatrix().apply {
                                setSaturation(0f)
                            })
                    } else {
                        // 255 restores full opacity for orders not fulfilled by a third party.
                        xlOrderFinishBinding.ivDonateIcon.imageAlpha = 255
                        xlOrderFinishBinding.tvDonateTv.setTextColor(ResUtil.getColor(R.color.C_A6000000))
                    }
                    View.VISIBLE
                }
                loadRewardDriverGif()

                if (orderInfoModel.callPhoneType != 1) {
                    xlOrderFinishBinding.tvCallDriver.visibility = View.VISIBLE
                    xlOrderFinishBinding.llLostFound.visibility = View.GONE
                } else {
                    xlOrderFinishBinding.tvCallDriver.visibility = View.GONE
                    xlOrderFinishBinding.llLostFound.visibility = View.VISIBLE
                }

                if (orderInfoModel.isRideShareOrder()) {
                    showRideShareAddress(orderInfoModel, false)
                }
            }

            OrderStatus.USER_CANCELLED.value, OrderStatus.ORDER_TIMEOUT.value -> {
                if (orderInfo.isRealCarpoolOrder()) {
                    rideShareOrderCancelUI(orderInfoModel)
                } else {
                    // A missing bill or fee counts as 0, which falls through to the plain
                    // cancelled title.
                    val cancelFee = orderInfoModel.billDetail?.cancelFee ?: 0L
                    if (cancelFee > 0) {
                        xlOrderFinishBinding.tvOrderStatus.text =
                            ResUtil.getString(
                                R.string.i18n_order_cancel_fee_str,
                                formatNumberText(orderInfoModel.billDetail?.cancelFee?.toString())
                            )
                        xlOrderFinishBinding.tvOrderCancelTips.visibility = View.VISIBLE
                        xlOrderFinishBinding.tvOrderCancelTips.text = ResUtil.getString(R.string.i18n_order_cancel_rule)
                        xlOrderFinishBinding.tvOrderCancelTips.setCompoundDrawablesWithIntrinsicBounds(
                            null, null,
                            ResUtil.getDrawable(R.drawable.module_order_cancel_rule_icon), null
                        )

                        xlOrderFinishBinding.tvOrderCancelTips.setOnClickListener {
                            XlRouterProxy.newInstance("sydavex://webview/home")
                                .put("url", cancelOrderRuleUrl)
                                .navigation()
                            SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        }

                    } else {
                        xlOrderFinishBinding.tvOrderStatus.text = ResUtil.getString(R.string.i18n_schedule_canceled)
                        xlOrderFinishBinding.tvOrderCancelTips.visibility = View.GONE
                    }
                }

                // Timeout tracking runs for carpool and ordinary orders alike, after either title
                // branch.
                if (orderInfoModel.orderStatus == OrderStatus.ORDER_TIMEOUT.value) {
                    sensorTimeOut(orderInfoModel.orderUuidList())
                }
                // Cancelled and timed-out orders never offer calling, donating or the more entry,
                // whatever the branch above chose.
                xlOrderFinishBinding.tvCallDriver.visibility = View.GONE
                xlOrderFinishBinding.llDonate.visibility = View.GONE
                xlOrderFinishBinding.tvMore.visibility = View.GONE
            }

            OrderStatus.SERVICE_CANCELED.value, OrderStatus.DRIVER_REJECTED.value -> {
                if (orderInfoModel.isRealCarpoolOrder()) {
                    rideShareOrderCancelUI(orderInfoModel)
                } else {
                    xlOrderFinishBinding.tvOrderStatus.text =
                        ResUtil.getString(R.string.i18n_schedule_canceled)
                    xlOrderFinishBinding.tvOrderCancelTips.visibility = View.VISIBLE
                    xlOrderFinishBinding.tvOrderCancelTips.text =
                        ResUtil.getString(R.string.i18n_order_refund_tips_2)
                }

                xlOrderFinishBinding.tvCallDriver.visibility = View.GONE
                xlOrderFinishBinding.llDonate.visibility = View.GONE
            }

            OrderStatus.UNPAID_CANCELED.value -> {
                if (orderInfoModel.isRealCarpoolOrder()) {
                    rideShareOrderCancelUI(orderInfoModel)
                } else {
                    xlOrderFinishBinding.tvOrderStatus.text =
                        ResUtil.getString(R.string.i18n_schedule_canceled)
                }
                xlOrderFinishBinding.tvCallDriver.visibility = View.GONE
                xlOrderFinishBinding.llDonate.visibility = View.GONE
            }

            else -> {
            }
        }

        // This runs after the status branch so the callback gets the title just set. For an
        // unhandled status it passes whatever text the view already held.
        syncTitle?.invoke(xlOrderFinishBinding.tvOrderStatus.text.toString())
        // orderEvaluateDialog is lateinit and must be assigned before any render, or this throws
        // UninitializedPropertyAccessException.
        orderEvaluateDialog.setEpOrder(orderInfoModel?.isEpOrder() ?: false)
        // A missing uuid is passed as an empty string.
        orderEvaluateDialog.setOrderUuid(orderInfoModel?.orderUuid ?: "")
        // toString on a nullable value gives the text "null" when orderFrom is absent.
        orderEvaluateDialog.setOrderType(orderInfoModel?.orderFrom.toString())
        orderEvaluateDialog.setRideShareOrder(orderInfo.isRealCarpoolOrder())
        orderEvaluateDialog.setThirdPartyFulfillment(orderInfoModel?.isThirdPartyFulfillment)
    }

    /**
     * Returns null when billPayStatus is missing, even for statuses whose text ignores refunds,
     * and for any status not listed.
     */
    private fun getRideShareSubTitleOrderCancelled(orderInfoModel: OrderInfoModel): String? {
        val billPayStatus = orderInfoModel.billPayStatus ?: return null
        val orderStatus = orderInfoModel.orderStatus
        val isRefundProcessing = billPayStatus == BillPayStatus.REFUND_PROCESSING.value
        val isRefundSuccess = billPayStatus == BillPayStatus.REFUND_SUCCESS.value
        val isRefundFailed = billPayStatus == BillPayStatus.REFUND_FAILED.value
        return when (orderStatus) {
            OrderStatus.USER_CANCELLED.value -> {
                when {
                    // A failed refund shares the pending text. Any pay status other than the three
                    // refund states gets the unpaid wording.
                    isRefundProcessing || isRefundFailed ->
                        "你已主动取消订单，若有需要可重新预约。退款预计1个工作日原路退回"

                    isRefundSuccess ->
                        "你已主动取消订单，若有需要可重新预约。退款已原路退回"

                    else ->
                        "你已主动取消订单，若有需要可重新预约。本单未支付，不涉及退款"
                }
            }

            OrderStatus.DRIVER_REJECTED.value -> {
                when {
                    isRefundProcessing || isRefundFailed ->
                        "抱歉，车主因故不能接驾。若有需要可重新预约。退款预计1个工作日原路退回"

                    isRefundSuccess ->
                        "抱歉，车主因故不能接驾。若有需要可重新预约。退款已原路退回"

                    else ->
                        "抱歉，车主因故不能接驾。若有需要可重新预约。本单未支付，不涉及退款"
                }
            }

            OrderStatus.ORDER_TIMEOUT.value -> {
                when {
                    isRefundProcessing || isRefundFailed ->
                        "抱歉，暂无顺路车主应答。退款预计1个工作日原路退回"

                    isRefundSuccess ->
                        "抱歉，暂无顺路车主应答。退款已原路退回"

                    else ->
                        "抱歉，暂无顺路车主应答。本单未支付，不涉及退款"
                }
            }

            // Service-cancelled and unpaid-cancelled orders get fixed text whatever the refund
            // state.
            OrderStatus.SERVICE_CANCELED.value -> {
                "若有需要可重新预约"
            }

            OrderStatus.UNPAID_CANCELED.value -> {
                "抱歉，暂无顺路车主应答。本单未支付，不涉及退款"
            }

            else -> return null
        }
    }

    /**
     * 获取副标题文案
     */
    val subTitleText: String
        get() = xlOrderFinishBinding.tvOrderCancelTips.text.toString()
}
