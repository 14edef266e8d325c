/*
 * Shows the strategy's newUserCouponDialog on the main activity. When it is an
 * OldCouponListDialog, the PriorityDialogManager complete listener is attached before showing. A
 * null dialog is neither configured nor shown.
 */
package com.bellarix.user.view.new_homepage.strategys_main

import com.sydavex.base.extendkt.showDialog
import com.bellarix.user.view.ads.PriorityDialogManager
import com.bellarix.user.view.coupon.OldCouponListDialog

internal class OldUserCouponDialogShowAction(
    private val strategy: MainAdsDialogStrategy,
) : () -> Unit {
    override fun invoke() {
        (strategy.newUserCouponDialog as? OldCouponListDialog)
            ?.setCompleteListener(PriorityDialogManager.getCompleteListener())
        strategy.newUserCouponDialog?.showDialog(
            strategy.iMainDelegate.activity()
        )
    }
}
