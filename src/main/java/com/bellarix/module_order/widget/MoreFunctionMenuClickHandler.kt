/*
 * Adapts a menu-list callback by passing the whole ScheduleFunctionMenu list unchanged to the
 * owner's moreFunctionMenuClick.
 */
package com.bellarix.module_order.widget

import com.bellarix.lib_common_base.model.ScheduleFunctionMenu

internal class MoreFunctionMenuClickHandler(private val owner: OrderProgressLayoutNew) : (List<ScheduleFunctionMenu>) -> Unit {
    override fun invoke(p1: List<ScheduleFunctionMenu>) {
        owner.moreFunctionMenuClick(p1)
    }
}
