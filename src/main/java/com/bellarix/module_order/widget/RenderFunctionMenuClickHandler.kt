/*
 * Does the same as DealFunctionMenuClickHandler: each clicked menu goes to the owner's
 * dealFunctionMenuClick.
 */
package com.bellarix.module_order.widget

import com.bellarix.lib_common_base.model.ScheduleFunctionMenu

internal class RenderFunctionMenuClickHandler(
    private val owner: OrderProgressLayoutNew
) : (ScheduleFunctionMenu) -> Unit {
    override fun invoke(p1: ScheduleFunctionMenu) {
        owner.dealFunctionMenuClick(p1)
    }
}
