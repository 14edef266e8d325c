/*
 * Pairs a city adjust-discount model with optional city, order-source and user IDs, all mutable
 * after construction.
 */
package com.bellarix.lib_common_base.model

import com.sydavex.base.constant.enums.OrderFrom
import java.io.Serializable

data class CityAdjustDiscountWithID(
    val cityAdjustDiscountModel: CityAdjustDiscountModel,
    var cityId: String? = null,
    var orderFrom: OrderFrom? = null,
    var userId: Long? = null,
) : Serializable
