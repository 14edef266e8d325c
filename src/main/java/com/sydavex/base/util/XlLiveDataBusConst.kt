package com.sydavex.base.util

import com.sydavex.util.busTag

/**
 * Prefix for home-module keys, combined with the name by busTag.
 */
private const val BUS_MODULE_HOME: String = "home/"
/**
 * This is not const because busTag computes it at runtime.
 */
val SCREEN_SHOT_SWITCH_BUS: String = busTag(BUS_MODULE_HOME, "screen_shot_switch_bus")

//乘客：登录成功
const val LOGIN_SUCC = "xl.login_success"

//乘客：用户token退出成功
const val LOGOUT_DONE = "xl.logout"
//乘客：pushid 更新
const val PUSH_ID_UPDATE = "xl.pushid_update"
//乘客：mdapToken更新
const val MDAP_UPDATE = "xl.mdap.update"
//H5 取消订单
const val H5_ORDER_CANCEL = "h5_order_cancel"
//H5 订单（二次冲单）
const val H5_REORDER = "h5_reorder"
//H5 DIVE 替换司机
const val H5_REPLACE_DRIVER = "h5_replace_driver"
//INSIDE PUSH
const val INSIDE_PUSH = "inside_push"
// HLL 支付结果
const val HLL_PAY_RESULT = "hll_pay_result"
//hll 钱包加钱支付
const val HLL_WALLET_RECHARGE_PAY_RESULT = "hll_wallet_recharge_pay_result"
// HLL 事后支付结果
const val HLL_POST_PAY_RESULT = "hll_post_pay_result"
// HLL 司机小费支付
const val HLL_THANK_FEE_PAY_RESULT = "hll_thank_fee_pay_result"
// HLL 改目的地预支付结果
const val HLL_CHANGE_DEST_PRE_PAY_RESULT = "hll_change_dest_post_pay_result"
// HLL 新增目的地补差价结果
const val HLL_ADD_CATEGORY_PAY_RESULT = "hll_add_category_pay_result"
// HLL 赔偿司机
const val HLL_REWARD_DRIVER_PAY_RESULT="hll_reward_driver_pay_result"
// H5 登录成功
const val LOGIN_SUCCESS = "login_success"
// MQTT 乘客端 上传司机位置
const val MQTT_UPLOAD_DRiVER_LOCATION = "upload_driver_location"
/**
 * RESET_HOME_MAP and CLICK_TO_RESET_HOME_MAP are separate keys, so an observer of one is not
 * notified by the other.
 */
const val RESET_HOME_MAP = "reset_home_map"
const val CLICK_TO_RESET_HOME_MAP = "click_to_reset_home_map"
//hll 订单状态更新
const val ORDER_STATUS_UPDATE = "order_status_update"
//hll 优惠券刷新
const val COUPON_RESULT = "couponresult"
const val SCREENSHOT_SET_DEFAULT_STATE = "screenshot_set_default_state"
/**
 * IM模块用通知
 */
/** 登录成功 */
const val IM_LOGIN_SUCCESS = "im_login_success"
/** 被强制其他端下线 */
const val IM_FORCE_OFFLINE = "im_force_offline"
/** 刷新会话列表 */
const val IM_REFRESH_CONVERSATION = "im_refresh_conversation"
/** 有新的消息 */
const val IM_NEW_MESSAGE = "im_new_message"
/**
 * 锁屏页订单状态
 * 乘客端在通知栏、司机端系统状态栏
 */
const val HLL_LOCK_SCREEN_ORDER_STATUS = "hll_lock_screen_order_status"
/**
 * Every key string must be unique. Two constants with the same value would share one LiveData and
 * receive each other's values.
 */
const val HLL_PAY_CLOSE = "hll_pay_close"

/**
 * 司机拼车push
 */
//司机接单
const val DRIVER_RIDE_SHARE_ORDER = "driver.ride_share_order"
//司机切单
const val DRIVER_CHANGE_DRIVER="driver.change_driver"
//司机到达上车点 跳转到到达上车点页面
const val DRIVER_LOADING="driver.loading"
//司机确认上车 跳转到行程中页面
const val DRIVER_PICKUP="driver.pickup"
//现金收款
const val DRIVER_CASH_RECEIVED = "driver.cash_received"
//一人一单 账单收取
const val DRIVER_SEND_BILL = "driver.send_bill"
