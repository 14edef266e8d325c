/*
 * Holds a title, a fee description and subtitles; the list and each entry in it may be null.
 */
package com.bellarix.lib_common_base.model

data class FeeItemDetailListItem(
    val feeDesc: String? = "",
    val subTitle: List<String?>? = emptyList(),
    val title: String? = ""
)
