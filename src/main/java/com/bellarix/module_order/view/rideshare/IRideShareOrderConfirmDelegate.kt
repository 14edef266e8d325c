/*
 * States what the ride-share confirm screen gives its strategies: the view model, view binding and
 * activity, a coupon-popup flag, and actions to show the time picker and confirm.
 */
package com.bellarix.module_order.view.rideshare

import com.sydavex.base.constant.enums.AppointPopupExpoSource
import com.bellarix.module_order.databinding.ActivityRideShareOrderConfirmBinding

interface IRideShareOrderConfirmDelegate {
    fun vm(): RideShareOrderConfirmVM
    fun binding(): ActivityRideShareOrderConfirmBinding
    fun activity(): RideShareOrderConfirmActivity
    fun popupCouponEnable(): Boolean

    /**
     * source:触发方
     * 展示时间选择器
     */
    fun showTimePicker(source: AppointPopupExpoSource)

    /**
     * 点击确认事件
     */
    fun confirmClick()
}
