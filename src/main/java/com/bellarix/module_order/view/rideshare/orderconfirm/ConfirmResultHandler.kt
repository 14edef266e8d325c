/*
 * Boolean callback for a confirmation prompt: a positive answer goes through the activity's
 * confirmClick, and a negative one leaves the screen after a short pause.
 */
package com.bellarix.module_order.view.rideshare.orderconfirm

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ConfirmResultHandler(
    private val activity: RideShareOrderConfirmActivity
) : (Boolean) -> Unit {
    override fun invoke(confirmed: Boolean) {
        if (confirmed) {
            activity.confirmClick()
        } else {
            activity.lifecycleScope.launch {
                // The half-second delay runs in the activity's lifecycle scope, so it is cancelled
                // if the activity is destroyed first.
                delay(500L)
                activity.onBackPressed()
            }
        }
    }
}
