/*
 * Adapts a MultiSelectCategoryView into a plain function by forwarding each category to its
 * canBeUnchecked.
 */
package com.bellarix.module_order.widget.multicategory

class CanBeUncheckedFunction(val view: MultiSelectCategoryView) : (MultiCategoryInfo) -> Boolean {
    override fun invoke(info: MultiCategoryInfo) = view.canBeUnchecked(info)
}
