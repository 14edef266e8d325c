/*
 * Immutable holder for one category row's display values, with a Long price amount and an untyped
 * data payload.
 */
package com.bellarix.lib_common_base.model

data class CategoryItemVO(
    val iconUrl: String?,
    val name: String,
    val subtitle: String?,

    val priceLabel: String?,
    val priceFen: Long,
    val rideGoldText: String?,
    val discountTagText: String?,

    // 二级tab提示
    val tagTitle: String? = null,
    val tagTitleColor: String? = null,

    val data: Any?
)
