/*
 * Shared values for the order detail screen: string keys, page_from source codes, MSG_ integer
 * codes, push-event topic strings and lifecycle event codes. ORDER_REFRESH_INTERVAL is a var
 * computed once, when the object initializes, by scaling getOrderDetailApiCyclicTime() by 1000.
 * Later config changes therefore don't reach it unless it is reassigned. toFollowWechatScene maps
 * each order status to a follow scene, depending on the order's origin in one case.
 */
package com.bellarix.module_order.view.new_order_detail

import com.sydavex.base.config.getOrderDetailApiCyclicTime
import com.sydavex.base.constant.enums.FollowWechatScene
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderStatus

object OrderConstant {
    const val KEY_ORDER_UUID = "orderUuid"

    const val KEY_EP_ID = "epId"

    const val KEY_ORDER_STATUS = "orderStatus"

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
    var ORDER_REFRESH_INTERVAL = getOrderDetailApiCyclicTime() * 1000L

    /**
     * MSG_ codes skip 101, so only 100, 102, 103 and 104 are defined here.
     */
    const val MSG_REFRESH_ORDER_DETAIL = 100

    const val MSG_ORDER_CREATE = 102

    const val MSG_REALTIME_PICK_UP_TOTAL = 103

    const val MSG_CHECK_DRIVER_NUM = 104

    const val DIALOG_SHOW_TIME = 300L

}

/**
 * Evaluates to 60000 as an Int, not a Long, so mixing it with Long millisecond values needs a
 * conversion.
 */
const val TIME_60M = 60 * 1000

/**
 * Push-event key strings; they must match the sender's keys character for character to be
 * delivered.
 */
const val MQTT_ORDER_STATUS_CHANGE_PUSH_KEY = "monitor.user.all.order.status.change.push"

const val MQTT_TAG_CHANGE_ADDRESS = "monitor.user.change.address"

const val MQTT_ORDER_STATUS_FAIL_KEY = "monitor.user.change.orderstatus"

const val XL_ORDER_INFO_SHARE = "xl_order_info_share"

const val STATION_VEHICLE_LOCATION_CHANGE = "station.vehicle.location.change.push"

const val COMPENSATION_HIT_ACTIVITY =  "monitor.user.overtime.compensation.hitActivity"

const val RIDER_SHARE_CARPOOL_STATUS_CHANGE = "monitor.other.carpool.order.status.change.push"

const val MQTT_ORDER_RECEIVE_KEY = "monitor.user.change.receive"

const val TRANSIT_POINT_ARRIVAL = "monitor.user.order.arrival.transit.point"

const val MQTT_USER_ORDER_LOCKED = "user.order.locked"

const val EXCEPTION_REMAIN = "abnormal.stay.strategy.reload"

const val DYNAMIC_TR = "monitor.dynamic_tr_amount_modify"

const val UPLOAD_NAV_ROUT = "upload_navigation_route"

const val DRIVER_CONSULT = "monitor.driver.consult.status.event"

/** 页面生命周期 */
const val EVENT_PAGE_STATE_ON_CREATE = "1"
/**
 * Lifecycle codes are the strings "1" to "4", not integers.
 */
const val EVENT_PAGE_STATE_ON_PAUSE = "2"
const val EVENT_PAGE_STATE_ON_RESUME = "3"
const val EVENT_PAGE_STATE_ON_DESTROY = "4"

/** 订单状态对应的关注公众号场景 */
fun OrderStatus.toFollowWechatScene(orderFrom: OrderFrom?): FollowWechatScene? {
    // There is no else branch, so any new OrderStatus value must be mapped here before this
    // compiles.
    return when (this) {
        // NONE gives null, meaning there is no follow scene.
        OrderStatus.NONE -> null
        OrderStatus.MATCHING -> FollowWechatScene.OrderMatching
        // An ongoing ride-share order maps to the waiting-to-depart scene; a null orderFrom falls
        // to OrderOnGoing.
        OrderStatus.ON_GOING -> if (orderFrom == OrderFrom.RideShareOrder) {
            FollowWechatScene.OrderWaitingToDepart
        } else {
            FollowWechatScene.OrderOnGoing
        }
        OrderStatus.ON_GOING_RIDE_SHARE -> FollowWechatScene.OrderOnGoingRideShare
        OrderStatus.LOADING -> FollowWechatScene.OrderLoading
        OrderStatus.ORDER_LOADED -> FollowWechatScene.OrderLoaded
        OrderStatus.DRIVER_COMPLETED -> FollowWechatScene.DriverCompleted
        OrderStatus.SEND_BILL -> FollowWechatScene.SendBill
        OrderStatus.COMPLETED -> FollowWechatScene.OrderCompleted
        // All six cancellation, timeout and unpaid statuses share the single cancelled scene.
        OrderStatus.USER_CANCELLED,
        OrderStatus.DRIVER_REJECTED,
        OrderStatus.ORDER_TIMEOUT,
        OrderStatus.ORDER_NOPAY,
        OrderStatus.UNPAID_CANCELED,
        OrderStatus.SERVICE_CANCELED -> FollowWechatScene.OrderCancelled
    }
}
