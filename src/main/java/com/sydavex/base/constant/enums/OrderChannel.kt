/*
 * Brand channel of an order; toString returns the constant's name, not its description.
 */
package com.sydavex.base.constant.enums

/**
 * 用户下单品牌来源
 */
enum class OrderChannel(val desc: String) {
    XL("星行"),
    HLL("运达达");

    override fun toString(): String {
        return when(this) {
            XL -> "XL"
            HLL -> "HLL"
        }
    }

    companion object
}
