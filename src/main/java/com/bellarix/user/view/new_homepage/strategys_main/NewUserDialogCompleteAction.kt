/*
 * Shows the strategy's mCouponDialog on the main activity with PriorityDialogManager's complete
 * listener, then stores false under xl.flag_of_first_main_coupon. The flag is written even when
 * mCouponDialog is null.
 */
package com.bellarix.user.view.new_homepage.strategys_main

import com.sydavex.base.extendkt.showDialog
import com.sydavex.util.XlNewKv
import com.bellarix.user.view.ads.PriorityDialogManager

internal class NewUserDialogCompleteAction(private val strategy: MainAdsDialogStrategy) : Function0<Unit> {
    override fun invoke() {
        strategy.mCouponDialog?.setCompleteListener(PriorityDialogManager.getCompleteListener())
        strategy.mCouponDialog?.showDialog(strategy.iMainDelegate.activity())
        XlNewKv.putCommon("xl.flag_of_first_main_coupon", false)
    }
}
