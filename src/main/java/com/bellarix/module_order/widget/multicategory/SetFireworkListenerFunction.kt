/*
 * Adapts a MultiSelectCategoryView into a function that passes an x and y coordinate unchanged to
 * setFireworkListener.
 */
package com.bellarix.module_order.widget.multicategory

class SetFireworkListenerFunction(val view: MultiSelectCategoryView) : (Int, Int) -> Unit {
    override fun invoke(x: Int, y: Int) = view.setFireworkListener(x, y)
}
