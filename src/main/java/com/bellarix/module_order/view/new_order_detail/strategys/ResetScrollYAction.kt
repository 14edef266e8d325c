/*
 * Sets the map's bounds rect so the visible area clears the bottom card: the second inset is the
 * card height minus the absolute scroll offset, plus 20 dp. For example, height 600 px and scroll
 * -200 give 400 px plus dp2px(20).
 */
package com.bellarix.module_order.view.new_order_detail.strategys

import com.bellarix.llandroidutilcode.util.SizeUtils

class ResetScrollYAction(
    private val strategy: BottomCardStrategy,
    private val resetScrollY: Int
) : () -> Unit {
    override fun invoke() {
        strategy.delegate.activity().strategyManager
            .obtainSpecific(MapStrategy::class.java)?.setLatLngBoundsRect(
                SizeUtils.dp2px(80f),
                strategy.delegate.binding().bottomCardLayout.height - Math.abs(resetScrollY) +
                        SizeUtils.dp2px(20f),
                SizeUtils.dp2px(80f),
                SizeUtils.dp2px(80f),
            )
    }
}
