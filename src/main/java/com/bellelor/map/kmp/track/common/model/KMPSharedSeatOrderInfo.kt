/*
 * Mutable holder for one seat-sharing order: all its addresses, its id, integer status and
 * downgrade value, and a match result, each left at its default until a caller assigns it.
 */
package com.bellelor.map.kmp.track.common.model

class KMPSharedSeatOrderInfo {
    /**
     * 拼座订单所有的地址
     */
    var sharedOrderAllAddress: Array<KMPOrderPoiItem>? = null

    /**
     * 订单id
     */
    var orderId: String? = null

    /**
     * 订单状态
     */
    var orderStatus: Int = 0

    /**
     * 订单是否降级
     */
    var downgrade: Int = 0

    var isMatchSuccess: Boolean = false

    override fun toString(): String {
        // The address array is printed element by element through contentToString.
        return "KMPSharedSeatOrderInfo(sharedOrderAllAddress=${sharedOrderAllAddress?.contentToString()}, orderId=$orderId, orderStatus=$orderStatus, downgrade=$downgrade, isMatchSuccess=$isMatchSuccess)"
    }

}
