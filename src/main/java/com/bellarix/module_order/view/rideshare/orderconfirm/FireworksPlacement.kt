/*
 * Centres the fireworks animation view on a given point and plays it, but does nothing while the
 * category view is in multi-select mode.
 */
package com.bellarix.module_order.view.rideshare.orderconfirm

import androidx.constraintlayout.widget.ConstraintLayout
import com.sydavex.base.extendkt.setVisible
import com.bellarix.module_order.widget.rideshare.RideShareMultiSelectCategoryView

class FireworksPlacement(
    private val categoryView: RideShareMultiSelectCategoryView,
    private val activity: RideShareOrderConfirmActivity
) : (Int, Int) -> Unit {
    
    override fun invoke(x: Int, y: Int) {
        if (categoryView.isMultiSelected()) return
        
        val view = activity.mBinding.fireworks
        val layoutParams2 = view.layoutParams as ConstraintLayout.LayoutParams
        layoutParams2.apply {
            // The margins subtract half the view's size to centre it, plus a 16 downward offset;
            // for example, a 100x80 view at (300, 200) gets a left margin of 250 and a top margin
            // of 176.
            setMargins(x - view.width / 2, y - view.height / 2 + 16, 0, 0)
        }
        view.layoutParams = layoutParams2
        view.setVisible()
        view.setAnimation("fireworks_anim.json")
        view.playAnimation()
    }
}
