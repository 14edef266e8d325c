@file:JvmName("NewUserCouponModelKt")

package com.bellarix.module_order.model

import com.bellarix.module_order.data.model.CouponModel

/**
 * Fields with no source here are left empty. Numeric values become strings, e.g. couponId 12
 * becomes "12".
 */
fun CouponDetail.toCouponModel() : CouponModel {
    return CouponModel(
        url = "",
        couponId = "$couponId",
        telStartTime = "",
        couponTitle = packetName,
        countTime = "",
        expireTime = endTime,
        way = discountType,
        discount = discountRate,
        moneyLimit = "$discountAmount",
        notice = reachFen,
        orderTypeLimit = orderTypeLimit
    )
}
