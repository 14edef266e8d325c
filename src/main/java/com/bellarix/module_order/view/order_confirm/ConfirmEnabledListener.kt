/*
 * Reacts to whether confirming is allowed: true triggers the confirm click, false backs out of the
 * page after a short pause.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ConfirmEnabledListener(private val activity: NewOrderConfirmActivity) : (Boolean) -> Unit {

    override fun invoke(enable: Boolean) {
        if (enable) {
            activity.confirmClick()
        } else {
            // Leave the page shortly after confirming is refused
            activity.lifecycleScope.launch {
                delay(500)
                activity.onBackPressed()
            }
        }
    }
}
