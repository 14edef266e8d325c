/*
 * Records which entry point led the user to a fare-estimate page, giving each constant a distinct
 * numeric code from 1 to 30 and a Chinese description of the path. Most names begin with the
 * estimate page type (ride-share, general ride-hailing or company) and then name the source screen
 * and action, such as ordering again or calling a return trip. Codes climb in declaration order.
 */
package com.sydavex.base.constant.enums

enum class ConfirmPageOrderFrom (val value: Int, val desc: String) {
    RIDESHARECONFIRM_HOME(1, "顺风车估价页-首页入口"),
    RIDESHARECONFIRM_GENERALCONFIRM(2, "顺风车估价页-网约车估价页入口"),
    GENERALCONFIRM_HOME(3, "网约车估价页-首页入口"),
    GENERALCONFIRM_SCHEDULE_AGAIN(4, "网约车估价页-我的行程-再来一单"),
    GENERALCONFIRM_SCHEDULE_CALL(5, "网约车估价页-我的行程-呼叫返程"),
    GENERALCONFIRM_FINISH_AGAIN(6, "网约车估价页-订单结束页-再来一单"),
    GENERALCONFIRM_FINISH_CALL(7, "网约车估价页-订单结束页-呼叫返程"),
    GENERALCONFIRM_CANCEL_AGAIN(8, "网约车估价页-订单取消页-再来一单"),
    GENERALCONFIRM_CANCEL_CAR(9, "网约车估价页-订单取消页-重新叫车"),
    GENERALCONFIRM_TIMEOUT_AFRESH(10, "网约车估价页-订单超时场景-重新下单"),
    RIDESHARECONFIRM_CANCEL_USER(11, "顺风车估价页-订单取消页-用户取消"),
    RIDESHARECONFIRM_CANCEL_CARER(12, "顺风车估价页-订单取消页-车主取消"),
    RIDESHARECONFIRM_CANCEL_TIMEOUT(13, "顺风车估价页-订单取消页-系统超时取消"),
    RIDESHARECONFIRM_CANCEL_WORKER(14, "顺风车估价页-订单取消页-客服取消"),
    RIDESHARECONFIRM_FINISH_AGAIN(15, "顺风车估价页-订单结束页-再来一单"),
    RIDESHARECONFIRM_FINISH_CALL(16, "顺风车估价页-订单结束页-呼叫返程"),
    RIDESHARECONFIRM_SCHEDULE_AGAIN(17, "顺风车估价页-我的行程页-再来一单"),
    RIDESHARECONFIRM_SCHEDULE_CALL(18, "顺风车估价页-我的行程页-呼叫返程"),
    /**
     * Unlike most neighbours, this name carries no estimate page type, and its description names
     * only the cancel-reason page.
     */
    CANCEL_AGAIN(19, "取消原因页-再来一单"),
    OLDER(20, "老人打车估价页"),
    HELP_CALL(21, "首页代叫入口进估价页"),
    COMPANY(22, "企业打车估价页"),
    HAIL_ANSWER_TIMEOUT_RECALL(23, "网约车应答页-订单超时取消-重新叫车"),
    COMPANYCONFIRM_FINISH_AGAIN(24, "企业打车估价页-订单结束页-再来一单"),
    COMPANYCONFIRM_FINISH_CALL(25, "企业打车估价页-订单结束页-呼叫返程"),
    COMPANYCONFIRM_CANCEL_CAR(26, "企业打车估价页-订单取消页-重新叫车"),
    COMPANYCONFIRM_CANCEL_AGAIN(27, "企业打车估价页-订单取消页-再来一单"),
    COMPANYCONFIRM_SCHEDULE_AGAIN(28, "企业打车估价页-我的行程-再来一单"),
    COMPANYCONFIRM_SCHEDULE_CALL(29, "企业打车估价页-我的行程-呼叫返程"),
    COMPANYCONFIRM_TIMEOUT_AFRESH(30, "企业打车估价页-订单超时场景-重新下单")
}
