/*
 * Handles a tap on a category: a logged-out user is sent straight to the ride-share confirm page,
 * and a logged-in user goes through the agreement check first.
 */
package com.bellarix.module_order.view.order_confirm

import com.sydavex.util.ResUtil
import com.bellarix.account.user.XLAccountManager
import com.bellarix.module_order.R
import com.bellarix.module_order.widget.multicategory.MultiCategoryInfo
import com.bellarix.toast.user.showWarnMessage

class CategoryTapHandler(
    private val activity: NewOrderConfirmActivity
) : (MultiCategoryInfo) -> Unit {

    override fun invoke(info: MultiCategoryInfo) {
        if (!XLAccountManager.current().isLoggedIn) {
            activity.jumpToRideShareConfirm(info.isIndependent ?: 0)
            return
        }

        activity.agreementStrategy?.agreementIntercept("4") {
            // Inside the check, existing passenger info blocks the jump and shows a warning
            // instead; a null isIndependent is sent as 0.
            if (activity.mVM.hasPassengerInfo()) {
                activity.showWarnMessage(ResUtil.getString(R.string.i18n_call_agent_select_passenger_intercept))
            } else {
                activity.jumpToRideShareConfirm(info.isIndependent ?: 0)
            }
        }
    }
}
