/*
 * Shared integer codes and labels for the security screens: layout modes, action codes, order and
 * travel states, ad positions, doc types, check results, a date pattern and two key strings. The
 * Int extensions below compare a value against the order-status codes.
 */
package com.bellarix.security.config

//列表的span数
const val ITEM_SPAN_COUNT = 3

//列表cell布局
const val CENTER_TYPE_LIST = 1

//卡片布局
const val CENTER_TYPE_CARD = 2

const val SEC_ACTION_CALL_POLICE = 1
const val SEC_ACTION_SHARE = 2
const val SEC_ACTION_UPLOAD_EXCEPTION = 3
const val SEC_ACTION_CALL_LINE = 4

//待出发
const val SECURITY_ORDER_STATUS_AWAIT = 1
//已出发
const val SECURITY_ORDER_STATUS_GO = 2
//未结束
const val SECURITY_ORDER_STATUS_OVER = 3

//广告位

const val SENSORS_SITE1 = "顶部"
const val SENSORS_SITE2 = "中部"
const val SENSORS_SITE3 = "底部"
const val SENSORS_SITE4 = "banner"

// 设置
const val SECURITY_TYPE_SETTING = 0
// 保护
const val SECURITY_TYPE_PROTECT = 1

/**
 * The check-result codes 0 to 3 drive SecurityCardAdapter. Code 0 gets the warning color and icon,
 * code 1 gets a label chosen by doc type, and codes 2 and 3 share one feedback label.
 */
const val SECURITY_CHECK_RESULT_REFUSE = 0

const val SECURITY_CHECK_RESULT_PASS = 1

const val SECURITY_CHECK_NOT_FEEDBACK = 2

const val SECURITY_CHECK_HAS_FEEDBACK = 3

//日期格式
const val TIME_DAY_FROMAT = "yyyy-MM-dd"

/**
 * 待出发
 */
fun Int.isAwait(): Boolean = (this == SECURITY_ORDER_STATUS_AWAIT)

/**
 * 已出发
 */
fun Int.isGo(): Boolean = (this == SECURITY_ORDER_STATUS_GO)

/**
 * 未结束
 */
fun Int.isOver(): Boolean = (this == SECURITY_ORDER_STATUS_OVER)

//行程未开始
const val TRAVEL_STATUS_DEF = 0

//行程未开始
const val TRAVEL_STATUS_BEFORE = 1

//行程已经出发
const val TRAVEL_STATUS_IN = 2

//行程未结束
const val TRAVEL_STATUS_UN_END = 3

//行程已完成 休眠
const val TRAVEL_STATUS_COMPLETE = 4

const val SP_USER_DATE_ANIM = "SP_USER_DATE_ANIM"

// 本地记录用户是否是第一次失败
const val SP_USER_REFUSE_COUNT = "SP_USER_FIAL_COUNT"
