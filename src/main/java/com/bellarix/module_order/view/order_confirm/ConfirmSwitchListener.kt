/*
 * Handles the result of a confirm switch: true goes straight to confirmClick, and false leaves the
 * page.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ConfirmSwitchListener(
    private val activity: OrderConfirmActivity
) : (Boolean) -> Unit {

    override fun invoke(confirmed: Boolean) {
        if (confirmed) {
            activity.confirmClick()
            return
        }

        // Not confirmed: leave the page after a short pause
        activity.lifecycleScope.launch {
            // The delay runs in lifecycleScope, so the back navigation is cancelled if the
            // activity is destroyed first.
            delay(500)
            activity.onBackPressed()
        }
    }
}
