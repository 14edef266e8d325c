/*
 * Handles the login outcome for the confirm screen: a failed login closes the activity, and a
 * successful one hands off to the coupon refresh strategy.
 */
package com.bellarix.module_order.view.rideshare.orderconfirm

import com.bellarix.module_order.view.rideshare.orderconfirm.strategy.RideShareOrderConfirmCouponRefreshStrategy

class LoginStatusHandler(
    private val activity: RideShareOrderConfirmActivity
) : (Boolean) -> Unit {
    override fun invoke(loggedIn: Boolean) {
        if (!loggedIn) {
            activity.finish()
            return
        }
        // These checks skip work on a closing activity; if the strategy is null, only the coupon
        // popup flag is set.
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.onlineLog("收到LOGIN_SUCCESS, 转发给券刷新策略")
            activity.isShowCouponPop = true
            val strategy: RideShareOrderConfirmCouponRefreshStrategy? = activity.couponRefreshStrategy
            strategy?.onLoginSuccess()
        }
    }
}
