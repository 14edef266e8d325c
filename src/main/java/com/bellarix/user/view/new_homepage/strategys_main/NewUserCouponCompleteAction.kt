/*
 * Shows the strategy's new-user coupon dialog on the main activity, first attaching
 * PriorityDialogManager's complete listener when the dialog is a CouponListDialog; a dialog of
 * another type is shown without it.
 */
package com.bellarix.user.view.new_homepage.strategys_main

import com.sydavex.base.extendkt.showDialog
import com.bellarix.user.view.ads.PriorityDialogManager
import com.bellarix.user.view.coupon.CouponListDialog

internal class NewUserCouponCompleteAction(private val strategy: MainAdsDialogStrategy) : Function0<Unit> {
    override fun invoke() {
        (strategy.newUserCouponDialog as? CouponListDialog)?.setCompleteListener(PriorityDialogManager.getCompleteListener())
        strategy.newUserCouponDialog?.showDialog(strategy.iMainDelegate.activity())
    }
}
