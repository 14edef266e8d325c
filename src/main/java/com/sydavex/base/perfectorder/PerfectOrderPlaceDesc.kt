/*
 * Readable placement verdict reported alongside PerfectOrderIsPerfect.
 */
package com.sydavex.base.perfectorder

enum class PerfectOrderPlaceDesc(val desc: String) {
    /**下单正常*/
    NORMAL("下单正常"),

    /**下单异常*/
    ABNORMAL("下单异常")
}
