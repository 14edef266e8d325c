/*
 * Adds two OrderItemVO checks, exposed to Java under the class name UserOrderListVOKt.
 */
@file:JvmName("UserOrderListVOKt")

package com.bellarix.lib_common_base.model

import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.util.isTrue

/**
 * 是否是企业订单
 * @return boolean
 */
fun OrderItemVO.isEpOrder(): Boolean {
    return OrderFrom.isEPOrder(OrderFrom.parseType(orderFrom))
}

/**
 * 是否有经过点的地址信息
 *
 * @return boolean
 */
fun OrderItemVO.hasPassingAddrInfo(): Boolean {
    // A null or empty passingAddrInfo gives false even when the flag is set.
    return isTrue(passingPositionOrder) && !passingAddrInfo.isNullOrEmpty()
}
