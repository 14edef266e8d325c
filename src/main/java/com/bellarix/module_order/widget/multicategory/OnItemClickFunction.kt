/*
 * Adapts a MultiSelectCategoryView into a four-argument function that passes the row view,
 * category, checked state and the fromUser flag unchanged to onItemClick.
 */
package com.bellarix.module_order.widget.multicategory

class OnItemClickFunction(val view: MultiSelectCategoryView) : (IMultiCategoryView, MultiCategoryInfo, Boolean, Boolean) -> Unit {
    override fun invoke(categoryView: IMultiCategoryView, info: MultiCategoryInfo, isChecked: Boolean, fromUser: Boolean) = view.onItemClick(categoryView, info, isChecked, fromUser)
}
