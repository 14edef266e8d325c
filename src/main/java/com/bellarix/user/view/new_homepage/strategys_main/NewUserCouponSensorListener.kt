/*
 * Reports taps on the coupon list dialog: the positive and negative buttons both show the same
 * toast and send a newuser_coupon_click event, differing only in module_name. Each event carries a
 * popup type chosen from model.isNewOrderUser, the located city id, and the number of coupon
 * details as a string. Dismissal and onToCouponCenter do nothing.
 */
package com.bellarix.user.view.new_homepage.strategys_main

import android.app.Dialog
import com.sydavex.base.sensor.CommonSensor
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.util.showNormalMessage
import com.bellarix.module_order.model.NewUserCouponModel
import com.bellarix.user.view.coupon.CouponListDialog

class NewUserCouponSensorListener(
    private val strategy: MainAdsDialogStrategy,
    private val model: NewUserCouponModel
) : CouponListDialog.DialogListener {
    override fun onPositiveClick(dialog: Dialog) {
        strategy.iMainDelegate.activity().showNormalMessage("快去使用优惠吧～")
        CommonSensor.Builder()
            .putParams("module_name", "开心收下")
            .putParams("popup_type", if (model.isNewOrderUser) "新人券弹窗" else "老客券弹窗")
            .putParams("city_id", LocalCommonRepository.getLocatedCity()?.cityId ?: 0)
            .putParams("coupon_number", "${model.couponDetailList.size}")
            .build("newuser_coupon_click")
            .track()
    }

    /**
     * Identical to the positive click except module_name, so closing also shows the use-coupon
     * toast.
     */
    override fun onNegativeClick(dialog: Dialog) {
        strategy.iMainDelegate.activity().showNormalMessage("快去使用优惠吧～")
        CommonSensor.Builder()
            .putParams("module_name", "关闭")
            .putParams("popup_type", if (model.isNewOrderUser) "新人券弹窗" else "老客券弹窗")
            .putParams("city_id", LocalCommonRepository.getLocatedCity()?.cityId ?: 0)
            .putParams("coupon_number", "${model.couponDetailList.size}")
            .build("newuser_coupon_click")
            .track()
    }

    override fun onDismiss(dialog: Dialog) {
    }

    fun onToCouponCenter(dialog: Dialog?) {

    }
}
