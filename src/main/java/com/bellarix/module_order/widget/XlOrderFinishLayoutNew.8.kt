package com.bellarix.module_order.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.sensor.payEntrance
import com.sydavex.util.ResUtil
import com.sydavex.util.fenToYuan
import com.sydavex.util.parseIntOrZero
import com.sydavex.util.trimTrailingZeros
import com.bellarix.lib_common_base.model.DetailList
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.isCompanyOrder
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.data.model.PaymentStatus
import com.bellarix.module_order.databinding.ActivityOrderDetailNewBinding
import com.bellarix.module_order.databinding.XlOrderFinishBinding

// Renders the bill summary, the fee list and the pay button of a finished order.
class XlOrderFinishLayoutNew @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    LinearLayoutCompat(context!!, attrs, defStyle) {
    private lateinit var xlOrderFinishBinding: XlOrderFinishBinding
    private var orderDetailBinding: ActivityOrderDetailNewBinding? = null


    private var lastOrderStatus = 0


    /**
     * Renders the headline amount, the fee rows and the pay bar from one order snapshot. It may
     * run repeatedly, so every view it touches is reset or overwritten rather than assumed fresh.
     */
    private fun renderBillUi(orderInfo: OrderInfoModel?) {
        // Without billDetail nothing is rendered, and the views keep whatever they showed before.
        if (orderInfo?.billDetail == null) return

        //退款金额
        val totalRefundingPriceFen = when {
            // A refund still in progress takes priority over one already completed. For example,
            // refunding "0" and refunded "500" gives "500", and both at zero gives "0".
            orderInfo.billDetail?.totalRefundingPriceFen
                ?.let { it.parseIntOrZero() > 0 } == true ->
                orderInfo.billDetail?.totalRefundingPriceFen

            orderInfo.billDetail?.totalRefundedPriceFen
                ?.let { it.parseIntOrZero() > 0 } == true ->
                orderInfo.billDetail?.totalRefundedPriceFen

            else -> "0"
        }
        val refundStatus = getPaymentStatus(orderInfo.billDetail)
        // The top-right text shows the unpaid amount while payment is pending, and the refund
        // amount in every other state.
        val rightTopText = if (refundStatus == PaymentStatus.PendingPayment) {
            orderInfo.billDetail?.totalUnpaidPriceFen.formatNumberText()
        } else {
            totalRefundingPriceFen.formatNumberText()
        }

        //总体计费
        if (orderInfo.isAggregationOrder()) {
            // Aggregation orders take the headline amount, unit and label from feeDetail.title
            // instead of billDetail.
            xlOrderFinishBinding.xlclCost.renderData(
                orderInfo.feeDetail?.title?.realPaidAmountFen?.let {
                    it.fenToYuan()?.trimTrailingZeros()
                }.toString(),
                "费用明细",
                0,
                orderInfo.feeDetail?.title?.unit,
                orderInfo?.feeDetail?.title?.realPaidAmountTxt,
                null,
                null
            ).setLeftTextColor(ResUtil.getColor(R.color.black_85_percent), true)
                .setTvRightTextTopMargin(8f)
                .setRightTextColor(ResUtil.getColor(R.color.c_A6000000))
                .setLeftTextFontFamilyToMisansBold()
                .setLeftTextSize(SizeUtils.sp2px(24f))
                .setRightTextSize(SizeUtils.sp2px(12f))
                .setLeftSubTextColor(ResUtil.getColor(R.color.c_A6000000))
                .setLeftSubTextSize(SizeUtils.sp2px(12f))
            xlOrderFinishBinding.xlclCost.setTvRefundTag(orderInfo.feeDetail?.title)

        } else {
            xlOrderFinishBinding.xlclCost.renderData(
                orderInfo.billDetail?.totalRealPaidedPriceFen?.formatNumberText().toString(),
                "费用明细",
                0,
                "元",
                "实付款",
                refundStatus,
                rightTopText
            ).setLeftTextColor(ResUtil.getColor(R.color.black_85_percent), true)
                .setTvRightTextTopMargin(8f)
                .setRightTextColor(ResUtil.getColor(R.color.c_A6000000))
                .setLeftTextFontFamilyToMisansBold()
                .setLeftTextSize(SizeUtils.sp2px(24f))
                .setRightTextSize(SizeUtils.sp2px(12f))
                .setLeftSubTextColor(ResUtil.getColor(R.color.c_A6000000))
                .setLeftSubTextSize(SizeUtils.sp2px(12f))
        }

        // Fee rows are only appended below, so the list must be cleared first or each re-render
        // would duplicate them.
        xlOrderFinishBinding.llCost.removeAllViews()

        val detailList = orderInfo.feeDetail?.list ?: emptyList()

        // 判断走新版还是旧版渲染：
        // 1. 聚合订单（isAggregationOrder）：总是走新版
        // 2. 普通订单：如果 feeDetail.downgrade == false 且 list 不为空，走新版；否则走旧版降级
        if (orderInfo.isAggregationOrder()) {
            // 聚合订单，总是渲染新版
            renderNewFeeDetail(detailList)
        } else if (orderInfo.feeDetail?.downgrade == false && detailList.isNotEmpty()) {
            // 普通订单，降级开关=false，且 list 不为空，渲染新版
            renderNewFeeDetail(detailList)
        } else {
            // 普通订单，其余情况渲染旧版
            renderOldItems(refundStatus)
        }

        //聚合单展示
        if (orderInfo.isAggregationOrder()) {
            // A missing title label shows as empty text.
            xlOrderFinishBinding.xlclCost.setPaymentStatusText(orderInfo.feeDetail?.title?.realPaidAmountTxt ?: "")
            // The elvis operator binds tighter than the comparison, so a missing amount counts as
            // 0 and hides the pay button.
            if (orderInfo?.payAmountInfo?.currNeedPayAmountFen ?: 0 > 0) {
                orderDetailBinding?.rlPay?.visibility = View.VISIBLE
                orderDetailBinding?.tvPaySubtitle.setGone()

                //待支付显示支付按钮
                orderDetailBinding?.payBg?.setBackgroundResource(R.drawable.module_order_shape_category_pay_btn)
                orderDetailBinding?.tvPay?.setTextColor(Color.WHITE)
                orderDetailBinding?.tvPay?.text = ResUtil.getStringFormat(
                    R.string.i18n_order_confirm_the_payment,
                    orderInfo.payAmountInfo?.currNeedPayAmountFen.toString().formatNumberText()
                )
                setPayEvent()

                // The pay-entrance event fires once per order status, not on every re-render.
                // Because lastOrderStatus starts at 0, a first status of 0 never fires it.
                if (orderInfo.orderStatus != lastOrderStatus) {
                    payEntrance(orderInfo)
                    lastOrderStatus = orderInfo.orderStatus
                }
            } else {
                // With nothing to pay, the pay bar stays visible only when
                // isRideShareOrderCancelStatus holds.
                orderDetailBinding?.rlPay?.visibility =
                    if (isRideShareOrderCancelStatus(orderInfo)) VISIBLE else GONE
                orderDetailBinding?.tvPaySubtitle.setGone()
                xlOrderFinishBinding.llCostList.visibility = View.GONE
            }
            updateCostListLayoutParams()
        } else {
            // For ordinary orders, an unparsable or missing unpaid amount counts as 0 and takes
            // the no-payment branch.
            if ((orderInfo?.billDetail?.totalUnpaidPriceFen?.parseIntOrZero() ?: 0) > 0) {
                // 待支付
                xlOrderFinishBinding.xlclCost.setPaymentStatusText("已支付")
                orderDetailBinding?.rlPay?.visibility = View.VISIBLE
                orderDetailBinding?.tvPaySubtitle.setGone()
                if (orderInfo.isCompanyOrder()) {
                    orderDetailBinding?.payBg?.setBackgroundResource(R.drawable.module_order_company_blue_btn_bg)
                    orderDetailBinding?.tvPay?.setTextColor(Color.WHITE) // 设置按钮文字颜色为白色
                    orderDetailBinding?.tvPay?.text = ResUtil.getStringFormat(
                        R.string.i18n_order_company_confirm_the_payment,
                        orderInfo.billDetail?.totalUnpaidPriceFen.formatNumberText()
                    )
                } else {
                    // 普通样式
                    orderDetailBinding?.payBg?.setBackgroundResource(R.drawable.module_order_shape_category_pay_btn)
                    orderDetailBinding?.tvPay?.setTextColor(Color.WHITE) // 设置按钮文字颜色为白色
                    orderDetailBinding?.tvPay?.text = ResUtil.getStringFormat(
                        R.string.i18n_order_confirm_the_payment,
                        orderInfo.billDetail?.totalUnpaidPriceFen.formatNumberText()
                    )
                }
                updateCostListLayoutParams()
                setPayEvent()
            } else {
                xlOrderFinishBinding.xlclCost.setPaymentStatusText("实付款")
                orderDetailBinding?.rlPay?.visibility =
                    if (isRideShareOrderCancelStatus(orderInfo)) VISIBLE else GONE
                xlOrderFinishBinding.llCostList.visibility = View.GONE
                updateCostListLayoutParams()
            }
        }

        // This must run after both branches above have set rlPay visibility, because the shadow
        // follows whatever they decided.
        val showPayBtn = orderDetailBinding?.rlPay?.visibility == View.VISIBLE
        if (showPayBtn) {
            orderDetailBinding?.shadow?.setVisible()
        } else {
            orderDetailBinding?.shadow?.setGone()
        }

        // This must run after the branches that may hide llCostList. The arrow points down when
        // the list is hidden and up when it is shown.
        if (xlOrderFinishBinding.llCostList.visibility == View.GONE) {
            xlOrderFinishBinding.xlclCost.setRightTextIcon(
                null, null, ResUtil.getDrawable(R.drawable.module_order_ic_arrows_down), null
            )
        } else {
            xlOrderFinishBinding.xlclCost.setRightTextIcon(
                null, null, ResUtil.getDrawable(R.drawable.module_order_ic_arrows_up), null
            )
        }
        // The category fee detail entry is shown only when isNeedCategoryFeeDetail holds,
        // independent of payment state.
        val hasPCAgg = orderInfo.isNeedCategoryFeeDetail()
        xlOrderFinishBinding.rlCostDetail.visibility = if (hasPCAgg) View.VISIBLE else View.GONE
    }

    /**
     * Appends one row per item to llCost and does not clear it, so the caller must clear it first.
     * A missing name or amount shows as empty text. Any color that is missing, or for which
     * tryParseColor yields null, falls back to c_d9000000.
     */
    private fun renderNewFeeDetail(feeDetailList: List<DetailList>) {
        feeDetailList.forEach { detailItem ->
            xlOrderFinishBinding.llCost.addView(
                XlCostListItem(context)
                    .renderData(detailItem.name ?: "", detailItem.amtTxt ?: "", 0, detailItem.subName)
                    .setLeftTextColor(
                        detailItem.nameColor?.let { tryParseColor(it) }
                            ?: ResUtil.getColor(R.color.c_d9000000)
                    )
                    .setRightTextColor(
                        detailItem.amtColor?.let { tryParseColor(it) }
                            ?: ResUtil.getColor(R.color.c_d9000000)
                    )
                    .setLeftSubTextColor(
                        detailItem.subNameColor?.let { tryParseColor(it) }
                            ?: ResUtil.getColor(R.color.c_d9000000)
                    )
                    .setLeftTextSize(SizeUtils.sp2px(14f))
                    .setRightTextSize(SizeUtils.sp2px(14f))
                    .setLeftSubTextSize(SizeUtils.sp2px(14f))
            )

            // A spiltLine of 1 adds a 0.5dp divider after the row, inset 12dp on each side with
            // 6dp below.
            if (detailItem.spiltLine == 1) {
                val line = View(getContext())
                val height = SizeUtils.dp2px(0.5f)
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height
                )
                layoutParams.leftMargin = SizeUtils.dp2px(12f)
                layoutParams.rightMargin = SizeUtils.dp2px(12f)
                layoutParams.bottomMargin = SizeUtils.dp2px(6f)
                line.layoutParams = layoutParams
                line.setBackgroundColor(ResUtil.getColor(R.color.black_10_percent))
                xlOrderFinishBinding.llCost.addView(line)
            }
        }

        // The new fee list replaces the old-style coupon, refund, unpaid and cancel-fee sections,
        // so they are hidden to avoid showing both.
        xlOrderFinishBinding.llCoupon.visibility = View.GONE
        xlOrderFinishBinding.llRefund.visibility = View.GONE
        xlOrderFinishBinding.tvTotalUnPaidedPrice.visibility = View.GONE
        xlOrderFinishBinding.vLineCancel.visibility = View.GONE
        xlOrderFinishBinding.xlclCancelFee.visibility = View.GONE
    }

}
