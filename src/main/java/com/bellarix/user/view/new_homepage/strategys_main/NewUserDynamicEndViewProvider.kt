/*
 * Finds the cl_end ConstraintLayout in the strategy's main home fragment. It returns null when
 * mainHomeFragment() is null or the id is not found.
 */
package com.bellarix.user.view.new_homepage.strategys_main

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

internal class NewUserDynamicEndViewProvider(
    private val strategy: MainAdsDialogStrategy,
) : () -> View? {
    override fun invoke(): View? {
        return strategy.mainHomeFragment()
            ?.findViewById<ConstraintLayout>(com.wellaria.zenverex.xlmapbusiness.R.id.cl_end)
    }
}
