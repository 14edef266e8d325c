/*
 * Holds a title and a fee description, both nullable even though they default to empty strings.
 */
package com.bellarix.lib_common_base.model

data class ExtFeeItemDetailListItem(
    val feeDesc: String? = "",
    val title: String? = ""
)
