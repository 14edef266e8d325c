package com.bellarix.module_order.utils

/**
 * 首页与下单页共用的数据
 */
object HomeCommonData {

    /** 乘客在首页切换后的城市id，未切换时为 null */
    var passengerChangeCityId: String? = null

    /** 首页展示的低价标签文案，没有时为空串 */
    var homeDiscountTag: String = ""
}
