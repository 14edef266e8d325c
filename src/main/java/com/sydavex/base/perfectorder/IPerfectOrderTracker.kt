/*
 * Contract for an order-flow tracker: it names its order source, has an optional subtype that
 * defaults to null, records API results and clears memory.
 */
package com.sydavex.base.perfectorder

import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderSubType

interface IPerfectOrderTracker {

    fun getOrderFrom() : OrderFrom

    fun getOrderSubType() : OrderSubType?{
        return null
    }

    fun track(apiName: String, errorCode: Int, errorMessage: String?, reportNow: Boolean?)

    fun clearMemoryData()
}
