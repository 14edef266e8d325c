/*
 * Plays a fireworks animation centered on a given point, and does nothing while several categories
 * are selected.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.constraintlayout.widget.ConstraintLayout
import com.sydavex.base.extendkt.setVisible

class FireworksPlayer(
    private val activity: NewOrderConfirmActivity
) : (Int, Int) -> Unit {

    override fun invoke(centerX: Int, centerY: Int) {
        if (activity.categoryViewManager.isMultiSelected()) {
            return
        }
        val view = activity.mBinding.lottieView
        val lottieViewLp = view.layoutParams as ConstraintLayout.LayoutParams
        // Top-left margins put the view's center on the point, 16 px lower: a 200x100 view at
        // (500, 300) gets margins 400 and 266.
        lottieViewLp.setMargins(
            centerX - (view.width / 2),
            centerY - (view.height / 2) + 16,
            0,
            0
        )
        view.setVisible()

        view.setAnimation("fireworks_anim.json")
        view.playAnimation()
    }
}
