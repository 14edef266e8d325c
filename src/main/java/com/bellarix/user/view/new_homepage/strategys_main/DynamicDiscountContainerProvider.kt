/*
 * Looks up the cl_end ConstraintLayout through strategy.mainHomeFragment(), yielding null when
 * that returns null or the view is not found.
 */
package com.bellarix.user.view.new_homepage.strategys_main

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.wellaria.zenverex.xlmapbusiness.R

internal class DynamicDiscountContainerProvider(private val strategy: MainAdsDialogStrategy) : Function0<View?> {
    override fun invoke(): View? {
        return strategy.mainHomeFragment()?.findViewById<ConstraintLayout>(R.id.cl_end)
    }
}
