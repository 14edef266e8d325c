package com.bellarix.module_order.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import com.ellenia.wp.aerial.Aerial
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sydavex.base.config.commentConfig
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.constant.enums.PaymentApplyScene
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.sensor.payEntranceClick
import com.sydavex.util.DevLog
import com.sydavex.util.ResUtil
import com.sydavex.util.parseIntOrZero
import com.sydavex.util.parseLongOrZero
import com.bellarix.lib_common_base.model.BillDetail
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.RatingFeedbackModel
import com.bellarix.lib_common_base.model.isCarOwnerOrder
import com.bellarix.lib_common_base.model.isEpOrder
import com.bellarix.lib_common_base.model.isViaOrder
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.data.model.PaymentStatus
import com.bellarix.module_order.databinding.XlOrderFinishBinding
import com.bellarix.module_order.dialog.OrderEvaluateDialog
import com.bellarix.module_order.view.new_order_detail.NewOrderDetailViewModel
import com.bellarix.module_order.view.orderDetail.OrderDetailViewModel
import com.bellarix.sensors.core.XLSensors
import com.bellarix.toast.user.showWarnMessage

class XlOrderFinishLayoutNew : LinearLayoutCompat {

    var orderDetailViewModel: NewOrderDetailViewModel? = null
    var orderInfo: OrderInfoModel? = null
    private val TAG = XlOrderFinishLayoutNew::class.java.simpleName
    /**
     * Must be assigned before refreshTitleRatingUi or renderRatingUi runs, or access throws.
     */
    lateinit var orderEvaluateDialog: OrderEvaluateDialog
    private var ivRating = ArrayList<ImageView>()
    private val xlOrderFinishBinding: XlOrderFinishBinding

    constructor(context: Context) : super(context) {}

    init {

        // attachToRoot is true, so the inflated layout becomes this view's child.
        xlOrderFinishBinding = XlOrderFinishBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private fun onPayClick(view: View) {

        DevLog.log(TAG, "xlOrderFinishBinding.rlPay.OnClick", "支付后置费用")

        XLSensors.logger().createOffline().e(TAG, "发起支付${orderInfo?.orderUuid}")

        orderDetailViewModel?.apply {
            val info = this@XlOrderFinishLayoutNew.orderInfo
            // City id comes from the first address and falls back to 0; the scene is delivered
            // payment only for SEND_BILL orders.
            if (info != null && info.isAggregationOrder()) {
                orderPostPayingNew(
                    info.addrInfo?.firstOrNull()?.cityId?.toIntOrNull() ?: 0,
                    info.requestBasicNo ?: "",
                    info.payAmountInfo?.currNeedPayAmountFen ?: 0,
                    (if (info.orderStatus == OrderStatus.SEND_BILL.value) PaymentApplyScene.DELIVERED_PAYMENT else PaymentApplyScene.ORDER_PROCESSING_PAYMENT).name
                )
            } else if (info != null && isEpOrder(info)) {
                // Only the EP branch raises the loading state here.
                showPayLoading.value = true
                epOrderPostPaying(info.epId ?: "", info.orderId ?: "", info.billDetail?.totalUnpaidPriceFen?.parseIntOrZero() ?: 0)
            } else {

                // This branch casts the view model to OrderDetailViewModel, so it must be that
                // type for non-aggregation, non-EP orders.
                val totalUnpaidPriceFen = info?.billDetail?.totalUnpaidPriceFen
                val orderId = info?.orderId

                // Payment is requested only when both the amount and the order id are present.
                if (totalUnpaidPriceFen != null && orderId != null) {

                    (this as OrderDetailViewModel).orderPostPaying(
                        totalUnpaidPriceFen,
                        orderId,
                        orderFrom = info.orderFrom ?: OrderFrom.GeneralOrder.type
                    )
                }

                // The extra-charge event fires whenever totalRearPriceFen is present, even if no
                // payment was requested above.
                info?.billDetail?.totalRearPriceFen?.let { fee ->
                    OrderSensor.Builder()
                        .putParams("extra_amount", fee)
                        .putParams("order_uuid", info.orderUuid.toString()) //订单id
                        .putParams("is_via", if (isViaOrder(info)) 1 else 2) //1为是，2为否
                        .putParams("order_sub_type", info.orderSubType ?: "") //订单类型
                        .putParams("order_from", info.orderFrom?.toString() ?: "") //订单来源
                        .build("extra_charge_pay")
                        .trace()
                }
            }

            // Runs for every branch, but only when a view model is set.
            payEntranceClick(info)
        }
        // Tracked even when no view model is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Returns what follows billName at the start of billNameAppendMsg, e.g. "Fee" and "Fee(night)"
     * give "(night)"; empty if either is empty or the prefix does not match.
     */
    private fun getBillMsg(billName: String?, billNameAppendMsg: String?): String {
        if (billName.isNullOrEmpty()) return ""
        if (billNameAppendMsg.isNullOrEmpty()) return ""

        return if (billNameAppendMsg.startsWith(billName)) {
            billNameAppendMsg.substring(billName.length)
        } else ""
    }


    private fun getPaymentStatus(billDetail: BillDetail?): PaymentStatus {
        val totalUnpaidPriceFen = billDetail?.totalUnpaidPriceFen?.parseIntOrZero() ?: 0
        val totalRefundingPriceFen = billDetail?.totalRefundingPriceFen?.parseIntOrZero() ?: 0
        val totalRefundedPriceFen = billDetail?.totalRefundedPriceFen?.parseIntOrZero() ?: 0

        // Unpaid outranks refunding, which outranks refunded: unpaid 0, refunding 500, refunded
        // 300 gives Refunding.
        return if (totalUnpaidPriceFen > 0) {
            PaymentStatus.PendingPayment
        } else if (totalRefundingPriceFen > 0) {
            PaymentStatus.Refunding
        } else if (totalRefundedPriceFen > 0) {
            PaymentStatus.Refunded
        } else {
            PaymentStatus.None
        }
    }

    private fun updateCostListLayoutParams() {
        val bgRes = R.drawable.module_order_bill_background
        val paddingVertical = SizeUtils.dp2px(12f)
        val paddingHorizontal = SizeUtils.dp2px(6f)
        val marginHorizontal = SizeUtils.dp2px(12f)
        // The negative top margin pulls the list 4dp up over the view above it.
        val marginVertical = SizeUtils.dp2px(-4f)

        xlOrderFinishBinding.llCostList.setBackgroundResource(bgRes)
        xlOrderFinishBinding.llCostList.setPadding(0,paddingVertical,0,0)

        val layoutParams = xlOrderFinishBinding.llCostList.layoutParams as LayoutParams
        layoutParams.setMargins(marginHorizontal, marginVertical, marginHorizontal, 0)
        xlOrderFinishBinding.llCostList.layoutParams = layoutParams

        xlOrderFinishBinding.rlExpenses.setPadding(0, paddingHorizontal, 0, paddingVertical)
    }

    private fun renderContentRatingUi(orderInfo: OrderInfoModel?) {
        xlOrderFinishBinding.llRating.removeAllViews()
        xlOrderFinishBinding.llRating.visibility = View.VISIBLE

        // 可点击的评分星星
        repeat(5) { index ->
            val star = ImageView(context)
            val layoutParams = LayoutParams(SizeUtils.dp2px(36f), SizeUtils.dp2px(36f))
            // The first star gets no start margin so the row starts flush.
            layoutParams.marginStart = if (index != 0) SizeUtils.dp2px(12f) else SizeUtils.dp2px(0f)
            star.layoutParams = layoutParams
            star.setImageResource(R.drawable.module_order_btn_rating_star)
            // Rating is allowed only when canRate is absent or exactly 1.0; any other value makes
            // the tap only tracked.
            star.setOnClickListener { clickedView ->
                if (orderInfo?.canRate == null || orderInfo?.canRate == 1.0) {
                    // 超过评价时限则不再允许评价
                    val elapsed = Aerial.currentTimeMillis() - (orderInfo?.completeTime?.parseLongOrZero() ?: 0L)
                    val commentTimeout = commentConfig.commentTimeout
                    // The fallback timeout is 259200000 ms, which is 72 hours; it applies only
                    // when commentConfig gives no value.
                    if (elapsed > (commentTimeout ?: 259200000L)) {
                        showWarnMessage(context, commentConfig.timeoutToastContent)
                        // The click is still tracked before the early return, so timed-out taps
                        // are recorded too.
                        SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
                        return@setOnClickListener
                    }
                    setRating(index)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
            }
            ivRating.add(star)
            xlOrderFinishBinding.llRating.addView(star)
        }
    }

    private fun updateFeedbackProgress(feedbackStatus: Int) {
        // Status 10 shows bar_1 and 20 shows bar_0; any other status leaves the image unchanged.
        if (feedbackStatus == 10 || feedbackStatus == 20) {
            xlOrderFinishBinding.feedbackProgressBar.setImageResource(
                if (feedbackStatus == 10) R.drawable.feedback_progress_bar_1 else R.drawable.feedback_progress_bar_0
            )
        }
    }

    /**
     * 刷新导航栏展示评价
     */
    fun refreshTitleRatingUi(ratingFeedbackModel: RatingFeedbackModel?) {
        ratingFeedbackModel?.let {
            updateFeedbackProgress(ratingFeedbackModel.feedbackStatus)
            xlOrderFinishBinding.feedbackProgressBarTextCenter.text =
                ratingFeedbackModel.feedbackProcessText
            xlOrderFinishBinding.feedbackProgressBarTextEnd.text =
                ratingFeedbackModel.feedbackCompletedText
            xlOrderFinishBinding.tvEvaluateTag.text = ratingFeedbackModel.statusText
            orderEvaluateDialog.setStatusText(ratingFeedbackModel.statusText)
        }
    }


    private fun renderTitleRatingUi() {
        xlOrderFinishBinding.llTitleRating.removeAllViews()
        xlOrderFinishBinding.llTitleRating.visibility = View.VISIBLE
        // The title row replaces the clickable stars and shows the feedback progress bar.
        xlOrderFinishBinding.llRating.visibility = View.GONE
        xlOrderFinishBinding.feedbackProgressBarCl.visibility = View.VISIBLE

        //region 展示等级评价
        repeat(5) { index ->
            val ivRating = ImageView(context)
            val layoutParams =
                LayoutParams(SizeUtils.dp2px(14f), SizeUtils.dp2px(14f))
            if (0 != index) {
                layoutParams.marginStart =
                    SizeUtils.dp2px(2f)
            } else {
                layoutParams.marginStart =
                    SizeUtils.dp2px(0f)
            }
            ivRating.layoutParams = layoutParams

            ivRating.setImageResource(R.drawable.module_order_btn_rating_star)
            this@XlOrderFinishLayoutNew.ivRating.add(ivRating)
            xlOrderFinishBinding.llTitleRating.addView(ivRating)
        }
        //endregion 展示等级评价
    }

    private fun renderRatingUi(orderInfo: OrderInfoModel?) {
        xlOrderFinishBinding.tvReward.text = if (isCarOwnerOrder(orderInfo)) "打赏车主" else "打赏司机"
        orderEvaluateDialog.setRatingComment(orderInfo?.ratingComment)
        val levelLine = orderEvaluateDialog.ratingTagsModel?.levelLine ?: 3
        // Both render paths append five stars to ivRating without clearing it, so it is cleared
        // here; the loop below indexes ivRating[0..4] and relies on exactly five entries.
        ivRating.clear()

        // 低分评价展示在标题栏，否则展示可点击的评分
        val rating = orderInfo?.ratingComment?.rating ?: 0
        // With levelLine 3, a rating of 1 to 3 goes to the title row; 0 (not rated) or 4 to 5
        // shows the clickable stars.
        if (rating in 1..levelLine) {
            renderTitleRatingUi()
        } else {
            renderContentRatingUi(orderInfo)
        }

        // The evaluation block appears only for completed orders; when rating is closed it shows
        // an existing comment or hides entirely.
        if (orderInfo != null && orderInfo.orderStatus == OrderStatus.COMPLETED.value) {
            if (orderInfo.canRate != null && orderInfo.canRate != 1.0) {
                if (orderInfo.ratingComment != null) {
                    xlOrderFinishBinding.llEvaluate.visibility = View.VISIBLE
                    for (i in 0 until 5) {
                        // Lights indices below the rating: rating 3 fills stars 0, 1 and 2; rating
                        // 0 fills none.
                        if (i <= (orderInfo.ratingComment?.rating ?: 0) - 1) {
                            ivRating[i].setImageResource(R.drawable.module_order_btn_rating_staron)
                        } else {
                            ivRating[i].setImageResource(R.drawable.module_order_btn_rating_star)
                        }
                    }
                    val ratingTexts = listOf(
                        "非常不满意，体验太差",
                        "不满意，体验比较差",
                        "一般满意，继续改善",
                        "满意，仍需改善",
                        "非常满意，无可挑剔"
                    )
                    xlOrderFinishBinding.tvEvaluateTips.text = ResUtil.getString(R.string.i18n_order_evaluate_tips_2)
                    xlOrderFinishBinding.tvEvaluateTag.visibility = View.VISIBLE
                    val currentRating = orderInfo.ratingComment?.rating ?: 0
                    // Ratings outside 1..5 would index past ratingTexts, so the tag keeps its
                    // previous text then.
                    if (currentRating in 1..5) {
                        xlOrderFinishBinding.tvEvaluateTag.text = ratingTexts[currentRating - 1]
                    }
                    xlOrderFinishBinding.evaluateResult.visibility = View.VISIBLE
                } else {
                    xlOrderFinishBinding.llEvaluate.visibility = View.GONE
                }
            } else {
                xlOrderFinishBinding.llEvaluate.visibility = View.VISIBLE
                xlOrderFinishBinding.evaluateResult.visibility = View.GONE
                xlOrderFinishBinding.tvEvaluateTips.text = if (isCarOwnerOrder(orderInfo)) {
                    ResUtil.getString(R.string.i18n_order_evaluate_tips_3)
                } else {
                    ResUtil.getString(R.string.i18n_order_evaluate_tips_1)
                }
            }
        } else {
            xlOrderFinishBinding.llEvaluate.visibility = View.GONE
        }
    }

}
