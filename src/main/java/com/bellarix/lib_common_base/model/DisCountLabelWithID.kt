package com.bellarix.lib_common_base.model

import com.sydavex.base.constant.enums.OrderFrom

import java.io.Serializable

/**
 * 折扣优惠的信息，附带城市、下单来源和用户
 */
data class DisCountLabelWithID(
    val disCountLabelModel: DisCountLabelModel,
    var cityId:String? = null,
    var orderFrom : OrderFrom ? = null,
    var userId: Long? = null
 ): Serializable
