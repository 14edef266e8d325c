package com.sydavex.base.hllpay

/**
 * 收银台选中的支付方式，由 toHllPayType 从支付方式编码得出
 */
enum class HllPayType(val cnName: String) {
    AliPay("支付宝"),
    WechatPay("微信"),
    Wallte("钱包"),
    Undefined("未知")
}

/**
 * 收银台页面样式
 */
enum class HllPayPageType(val cnName: String) {
    Half("半屏收银台"),
    Full("全屏收银台")
}

/**
 * The cashier's pay_result: 1 paid, 2 left with back, 3 anything else.
 */
enum class HllPayResult(val code: Int, val cnName: String) {
    Success(1, "支付成功"),
    Cancel(2, "取消支付"),
    Unknown(3, "支付结果未知")
}

fun fromCode(code: Int): HllPayResult? = HllPayResult.values().firstOrNull { it.code == code }
