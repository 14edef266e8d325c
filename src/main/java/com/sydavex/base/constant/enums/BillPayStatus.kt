/*
 * Bill payment and refund states, each with a numeric code: 1xx codes cover payment and 2xx codes
 * cover refunds.
 */
package com.sydavex.base.constant.enums

enum class BillPayStatus(val value: Int, val desc: String) {
    PAY_PENDING(101, "待支付"),
    PAY_SUCCESS(102, "已支付"),
    PAY_CANCELLED(103, "已取消"),
    PAY_NO_NEED(104, "无需支付"),
    BILL_CANCELLED(105, "账单取消"),
    REFUND_PROCESSING(201, "退款中"),
    REFUND_SUCCESS(202, "已退款"),
    REFUND_FAILED(203, "退款失败");
}
