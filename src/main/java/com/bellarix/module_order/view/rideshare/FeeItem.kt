/*
 * One fee line: a label code and an amount, either may be null.
 */
package com.bellarix.module_order.view.rideshare

data class FeeItem(
    val type: Int?,//费用标签
    val fee: Long?,//费用
)
