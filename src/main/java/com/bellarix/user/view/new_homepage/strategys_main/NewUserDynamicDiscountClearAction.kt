/*
 * Empties the container and sets it to GONE, so it no longer takes up layout space.
 */
package com.bellarix.user.view.new_homepage.strategys_main

import android.view.View
import android.widget.FrameLayout

internal class NewUserDynamicDiscountClearAction(
    private val container: FrameLayout,
) : () -> Unit {
    override fun invoke() {
        container.removeAllViews()
        container.visibility = View.GONE
    }
}
