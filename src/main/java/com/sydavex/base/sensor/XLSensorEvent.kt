/*
 * Event-name strings used by traceSensor, its helpers and CommonSensor builders. Each value is the
 * name passed to track, so editing a value changes what is reported, while renaming a constant
 * does not.
 */
package com.sydavex.base.sensor

/**
 * Its value is snake_case like most names here. The Event-prefixed ones at the end use CamelCase
 * instead.
 */
const val CARD_INFO_CONFIRM = "card_info_confirm"
// 补充信息弹窗上报
const val ADDITIONAL_POPUP_EXPO = "additional_popup_expo"
// 补充弹窗主动点击上报
const val ADDITIONAL_POPUP_CLICK = "additional_popup_click"
//切换车型上报
const val EXPRESS_POPUP_EXPO = "express_popup_expo"
/**
 * Click counterpart of EXPRESS_POPUP_EXPO.
 */
const val EXPRESS_POPUP_CLICK = "express_popup_click"

// 更新弹框展示
const val UPDATE_POPUP_EXPO = "update_popup_expo"
// 更新页面点击上报
const val UPGRADE_RED_DOT_CLICK = "set_click"
/**
 * Shares the upgrade prefix with UPGRADE_RED_DOT_CLICK, whose value is set_click rather than a
 * name derived from the constant.
 */
const val UPGRADE_RED_DOT_EXPO = "version_upgrade_expo"
// 舒适型车展示
const val COMFORTABLECAR_POPUP_EXPO = "comfortablecar_popup_expo"
//提现
const val CASH_OUT_CLICK = "cash_out_click"
// 订单详情页曝光
const val ORDERDETAIL_COMFORTABLECAR_EXPO = "orderdetail_comfortablecar_expo"
//邀请好友
const val INSINVITE_EXPO = "insinvite_expo"
const val INSINVITE_CLICK = "insinvite_click"
const val NEWUSER_COUPON_CLICK = "newuser_coupon_click"
const val NEWUSER_COUPON_EXPO = "newuser_coupon_expo"
//人脸核身弹窗
const val FACE_RECOGNITION = "face_recognition"

//任务收益的展示
const val TASK_REWARD_EXPO = "task_reward_expo"
//广告曝光
const val ADVERTISE_EXPO = "advertise_expo"
const val ADVERTISE_CLICK = "advertise_click"

/**
 * Used by traceDrPushClick.
 */
const val PUSH_CLICK = "push_click"
const val ORDER_LIST_CLICK = "order_list_click"
const val TASK_CLICK = "task_click"
const val WALLET_CLICK = "wallet_click"
const val PERSONAL_CENTER = "personal_center"
const val ORDER_REFRESH = "order_refresh"
const val ORDER_PICK = "order_pick"
const val ORDER_PICK_FAILED = "order_pick_failed"
const val ORDER_PICK_SUCCESS = "order_pick_success"
const val LOGIN_EXPO = "login_expo"
const val LOGIN_FAILED = "login_failed"
const val LOGIN_SUCCESS = "login_success"
const val LOGOUT = "logout"
/**
 * Used by traceHomepageColdTime. The next constant is used by traceAppStartupBusinessEvent.
 */
const val HOMEPAGE_COLD_TIME = "homepage_cold_time"
// app启动上报
const val APP_COLD_STARTUP_SPLASH_COSTTIME = "app_cold_startup_splash_costtime"
const val INSTALL_CLICK = "install_click"
/**
 * Named as a cache key rather than an event, and its value repeats its own name.
 */
const val CACHE_KEY_LAT_LON_FOR_SENSOR_EVNT = "CACHE_KEY_LAT_LON_FOR_SENSOR_EVNT"
const val LOGINPAGE_CLICK = "loginpage_click"
const val DR_MESSAGE = "dr_message"
/**
 * From here on, values use CamelCase instead of snake_case.
 */
const val EVENTPRIVACYPOLICY = "EventPrivacyPolicy"
const val EVENTREQUESTPERMISSION = "EventRequestPermission"
const val EVENTCOUPONLIST="EventCouponList"
const val EVENTCOUPONNEWUSER="EventCouponNewUser"

const val EVENTADSPOP="EventAdsPop"
