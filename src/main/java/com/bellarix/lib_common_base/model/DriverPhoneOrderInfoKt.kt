/*
 * Extension on a nullable order info: checks the passing flag via isTrue and requires a non-empty
 * passingAddrInfo.
 */
@file:JvmName("DriverPhoneOrderInfoKt")

package com.bellarix.lib_common_base.model

import com.sydavex.base.util.isTrue

fun DriverPhoneOrderInfo?.isPassingOrderWithAddress() = this?.passingPositionOrder.isTrue()
        && !this?.passingAddrInfo.isNullOrEmpty()
