/*
 * Empties and hides the dynamic discount container, then fetches PriorityDialogManager's complete
 * listener and calls it, hence the double parentheses.
 */
package com.bellarix.user.view.new_homepage.strategys_main

import android.view.View
import android.widget.FrameLayout
import com.bellarix.user.view.ads.PriorityDialogManager

internal class DynamicDiscountHideAction(private val container : FrameLayout) : Function0<Unit> {
    override fun invoke() {
        container.removeAllViews()
        container.visibility = View.GONE
        PriorityDialogManager.getCompleteListener()()
    }
}
