/*
 * Verdict on whether an order placement was perfect, with desc as its code.
 */
package com.sydavex.base.perfectorder

enum class PerfectOrderIsPerfect(val desc: String){
    /** 0-下单正常*/
    YES("0"),

    /** 1-下单异常*/
    NO("1")
}
