/*
 * Valuation pages an order can come from; fromName maps an exact constant name back to its entry
 * and returns null otherwise.
 */
package com.sydavex.base.constant.enums

/**
 * 订单来源枚举
 */
enum class OrderSourcePage(val desc: String) {
    HAILING_VALUATION("网约车估价页"),
    SHARING_VALUATION("顺风车估价页")
    ;

    companion object {
        fun fromName(name: String?): OrderSourcePage? {
            return when(name) {
                HAILING_VALUATION.name -> HAILING_VALUATION
                SHARING_VALUATION.name -> SHARING_VALUATION
                else -> null
            }
        }
    }
}
