package com.sydavex.base.constant.enums

/**
 * Codes do not follow declaration order, so ordinal or value order says nothing about progress.
 */
enum class OrderStatus(val value: Int, val s: String) {
    /**
     * NONE is a sentinel with code -1 and empty text.
     */
    NONE(-1, ""),
    MATCHING(0, "配对中"),          //配对中
    ON_GOING(1, "前往上车点"),       //前往上车点
    ON_GOING_RIDE_SHARE(20,"顺风车前往上车点"),//顺风车前往上车点
    LOADING(15, "等待乘客上车"),     //等待乘客上车
    ORDER_LOADED(7, "服务中"),      //服务中
    DRIVER_COMPLETED(10, "司机完成"),//司机完成
    SEND_BILL(13, "发送账单"),
    COMPLETED(2, "确认完成"),        //确认完成
    USER_CANCELLED(3, "用户取消"),   //用户取消
    DRIVER_REJECTED(4, "司机拒绝"),  //司机拒绝
    ORDER_TIMEOUT(5, "订单逾时"),    //订单逾时
    ORDER_NOPAY(6, "订单未支付"),    //订单未支付
    UNPAID_CANCELED(17, "未支付取消"),  //订单未支付取消
    SERVICE_CANCELED(11, "客服取消"); //客服取消
}
