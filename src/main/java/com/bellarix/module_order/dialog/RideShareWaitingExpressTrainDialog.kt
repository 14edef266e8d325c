/*
 * Builds a popup that asks the user to confirm switching a waiting ride-share order to an express
 * call, and shows an estimated price. The constructor does all the setup. It inflates the layout
 * and picks the first price entry for which OO0o() is true, then fills the price, struck-through
 * total and coupon views. If no entry qualifies, it hides the price area and wires a retry button
 * instead. It then either shows a toast and creates no popup, or builds the popup with a subtitle
 * chosen by payment status. Afterwards, show and dismiss only act on that popup.
 */
package com.bellarix.module_order.dialog

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import com.sydavex.base.constant.enums.BillPayStatus
import com.sydavex.base.extendkt.OOO0
import com.sydavex.base.extendkt.OOOO
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.util.SpannerHelper
import com.sydavex.util.OOOO
import com.sydavex.util.OOOo
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.MCPriceInfo
import com.bellarix.lib_common_base.model.OO0o
import com.bellarix.lib_common_base.model.OOOO
import com.bellarix.lib_common_base.model.OOOo
import com.bellarix.lib_common_base.model.OOoO
import com.bellarix.lib_common_base.model.OOoo
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.module_order.databinding.DialogExpressTrainLayoutBinding
import com.bellarix.module_order.widget.OOOO
import com.bellarix.module_order.widget.multicategory.OOOO
import com.bellarix.popwindow.CommonPopUpWindow

/**
 * 顺风车等待应答时，改呼快车的确认弹窗
 */
class RideShareWaitingExpressTrainDialog(val activity: Activity,
                                         mcPriceCalcModel: MCPriceCalcModel?,
                                         orderInfoModel: OrderInfoModel,
                                         retCode: Int = 0,
                                         retMsg: Any? = null,
                                         crateOrder: (MCPriceCalcModel?) -> Unit,
                                         cancel: (String) -> Unit,
                                         gotoCostDesc: (MCPriceInfo) -> Unit,
                                         retry: (() -> Unit)? = null
) {

    /**
     * Inflated without a parent; it is attached later as the popup's custom view.
     */
    private val binding: DialogExpressTrainLayoutBinding =
        DialogExpressTrainLayoutBinding.inflate(LayoutInflater.from(activity), null, false)

    /**
     * Stays null when a toast message is shown instead, which turns show and dismiss into no-ops.
     */
    private var popupWindow: CommonPopUpWindow? = null
    /**
     * Decides whether the popup's buttons are visible; it is false only when no usable price entry
     * exists.
     */
    private var showBtn = false

    init {
        showBtn = true
        var toastMsg = ""
        // A null or empty list, or one where no entry passes OO0o(), falls through to the run
        // branch below.
        mcPriceCalcModel?.priceInfoList?.firstOrNull { it.OO0o() }?.let {
            // 正常返回价格
            binding.priceContainer.OOO0()
            binding.fixedPriceContainer.OOOO()
            binding.fixedPriceText.setText(GeneralConfigManager.getFixedPriceTextByCityId(mcPriceCalcModel.cityId))
            // A missing realPayFee is shown as 0.
            binding.realPayFeeText.setText(OOOo((it.realPayFee ?: 0L).OOOO()))
            updateTotalFee(it, binding)
            updateCouponInfo(it, binding)
            // The click hands the matched price entry, not the whole model, to gotoCostDesc.
            binding.costDescButton.setOnClickListener { _ ->
                gotoCostDesc.invoke(it)
            }
            showBtn = true
        } ?: run {
            // 无价格返回
            when {
                // Only for retCode 30243 is retMsg used directly as the toast text.
                retCode == 30243 && retMsg != null -> {
                    toastMsg = retMsg as String
                }
                mcPriceCalcModel != null -> {
                    // The fence text is used only when the fence is hit and the text is non-empty;
                    // otherwise toastMsg stays empty and the popup opens without a price.
                    if (mcPriceCalcModel.isHitMapFence && !mcPriceCalcModel.mapFencePopUpText.isNullOrEmpty()) {
                        // 命中地图围栏
                        toastMsg = mcPriceCalcModel.mapFencePopUpText ?: ""
                    }
                }
                else -> {}
            }
            // There is no price to order with, so the confirm buttons are hidden and only retry
            // remains.
            showBtn = false
            binding.priceContainer.OOOO()
            binding.fixedPriceContainer.OOO0()
            // Retry closes this popup before the caller reloads.
            binding.retryButton.OOOO {
                dismiss()
                retry?.invoke()
            }
        }
        // A non-empty message replaces the popup entirely, so popupWindow stays null.
        if (toastMsg.isNotEmpty()) {
            OOOO(activity, toastMsg)
        } else {
            // 已支付的订单提示原路返还，未支付的使用配置文案
            val subTitle = if (orderInfoModel.billPayStatus != BillPayStatus.PAY_PENDING.value) {
                // The paid amount in fen goes through OOOO and then OOOo to become yuan text; that
                // text and the refund clause are highlighted in the given colour.
                val paidYuan = orderInfoModel.billDetail?.totalPaidPriceFen?.let { OOOO(it) }?.let { OOOo(it) }
                SpannerHelper.Builder().OOOO(activity)
                    .OOOO("原订单已支付的${paidYuan}元及已使用的顺风车优惠券，将在快车呼叫成功后原路返还")
                    .OOOO(arrayOf("${paidYuan}元", "将在快车呼叫成功后原路返还"))
                    .OOOO(booleanArrayOf(true))
                    .OOOO(intArrayOf(com.sydavex.base.R.color.color_00CAE1))
                    .OOOO(true)
                    .OOOO()
                    .OOOO()
            } else {
                // Unpaid orders show the configured subtitle instead of the refund note.
                GeneralConfigManager.noPaymentHitchResponsePagePopSubtitle
            }
            popupWindow = CommonPopUpWindow(activity,
                "着急用车？呼叫附近空闲快车司机，即刻出发！",
                subTitle)
                .setCustomView(binding.root)
                .setNeutralButton("取消", {
                    cancel.invoke("取消")
                    dismiss()
                })
                .setPositiveButton("确认呼叫", {
                    // The possibly null model is passed through, and the popup is not dismissed
                    // here.
                    crateOrder.invoke(mcPriceCalcModel)
                })
                .setCancelButtonClick {
                    cancel.invoke("关闭")
                }.setEnableOutsideCloseable(false)
            popupWindow?.setButttonVisible(showBtn)
        }
    }

    /**
     * With no export discount, no type-1005 fee item and no cap, it shows the fixed-price
     * promotion line. Otherwise it shows the reduction amount.
     */
    private fun updateCouponInfo(model: MCPriceInfo, binding: DialogExpressTrainLayoutBinding) {
        val isCapped = model.OOOO()
        val isHaveCouponFeeItem =
            model.feeItemList?.firstOrNull { it.type == 1005 } != null
        val isExportDiscount = model.OOoO()
        val feeItem = model.OOoo()
        if (!isExportDiscount && !isHaveCouponFeeItem && !isCapped) {
            binding.couponText.setText("一口价更便宜")
            binding.couponContainer.OOO0()
        } else {
            // When capped, the OOoo() item fee is added to OOOo(); for example 300 + 200 gives 500
            // fen. Otherwise only the item fee counts, and a missing item gives 0.
            val cutRangeAmountFen: Long = if (isCapped) {
                val depreFeeFen = model.OOOo()
                val freeMileagePondageFen = feeItem?.fee ?: 0L
                freeMileagePondageFen + depreFeeFen
            } else {
                feeItem?.fee ?: 0L
            }
            val cutRangeAmountYuan = OOOo(cutRangeAmountFen.OOOO())

            if (isCapped) {
                binding.couponText.setText("立减${cutRangeAmountYuan}元 限本单")
            } else {
                binding.couponText.setText("立减${cutRangeAmountYuan}元 限本单")
            }
            binding.couponContainer.OOOO()
        }
    }

    /**
     * The original price is totalFeeNoCouponWithServiceFee (null is treated as 0) plus OOOo(); for
     * example 2000 + 500 gives 2500 fen, shown with ¥ and struck through.
     */
    private fun updateTotalFee(it: MCPriceInfo, binding: DialogExpressTrainLayoutBinding) {
        val feeItem = it.OOoo()
        val isExistFeeItem = feeItem != null
        val newPriceTotalFee = it.totalFeeNoCouponWithServiceFee ?: 0L
        binding.totalFeeText.visibility =
            if (isExistFeeItem || it.OOOO()) {
                View.VISIBLE
            } else View.GONE
        val originPriceFen =
            newPriceTotalFee + it.OOOo()
        val originPriceYuan =
            "¥${OOOo(originPriceFen.OOOO())}"
        val spannableString = SpannableString(originPriceYuan)
        val span = StrikethroughSpan()
        // The strike covers the whole string, ¥ included.
        spannableString.setSpan(span, 0, spannableString.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.totalFeeText.setText(spannableString)
    }

    fun show(root: View) {
        // This guard stops a second showPopup call while the popup is already visible.
        if (popupWindow?.isShowing == true) {
            return
        }
        popupWindow?.showPopup(root)
    }

    fun dismiss() {
        popupWindow?.dismiss()
    }
}
