/*
 * Shows a popup that asks the user to confirm leaving, worded from login state and the option's
 * price info, and reports the choice through a Boolean callback. show inflates the body, fills the
 * button labels and the title, and picks a discount or a no-discount price section. It then shows
 * a CommonPopUpWindow and logs an exposure event. Every button tap logs a click event with the
 * shown label, dismisses, and then calls the callback. Only one popup is shown at a time, because
 * show returns early while the last one is still open.
 */
package com.bellarix.module_order.dialog

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.gyf.immersionbar.ImmersionBar
import com.sydavex.base.extendkt.dismissPopupWindow
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.sensor.CommonSensor
import com.sydavex.base.util.fen2YuanPrice
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.MCPriceInfo
import com.bellarix.lib_common_base.model.absDynamicDiscountAmount
import com.bellarix.lib_common_base.model.findSpecialFeeItem
import com.bellarix.lib_common_base.model.hasFeeItem1005Or1006
import com.bellarix.lib_common_base.model.hasPerceivedPricingText
import com.bellarix.lib_common_base.model.isDynamicDiscountNegative
import com.bellarix.lib_common_base.model.isSpecialFeeAtLeast100
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.DialogOrderConfirmCancelBinding
import com.bellarix.module_order.widget.multicategory.getRideGoldFee
import com.bellarix.module_order.widget.multicategory.MultiCategoryInfo
import com.bellarix.popwindow.CommonPopUpWindow
import com.bellarix.sensors.core.XLSensors

class OrderConfirmCancelDialog(val activity: Activity) {

    /**
     * Holds the most recently built popup, which the re-entry guard in show and dismiss both use.
     */
    private var popupWindow: CommonPopUpWindow? = null

    fun show(
        root: View,
        info: MultiCategoryInfo?,
        model: MCPriceCalcModel,
        action: (confirm: Boolean) -> Unit
    ) {
        XLSensors.logger().printer().d("OrderConfirmCancelDialog", "info : $info")
        // A second call while the popup is open does nothing, so that call's action callback is
        // never wired.
        popupWindow?.run {
            if (this.isShowing) {
                return
            }
        }
        val binding = DataBindingUtil.inflate<DialogOrderConfirmCancelBinding>(
            LayoutInflater.from(activity),
            R.layout.dialog_order_confirm_cancel,
            null, false
        )
        // The bottom margin is 8dp when a navigation bar is present and 20dp otherwise; both sides
        // get 16dp.
        val bottom =
            if (ImmersionBar.hasNavigationBar(activity)) SizeUtils.dp2px(8f) else SizeUtils.dp2px(20f)
        val params = binding.llButton.layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(SizeUtils.dp2px(16f), 0, SizeUtils.dp2px(16f), bottom)
        binding.llButton.layoutParams = params

        binding.tvCancel.text = negativeButtonText(model, info)
        binding.tvConfirm.text = positiveButtonText(model, info)

        // Steps run in the order log, dismiss, then callback. The label sent as module_name is
        // recomputed with the same function that set the button text.
        binding.tvCancel.setOnClickListener {
            evaluatePopupClick(info, negativeButtonText(model, info))
            dismiss()
            action(false)
        }
        binding.tvConfirm.setOnClickListener {
            evaluatePopupClick(info, positiveButtonText(model, info))
            dismiss()
            action(true)
        }


        val title =
            LayoutInflater.from(activity)
                .inflate(R.layout.dialog_order_confirm_cancel_title, null, false)
        val tvTitle = title.findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = titleText(model, info)
        val ivClose = title.findViewById<ImageView>(R.id.ivClose)
        // Closing from the title icon logs and dismisses but never invokes the action callback, so
        // the caller receives neither true nor false.
        ivClose.setOnClickListener {
            evaluatePopupClick(info, "关闭")
            dismiss()
        }

        // With no price info, neither price section is filled, and both keep the visibility set in
        // the layout.
        val priceInfo = info?.priceInfo
        if (priceInfo != null) {
            if (cancelPopTotalDiscount(priceInfo) <= 0) {
                showNoDiscount(binding, priceInfo)
            } else {
                showDiscount(binding, priceInfo)
            }
        }
        // Outside taps do not close the popup, and its built-in button and close image are hidden,
        // so only the two buttons and the title icon close it.
        popupWindow = CommonPopUpWindow(activity).setCustomView(binding.root)
            .setCustomTitleView(title)
            .setEnableOutsideCloseable(false)

        popupWindow?.setButttonVisible(false)
        popupWindow?.setCloseImgVisible(false)
        popupWindow?.showPopup(root)
        evaluatePopupExpo(info)
    }

    private fun showDiscount(binding: DialogOrderConfirmCancelBinding, model: MCPriceInfo) {
        binding.clNoDiscount.setGone()
        binding.clDynamicDiscount.setVisible()
        // The heading is "已优惠" when the 1005/1006 fee item exists or the ride gold fee is
        // positive; otherwise it is "限时省".
        binding.tvDynamicDiscountTitle.text =
            if (model.hasFeeItem1005Or1006 || model.getRideGoldFee() > 0) {
                "已优惠"
            } else {
                "限时省"
            }
        // 原价=运价+服务费+动态调价
        binding.tvTotalFee.text =
            "原价" + (model.totalFeeNoCouponWithServiceFeeAddDynamic ?: 0L).fen2YuanPrice() + "元"
        binding.tvDynamicDiscountAmount.text = cancelPopTotalDiscount(model).fen2YuanPrice()

    }

    /**
     * Adds up the discount in fen. The dynamic part counts only when the dynamic discount is
     * negative, as its absolute value. A missing special fee item adds 0. For example, a
     * non-negative dynamic discount, a special fee of 200 and a ride gold fee of 50 give 250.
     */
    private fun cancelPopTotalDiscount(priceInfo: MCPriceInfo): Long {
        return if (priceInfo.isDynamicDiscountNegative()) {
            priceInfo.absDynamicDiscountAmount.toLong()
        } else {
            0L
        } + (priceInfo.findSpecialFeeItem?.fee
            ?: 0L) + priceInfo.getRideGoldFee()
    }

    private fun showNoDiscount(binding: DialogOrderConfirmCancelBinding, info: MCPriceInfo) {
        binding.clDynamicDiscount.setGone()
        binding.clNoDiscount.setVisible()
        // Uses the first sub-price's real pay fee when a sub-price list exists; otherwise it uses
        // the top-level one. A missing fee leaves the text empty.
        binding.tvNoDiscountAmount.text = if (info.subPriceList.isNullOrEmpty()) {
            (info.realPayFee?.fen2YuanPrice() ?: "")
        } else {
            (info.subPriceList?.firstOrNull()?.realPayFee?.fen2YuanPrice() ?: "")
        }
    }

    /**
     * Returns empty text when there is no price info. Logged-out users get a login prompt, with
     * the discount highlighted when the total is positive.
     */
    private fun titleText(model: MCPriceCalcModel, info: MultiCategoryInfo?): CharSequence {
        val priceInfo = info?.priceInfo ?: return ""
        if (!XLAccountManager.getInstance().isLoggedIn()) {
            var tipsContent: CharSequence = ""
            val totalDiscount = cancelPopTotalDiscount(priceInfo)
            if (totalDiscount > 0) {
                val discount = totalDiscount.fen2YuanPrice()
                val text = "登录后可享全网低价，本单最高立减${discount}元，确定要退出吗？"
                tipsContent = SpannableString(text)
                // The highlight uses fixed offsets tied to the sentence's wording, so editing the
                // literal means updating 16 and 8 as well.
                tipsContent.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF00CAE1")), 16, text.length - 8,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            } else {
                tipsContent = "登录可享小拉专属低价，确定要退出吗？"
            }
            return tipsContent
        }
        // For logged-in users, branches are checked in order: special fee of at least 100, then a
        // negative dynamic discount or a positive ride gold fee, then perceived pricing text;
        // otherwise the title is empty.
        return when {
            priceInfo.isSpecialFeeAtLeast100 -> {
                val discount = "${cancelPopTotalDiscount(priceInfo).fen2YuanPrice()}元"
                val text = "好可惜哦！本单已为你优惠${discount}，确定要退出吗？"
                val tipsContent = SpannableString(text)
                // The amount is found with indexOf instead of fixed offsets, so the highlight
                // follows the amount whatever its length.
                val index = text.indexOf(discount)
                tipsContent.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF00CAE1")),
                    index, index + discount.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                tipsContent
            }
            priceInfo.isDynamicDiscountNegative() || priceInfo.getRideGoldFee() > 0 -> {
                val discount = "${cancelPopTotalDiscount(priceInfo).fen2YuanPrice()}元"
                val text = "本单已为你优惠${discount}，退出后可能无法享受低价"
                val tipsContent = SpannableString(text)
                val index = text.indexOf(discount)
                tipsContent.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF00CAE1")),
                    index, index + discount.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                return tipsContent
            }
            else -> {
                if (model.hasPerceivedPricingText) {
                    "本单已享小拉专属低价，确定要离开吗？"
                } else {
                    ""
                }
            }
        }
    }

    /**
     * A logged-out user always gets the login label. Otherwise the checks mirror titleText, except
     * that a positive ride gold fee alone does not pick a label here.
     */
    private fun positiveButtonText(model: MCPriceCalcModel, info: MultiCategoryInfo?): CharSequence {
        if (!XLAccountManager.getInstance().isLoggedIn()) {
            return "登录叫车"
        }
        return when {
            info?.priceInfo?.isSpecialFeeAtLeast100 == true -> "优惠叫车"
            info?.priceInfo?.isDynamicDiscountNegative() == true -> "低价叫车"
            model.hasPerceivedPricingText -> "低价叫车"
            else -> ""
        }

    }

    /**
     * Uses the same branch order as positiveButtonText, so each negative label pairs with the
     * matching positive one.
     */
    private fun negativeButtonText(model: MCPriceCalcModel, info: MultiCategoryInfo?): CharSequence {
        if (!XLAccountManager.getInstance().isLoggedIn()) {
            return "放弃优惠"
        }
        return when {
            info?.priceInfo?.isSpecialFeeAtLeast100 == true -> "放弃优惠"
            info?.priceInfo?.isDynamicDiscountNegative() == true -> "放弃低价"
            model.hasPerceivedPricingText -> "放弃低价"
            else -> ""
        }
    }

    /**
     * Does nothing when no popup was built or it is already closed. The cast lets the
     * dismissPopupWindow extension for PopupWindow be used.
     */
    fun dismiss() {
        popupWindow?.run {
            if (this.isShowing) {
                (this as PopupWindow).dismissPopupWindow(activity)
            }
        }
    }


    /**
     * popup_type falls back to "0" when there is no price info, matching the else case of
     * popupType.
     */
    private fun evaluatePopupExpo(info: MultiCategoryInfo?) {
        CommonSensor.Builder()
            .putParams("popup_type", info?.priceInfo?.popupType() ?: "0")
            .build("evaluate_popup_expo")
            .track()
    }

    private fun evaluatePopupClick(info: MultiCategoryInfo?, moduleName: CharSequence) {
        CommonSensor.Builder()
            .putParams("popup_type", info?.priceInfo?.popupType() ?: "0")
            .putParams("module_name", moduleName)
            .build("evaluate_popup_click")
            .track()
    }

    /**
     * The fee-item check comes first, so an option that has the 1005/1006 item and also a negative
     * dynamic discount reports "1".
     */
    private fun MCPriceInfo.popupType(): String {
        return when {
            hasFeeItem1005Or1006 -> "1"
            isDynamicDiscountNegative() -> "2"
            else -> "0"
        }
    }
}
