package com.bellarix.module_order.view.new_order_detail

import com.sydavex.base.config.orderDetailApiCyclicTime

object OrderConstant {
    const val KEY_ORDER_UUID = "orderUuid"

    const val KEY_EP_ID = "epId"

    const val KEY_ORDER_STATUS = "orderStatus"

    /**
     * Values for this key include KEY_PAGE_FROM_LIST and the 1000x constants below.
     */
    const val KEY_PAGE_FROM = "page_from"

    // 从待应答界面跳转而来
    const val KEY_PAGE_FROM_WAITING = 10001

    // 从订单确认页跳转而来
    const val KEY_PAGE_FROM_ORDER_CONFIRM = 10002

    // 长者出行
    const val KEY_PAGE_FROM_ELDER = 10000

    const val KEY_PAGE_FROM_LIST = 1

    const val KEY_NEED_FEE_DETAIL = "needFeeDetail"

    //支持多品类
    const val KEY_IS_MULTI_CATEGORY = "isMultiCategory"

    /**
     * 降级原单字段固定为：downgrade
     */
    const val KEY_IS_DOWNGRADE_ORIGIN = "downgrade"

    const val KEY_IS_EP_ORDER = "isEpOrder"

    const val KEY_REQUEST_BASIC_NO = "requestBasicNo"


    /** 订单详情主动刷新时间间隔 毫秒 */
    var ORDER_REFRESH_INTERVAL = orderDetailApiCyclicTime * 1000L

    const val MSG_REFRESH_ORDER_DETAIL = 100

    const val MSG_ORDER_CREATE = 102

    const val MSG_REALTIME_PICK_UP_TOTAL = 103

    const val MSG_CHECK_DRIVER_NUM = 104

    const val DIALOG_SHOW_TIME = 300L

}
