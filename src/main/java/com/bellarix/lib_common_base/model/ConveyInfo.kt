/*
 * Immutable record of an order's id, status, start, end, intermediate addresses and
 * curMidAddressNo.
 */
package com.bellarix.lib_common_base.model

data class ConveyInfo(
    val curMidAddressNo: Int,
    val end: End? = null,
    val isHllQuickDeliveryOrder: Boolean,
    val midAddressAry: List<MidAddress>?,
    val orderId: String? = "",
    val orderStatus: Int,
    val start: Start? = null
)
