/*
 * Tracks analytics for the new- or old-customer coupon dialog. Positive and negative clicks each
 * show the same toast and send a "newuser_coupon_click" event that differs only in module_name.
 * popup_type depends on model.isNewOrderUser. city_id falls back to 0 when no city is located, and
 * coupon_number is the coupon list size as a string. Dismissal and going to the coupon center do
 * nothing.
 */
package com.bellarix.user.view.new_homepage.strategys_main

import android.app.Dialog
import com.sydavex.base.sensor.CommonSensor
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.util.showNormalMessage
import com.bellarix.module_order.model.NewUserCouponModel
import com.bellarix.user.view.coupon.CouponListDialog

internal class OldUserCouponSensorListener(
    private val strategy: MainAdsDialogStrategy,
    private val model: NewUserCouponModel,
) : CouponListDialog.DialogListener {
    override fun onPositiveClick(dialog: Dialog) {
        showNormalMessage(strategy.iMainDelegate.activity(), "快去使用优惠吧～")
        CommonSensor.Builder()
            .putParams("module_name", "开心收下")
            .putParams(
                "popup_type",
                if (model.isNewOrderUser) "新人券弹窗" else "老客券弹窗",
            )
            .putParams("city_id", LocalCommonRepository.getLocatedCity()?.cityId ?: 0)
            .putParams("coupon_number", model.couponDetailList.size.toString())
            .build("newuser_coupon_click")
            .track()
    }

    fun onToCouponCenter(dialog: Dialog) = Unit

    override fun onNegativeClick(dialog: Dialog) {
        showNormalMessage(strategy.iMainDelegate.activity(), "快去使用优惠吧～")
        CommonSensor.Builder()
            .putParams("module_name", "关闭")
            .putParams(
                "popup_type",
                if (model.isNewOrderUser) "新人券弹窗" else "老客券弹窗",
            )
            .putParams("city_id", LocalCommonRepository.getLocatedCity()?.cityId ?: 0)
            .putParams("coupon_number", model.couponDetailList.size.toString())
            .build("newuser_coupon_click")
            .track()
    }

    override fun onDismiss(dialog: Dialog) = Unit
}
