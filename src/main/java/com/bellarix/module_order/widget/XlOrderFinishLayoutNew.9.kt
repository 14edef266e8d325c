package com.bellarix.module_order.widget

import android.content.Context
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.util.ResUtil
import com.sydavex.util.parseIntOrZero
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.hasDynamicDiscount
import com.bellarix.lib_common_base.model.isPersonalOrder
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.data.model.PaymentStatus
import com.bellarix.module_order.databinding.ActivityOrderDetailNewBinding
import com.bellarix.module_order.databinding.XlOrderFinishBinding
import com.bellarix.sensors.core.XLSensors

/**
 * Builds the finished-order bill from the order's billDetail: cost rows, then discounts, cancel
 * fee, refunds and the unpaid amount, each under its own title.
 */
class XlOrderFinishLayoutNew @JvmOverloads constructor(
    context: Context,
) : LinearLayoutCompat(context) {
    private val TAG = ""
    private lateinit var xlOrderFinishBinding: XlOrderFinishBinding
    private var orderInfo: OrderInfoModel? = null
    private var orderDetailBinding: ActivityOrderDetailNewBinding? = null

    /**
     * Returns before touching any view when there is no order or no billDetail, so earlier content
     * stays as it was. Amounts come in as strings in fen and go through formatFen for display.
     */
    private fun renderOldItems(refundStatus: PaymentStatus) {
        val orderInfo = this.orderInfo ?: return
        val billDetail = orderInfo.billDetail ?: return
        val totalPriceFenWithoutRefundAddDynamic = billDetail.totalPriceFenWithoutRefundAddDynamic
        // A null total gives 0, and the pre-discount row is drawn only when the total is positive.
        // For example, "1250" shows a row and null shows none.
        var totalOrderCost = if (totalPriceFenWithoutRefundAddDynamic != null) totalPriceFenWithoutRefundAddDynamic.parseIntOrZero() else 0
        if (totalOrderCost > 0) {
            // The label comes from the city of the first address. With an empty address list, a
            // null city id is passed on.
            xlOrderFinishBinding.llCostItems.addView(
                XlCostListItem(context).renderData(
                    GeneralConfigManager.getFixedPriceTextByCityId(orderInfo.addrInfo.firstOrNull()?.cityId?.toInt()),
                    ResUtil.getStringFormat(R.string.i18n_order_bill_price_unit, formatFen(billDetail.totalPriceFenWithoutRefundAddDynamic)), 0,
                    "(优惠前)",
                )
                    .setLeftTextColor(
                        ResUtil.getColor(
                            R.color.c_d9000000
                        )
                    )
                    .setRightTextColor(
                        ResUtil.getColor(
                            R.color.black_85_percent
                        )
                    )
                    .setLeftSubTextColor(
                        ResUtil.getColor(
                            R.color.c_A6000000
                        )
                    )
                    .setLeftTextSize(SizeUtils.sp2px(14f))
                    .setRightTextSize(SizeUtils.sp2px(14f))
                    .setLeftSubTextSize(SizeUtils.sp2px(14f))
            )
        }
        val userRearBillItems = billDetail.userRearBillItems
        userRearBillItems?.forEach {
            // Rear bill items of type "6901" are never listed.
            if(it.billType == "6901") {
                return@forEach
            }
            xlOrderFinishBinding.llCostItems.addView(renderItem(it.billName, it.amountText, getBillMsg(it.billName, it.billNameAppendMsg)))
        }
        val userPreBillItems = billDetail.userPreBillItems
        userPreBillItems?.forEach {
            // Only pre-bill items of these three types are listed. All other pre-bill types are
            // dropped.
            if (listOf("5", "1007", "1201").contains(it.billType)) {
                val xlCostListItem = XlCostListItem(context)
                    xlCostListItem.renderData(
                    it.billName,
                    it.amountText,
                    0,
                    getBillMsg(it.billName, it.billNameAppendMsg)
                ).setLeftTextColor(ResUtil.getColor(R.color.c_d9000000))
                    .setRightTextColor(ResUtil.getColor(R.color.black_85_percent))
                    .setLeftSubTextColor(ResUtil.getColor(R.color.c_A6000000))
                    .setLeftTextSize(SizeUtils.sp2px(14f))
                    .setRightTextSize(SizeUtils.sp2px(14f))
                    .setLeftSubTextSize(SizeUtils.sp2px(14f))
                xlOrderFinishBinding.llCostItems.addView(xlCostListItem)
            }
        }
        // Cleared first so that a repeated render does not stack the same discount rows twice.
        xlOrderFinishBinding.llDiscountItems.removeAllViews()
        billDetail.userDiscountDetailResp?.orderCouponRespList?.forEach {
            xlOrderFinishBinding.llDiscountItems.addView(
                XlCostListItem(context).renderData(
                    ResUtil.getString(R.string.i18n_order_discount_coupon),
                    ResUtil.getStringFormat(
                        R.string.i18n_order_bill_return,
                        formatFen(it.discountAmountFen)
                    ),
                    0
                )
                    .setLeftTextColor(ResUtil.getColor(R.color.c_d9000000))
                    .setRightTextColor(ResUtil.getColor(R.color.c_d9000000))
                    .setLeftTextSize(SizeUtils.sp2px(14f))
                    .setRightTextSize(SizeUtils.sp2px(14f))
            )
        }
        billDetail.userDiscountDetailResp?.orderDiscountRespList?.forEach {
            xlOrderFinishBinding.llDiscountItems.addView(
                XlCostListItem(context).renderData(
                    ResUtil.getString(R.string.i18n_order_discount_coupon3),
                    ResUtil.getStringFormat(R.string.i18n_order_bill_return, formatFen(it.discountAmountFen)), 0
                )
                    .setLeftTextColor(ResUtil.getColor(R.color.c_d9000000))
                    .setRightTextColor(ResUtil.getColor(R.color.c_d9000000))
                    .setLeftTextSize(SizeUtils.sp2px(14f))
                    .setRightTextSize(SizeUtils.sp2px(14f))
            )
        }
        // This row uses the price-unit format, unlike the coupon rows above, which use the return
        // format.
        if (orderInfo.hasDynamicDiscount()) {
            xlOrderFinishBinding.llDiscountItems.addView(
                XlCostListItem(context)
                    .renderData(ResUtil.getString(R.string.i18n_order_discount_coupon2), ResUtil
                        .getStringFormat(R.string.i18n_order_bill_price_unit, formatFen(orderInfo.dynamicDiscountAmount.toString())), 0)
                    .setLeftTextColor(ResUtil.getColor(R.color.c_d9000000))
                    .setRightTextColor(ResUtil.getColor(R.color.c_d9000000))
                    .setLeftTextSize(SizeUtils.sp2px(14f))
                    .setRightTextSize(SizeUtils.sp2px(14f))
            )
        }

        // A null cancel fee counts as 0. The title and row are shown only for a positive fee.
        if ((billDetail.cancelFee ?: 0L) > 0L) {
            xlOrderFinishBinding.xlclCancelFee
                .renderData("取消费", ResUtil.getStringFormat(R.string.i18n_order_bill_return,
                    formatFen((billDetail.cancelFee
                        ?: 0L).toString())), 0)
                .setLeftTextColor(ResUtil.getColor(R.color.black_85_percent))
                .setRightTextColor(ResUtil.getColor(R.color.black_85_percent))
                .setLeftTextSize(SizeUtils.sp2px(14f))
                .setRightTextSize(SizeUtils.sp2px(14f))
            xlOrderFinishBinding.cancelFeeTitle.visibility = View.VISIBLE
            xlOrderFinishBinding.xlclCancelFee.visibility = VISIBLE
        } else {
            xlOrderFinishBinding.cancelFeeTitle.visibility = View.GONE
            xlOrderFinishBinding.xlclCancelFee.visibility = GONE
        }

        //如果优惠标题下面是空的，标题设置为gone
        if (xlOrderFinishBinding.llDiscountItems.childCount > 0) {
            xlOrderFinishBinding.discountTitle.visibility = VISIBLE
            xlOrderFinishBinding.llDiscountItems.visibility = View.VISIBLE
        } else {
            xlOrderFinishBinding.discountTitle.visibility = GONE
            xlOrderFinishBinding.llDiscountItems.visibility = View.GONE
        }

        //退款部分
        xlOrderFinishBinding.llRefundItems.removeAllViews()
        // Shown by default here. The status check below may hide it again after the rows have been
        // built, so that check has to come later than this line.
        xlOrderFinishBinding.llRefundItems.visibility = View.VISIBLE
        xlOrderFinishBinding.refundTitle.visibility = VISIBLE
        // A missing refunded amount counts as 0, and the row appears only for a positive amount.
        // The label differs for orders where isPersonalOrder() is true.
        if ((orderInfo.billDetail?.totalRefundedPriceFen?.parseIntOrZero() ?: 0) > 0) {
            xlOrderFinishBinding.llRefundItems.addView(
                XlCostListItem(context).renderData(
                    if (orderInfo.isPersonalOrder()) "已退款至企业账户" else "已退款",
                    ResUtil.getStringFormat(R.string.i18n_order_bill_price_unit, formatFen(orderInfo.billDetail?.totalRefundedPriceFen)), 0
                )
                    .setLeftTextColor(ResUtil.getColor(R.color.c_d9000000))
                    .setRightTextColor(ResUtil.getColor(R.color.c_d9000000))
                    .setLeftTextSize(SizeUtils.sp2px(14f))
                    .setRightTextSize(SizeUtils.sp2px(14f))
            )
        }

        if ((orderInfo.billDetail?.totalRefundingPriceFen?.parseIntOrZero() ?: 0) > 0) {
            xlOrderFinishBinding.llRefundItems.addView(
                XlCostListItem(context).renderData(
                    "退款中", ResUtil.getStringFormat(R.string.i18n_order_bill_price_unit, formatFen(orderInfo.billDetail?.totalRefundingPriceFen)),
                    0
                )
                    .setLeftTextColor(ResUtil.getColor(R.color.color_F67600))
                    .setRightTextColor(ResUtil.getColor(R.color.color_F67600))
                    .setLeftTextSize(SizeUtils.sp2px(14f))
                    .setRightTextSize(SizeUtils.sp2px(14f))
            )
        }

        // Refund rows stay hidden unless the payment status is Refunding or Refunded, even when
        // the amounts are positive.
        if (refundStatus != PaymentStatus.Refunding && refundStatus != PaymentStatus.Refunded) {
            xlOrderFinishBinding.llRefundItems.visibility = View.GONE
            xlOrderFinishBinding.refundTitle.visibility = GONE
        }

        // Old unpaid rows are cleared only on this path. Otherwise the whole section is hidden, so
        // stale rows cannot show.
        if ((orderInfo.billDetail?.totalUnpaidPriceFen?.parseIntOrZero() ?: 0) > 0) {
            xlOrderFinishBinding.llUnpaidItems.removeAllViews()
            xlOrderFinishBinding.llUnpaidItems.addView(
                XlCostListItem(context).renderData(
                    ResUtil.getString(R.string.i18n_main_order_to_pay),
                    ResUtil.getStringFormat(R.string.i18n_order_bill_price_unit, formatFen(orderInfo.billDetail?.totalUnpaidPriceFen)), 0
                )
                    .setLeftTextColor(ResUtil.getColor(R.color.color_F67600))
                    .setRightTextColor(ResUtil.getColor(R.color.color_F67600))
                    .setLeftTextSize(SizeUtils.sp2px(14f))
                    .setRightTextSize(SizeUtils.sp2px(14f))
            )
            xlOrderFinishBinding.llUnpaidItems.visibility = View.VISIBLE
            xlOrderFinishBinding.unpaidTitle.visibility = VISIBLE
        } else {
            xlOrderFinishBinding.llUnpaidItems.visibility = View.GONE
            xlOrderFinishBinding.unpaidTitle.visibility = GONE
        }

    }

    /**
     * Gives rear bill items the same 14sp text and colours as the pre-bill rows. sp2px turns the
     * size into pixels for the current display.
     */
    private fun renderItem(billName: String, amountText: String, leftSubText: String): XlCostListItem {
        val xlCostListItem = XlCostListItem(context)
        xlCostListItem
            .renderData(billName, amountText, 0, leftSubText)
            .setLeftTextColor(ResUtil.getColor(R.color.c_d9000000))
            .setRightTextColor(ResUtil.getColor(R.color.black_85_percent))
            .setLeftSubTextColor(ResUtil.getColor(R.color.c_A6000000))
            .setLeftTextSize(SizeUtils.sp2px(14f))
            .setRightTextSize(SizeUtils.sp2px(14f))
            .setLeftSubTextSize(SizeUtils.sp2px(14f))
        return xlCostListItem
    }


    private fun setPayEvent() {
        XLSensors.logger().logPrinter().e(TAG, "setPayEvent 设置支付点击事件")
        // With no binding, the safe call means no listener is set at all.
        orderDetailBinding?.rlPay?.setOnClickListener {
        }
    }
}
