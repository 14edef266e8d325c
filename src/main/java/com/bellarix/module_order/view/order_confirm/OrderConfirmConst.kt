/*
 * Groups the order confirm page's constants: intent extra keys, activity request codes, API error
 * codes, blacklist type values and three success/fail enums. The request codes 1022, 1023 and 1024
 * must stay distinct so returned results can be told apart by code. The three enums have the same
 * members but are separate types, so a status of one kind cannot be passed where another kind is
 * expected.
 */
package com.bellarix.module_order.view.order_confirm

/**
 * 订单确认页常量定义
 */
object OrderConfirmConst {

    // ==================== Intent Keys ====================

    /**
     * 默认选中项
     */
    const val KEY_DEFAULT_SELECTED = "selected"

    /**
     * 起点地址信息
     */
    const val KEY_FROM_POI = "fromPoi"

    /**
     * 终点地址信息
     */
    const val KEY_DEST_POI = "destPoi"

    /**
     * 城市 ID
     */
    const val KEY_CITY_ID = "cityId"

    /**
     * 来源字段
     */
    const val FROM_SOURCE = "from_source"

    /**
     * 页面来源字段
     */
    const val PAGE_FROM = "page_from"

    // ==================== 请求码 ====================

    /**
     * 录音授权请求码
     */
    const val REQUEST_RECORD_AUTH = 1022

    /**
     * 录音授权请求码（通用）
     */
    const val REQUEST_RECORD_AUTH_GENERAL = 1024

    /**
     * 添加乘客请求码
     */
    const val REQUEST_ADD_PASSENGER = 1023

    // ==================== API 错误码 ====================

    const val API_ERROR_CODE_30099 = 30099

    /**
     * Each error code name ends with its own value, so changing a value means renaming the
     * constant to keep the two in step.
     */
    const val API_ERROR_CODE_50033 = 50033

    const val API_ERROR_CODE_30243 = 30243

    const val API_ERROR_CODE_50036 = 50036

    const val API_ERROR_CODE_1019 = 1019

    const val API_ERROR_CODE_50032 = 50032

    // ==================== 黑名单类型 ====================

    /**
     * 临时黑名单
     */
    const val ORDER_CREATE_TEMPORARY_BLACKLIST = 2

    /**
     * 永久黑名单
     */
    const val ORDER_CREATE_PERMANENT_BLACKLIST = 3

    // ==================== 价格计算状态 ====================

    /**
     * 价格计算状态
     */
    enum class PriceCalcStatus {
        /** 成功 */
        SUCCESS,

        /** 失败 */
        FAIL,
    }

    // ==================== 订单创建状态 ====================

    /**
     * 订单创建状态
     */
    enum class OrderCreateStatus {
        /** 成功 */
        SUCCESS,

        /** 失败 */
        FAIL,
    }

    // ==================== 订单预支付状态 ====================

    /**
     * 订单预支付状态
     */
    enum class OrderPrePayStatus {
        /** 成功 */
        SUCCESS,

        /** 失败 */
        FAIL,
    }
}
