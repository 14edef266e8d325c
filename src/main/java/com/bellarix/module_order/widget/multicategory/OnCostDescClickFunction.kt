/*
 * Adapts a MultiSelectCategoryView into a function that forwards cost description clicks to
 * onCostDescClick.
 */
package com.bellarix.module_order.widget.multicategory

class OnCostDescClickFunction(val view: MultiSelectCategoryView) : (MultiCategoryInfo) -> Unit {
    override fun invoke(info: MultiCategoryInfo) = view.onCostDescClick(info)
}
