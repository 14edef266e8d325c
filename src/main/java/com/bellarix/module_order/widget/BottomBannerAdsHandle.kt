/*
 * Replaces a ConstraintLayout's margins with zero on three sides and the given bottom value. The
 * layout params are cast, so this only works when the layout already has ConstraintLayout params.
 */
package com.bellarix.module_order.widget

import androidx.constraintlayout.widget.ConstraintLayout

class BottomBannerAdsHandle {
    companion object {

        /**
         * 设置营销位底部外边距
         *
         * @param layout ConstraintLayout
         * @param bottomMargin Int
         */
        fun setBottomMargin(layout: ConstraintLayout, bottomMargin: Int) {
            val params = layout.layoutParams as ConstraintLayout.LayoutParams
            params.setMargins(0,0,0,bottomMargin)
            // Assigning layoutParams back is what makes the view lay out again with the new
            // margin.
            layout.layoutParams = params
        }
    }
}
