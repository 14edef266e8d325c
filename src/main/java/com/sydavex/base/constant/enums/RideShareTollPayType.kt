/*
 * Lists three highway-toll payment options, each with an integer type, a label and a reminder.
 */
package com.sydavex.base.constant.enums

/**
 * 高速费支付类型
 */
enum class RideShareTollPayType (val type: Int, val desc : String, val remark : String) {
    PAY_ALL(16, "我承担全部高速费","下车前，请支付给车主"),
    PAY_NONE(17, "我不承担高速费","请与车主协商金额，下车前支付给车主"),
    PAY_PARTIAL(18, "与车主协商分摊费用",  "请与车主协商金额，下车前支付给车主");

    companion object
}
