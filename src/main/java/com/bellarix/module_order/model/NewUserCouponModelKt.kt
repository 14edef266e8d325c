/*
 * Maps a parsed CouponDetail onto the order module's CouponModel type; JvmName fixes the name of
 * the Java facade class.
 */
@file:JvmName("NewUserCouponModelKt")

package com.bellarix.module_order.model

import com.bellarix.module_order.data.model.CouponModel

fun CouponDetail.toCouponModel() : CouponModel {
    // couponId and discountAmount become strings by interpolation, so 120 gives "120"; packetId,
    // couponCode and startTime are empty, and count and endTimeMillis are dropped.
    return CouponModel(
        packetId = "",
        couponId = "$couponId",
        couponCode = "",
        packetName = packetName,
        startTime = "",
        endTime = endTime,
        discountType = discountType,
        discountRate = discountRate,
        discountAmount = "$discountAmount",
        reachFen = reachFen,
        orderTypeLimit = orderTypeLimit
    )
}
