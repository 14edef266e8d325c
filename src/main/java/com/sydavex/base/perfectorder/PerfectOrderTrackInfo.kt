/*
 * One recorded API outcome; userFid is mutable so entries recorded while logged out can be
 * assigned to the user at login.
 */
package com.sydavex.base.perfectorder

import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderSubType

data class PerfectOrderTrackInfo(
    var userFid: String,
    val apiName: String,
    val errorCode: Int,
    val errorMessage: String?,
    val orderFrom: OrderFrom,
    val orderSubType: OrderSubType?
)
