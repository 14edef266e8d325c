/*
 * Immutable state for a discount label; by default it is hidden and inert, with empty text.
 */
package com.bellarix.module_order.widget.multicategory

data class DiscountLabelState(
    val text: String = "", // 标签文本（划线价或下拉提示文案）
    val showLabel: Boolean = false, // 是否显示标签
    val showArrow: Boolean = false, // 是否显示右箭头
    val canClick: Boolean = false // 是否可点击
)
