/*
 * Builds and shows the dialog that tries to keep the user from quitting payment. It reads the
 * checked category's coupon fee, estimated boarding time and bid state, then picks the dialog
 * text.
 */
package com.bellarix.module_order.view.order_confirm

import com.sydavex.base.hllpay.HllPayManager
import com.sydavex.util.formatAmount
import com.bellarix.lib_common_base.model.couponFeeItem
import com.bellarix.module_order.widget.multicategory.fenToYuan

internal class QuitPaymentDialogAction(
    private val activity: OrderConfirmActivity,
) : () -> Unit {

    override fun invoke() {
        val checked = activity.mBinding.multiCategoryView.getCheckedMultiCategoryInfo()
        // A missing checked category, price info or coupon item all give a price of 0.
        val price = checked?.priceInfo?.let(::couponFeeItem)?.fee ?: 0L
        val estimatedBoardingTime = checked?.priceInfo?.estimatedBoardingTime ?: 0
        val bargained = checked?.userBidChecked == true
        // highlighted part of the dialog text
        val blueContent: String
        val rightContent: String
        // The coupon text is used only when there is a coupon fee and the user has not bid. For
        // example, a price of 0 with an estimatedBoardingTime of 5 takes the next branch and shows
        // the 5-minute pickup text.
        if (price > 0 && !bargained) {
            blueContent = "可使用优惠券减免${formatAmount(fenToYuan(price))}元"
            rightContent = "当前订单${blueContent},支付完成后马上叫车"
        } else if (estimatedBoardingTime > 0) {
            blueContent = "预计${estimatedBoardingTime}分钟内司机接单"
            rightContent = "现在支付,$blueContent"
        } else {
            // Nothing is highlighted here because rightContent has no variable part.
            blueContent = ""
            rightContent = "支付完成后马上叫车"
        }

        // describe uses the same coupon condition as the text, so the else branch with no boarding
        // time still gets the pickup-time label.
        HllPayManager.showQuitPaymentDialog(
            activity,
            activity.mVM.orderId,
            activity.blueText(rightContent, blueContent),
            describe = if (price > 0 && !bargained) {
                "优惠券减免"
            } else {
                "预计接单时长"
            },
        )
    }
}
