/*
 * Builds and reports order-related analytics events. A caller fills an OrderSensor.Builder with
 * putParams, then build(eventName) creates a new OrderSensor and runs formatEvent, which merges
 * the common parameters and the builder's map into a JSONObject and stores it, with the name, on
 * that instance. trace then hands both to track, and for five core order events it writes online
 * log lines before and after. formatEvent must run before trace; otherwise trace reports the
 * default name "order" with whatever jsonObject currently holds. The reporting methods and
 * top-level functions below each build one event with fixed keys and report it at once.
 */
package com.sydavex.base.sensor

import android.util.ArrayMap
import com.bellarix.lib_common_base.model.hasPassingAddr
import com.bellarix.lib_common_base.model.getOrderUuidsOrRequestBasicNo
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.sensors.core.XLSensors
import org.json.JSONObject
import timber.log.Timber
import com.sydavex.base.constant.enums.OrderFrom
import com.bellarix.account.user.XLAccountManager

class OrderSensor : XLBaseSensor() {
    val tag: String? = OrderSensor::class.simpleName

    /**
     * Default name, used until formatEvent replaces it with the name passed to build.
     */
    override var eventName: String = "order"

    /**
     * Common parameters go into the JSONObject first, then the event entries. Because
     * JSONObject.put replaces an existing mapping, an event key with the same name as a common key
     * overwrites it. The passed map is mutated: the marker key is removed from the builder's own
     * map.
     */
    fun formatEvent(eventName: String, event: ArrayMap<String, Any?>) {
        val jsonObject = JSONObject()
        Timber.e("event:$eventName")
        addCommonParams(jsonObject)
        // The marker key is a flag, not a field. When present, platform_type is left out, and the
        // marker is deleted so the loop below does not report it. containsKey also matches when
        // the marker's value is null. Removing it before iterating avoids changing the ArrayMap
        // during the loop.
        if (!event.containsKey("discard_platform_type")) {
            jsonObject.put("platform_type", "XL_ANDROID")
        } else {
            event.remove("discard_platform_type")
        }
        // With Android's org.json, putting a null value removes the mapping. A null parameter,
        // such as user_id when no user info is loaded, is therefore absent from the JSON rather
        // than sent as null.
        for ((key, value) in event) {
            jsonObject.put(key, value)
            Timber.d("key:$key,value:$value")
        }
        // Name and payload are assigned together at the end, so trace sees a matching pair.
        this.eventName = eventName
        this.jsonObject = jsonObject
    }

    /**
     * Reports whatever eventName and jsonObject hold at call time; calling it twice reports the
     * same event twice.
     */
    fun trace() {
        printOnLine("-> order event report start")
        track(eventName, jsonObject)
        printOnLine("<- order event report end")
    }

    /**
     * Only order_create, confirm_order, evaluate, order_cancel and order_pay produce online log
     * lines; for every other event name this does nothing. The log line includes the full JSON
     * payload under the ORDER_EVENT_TRACK tag.
     */
    private fun printOnLine(msg: String) {
        when (eventName) {
            ORDER_CREATE, CONFIRM_ORDER, EVALUATE, ORDER_CANCEL, ORDER_PAY ->
                XLSensors.logger().createOnline().i(ORDER_EVENT_TRACK, "$msg|event:$eventName|value:$jsonObject")
        }
    }

    /**
     * Each build call produces a fresh OrderSensor, so sensors never share payloads. The builder's
     * map is passed by reference, so a builder reused after build no longer holds the discard
     * marker.
     */
    class Builder : BaseBuilder<Builder>() {
        fun build(eventName: String): OrderSensor {
            val orderSensor = OrderSensor()
            orderSensor.formatEvent(eventName, this.map)
            return orderSensor
        }
    }

    /**
     * Like the other instance reporters, this builds and traces a new sensor; the receiving
     * instance's eventName and jsonObject stay untouched.
     */
    fun nearPoiToastExpo() {
        Builder()
                .putParams("toast_name", "起终点相近toast")
                .build(NEAR_POI_TOAST_EXPO)
                .trace()
    }

    /**
     * popupType is translated by getPopupName; an unrecognised type is reported with an empty
     * popup_name, while the distances pass through unchanged.
     */
    fun distanceConfirmPopupExpo(popupType: String, farDistance: String, closeDistance: String) {
        Builder()
                .putParams("popup_name", getPopupName(popupType))
                .putParams("far_distance", farDistance)
                .putParams("close_distance", closeDistance)
                .build(DISTANCE_CONFIRM_POPUP_EXPO)
                .trace()
    }

    /**
     * Same parameters and label mapping as the exposure event, plus module_name for the clicked
     * element, so the two events can be matched.
     */
    fun distanceConfirmPopupClick(popupType: String, moduleName: String, farDistance: String, closeDistance: String) {
        Builder()
                .putParams("popup_name", getPopupName(popupType))
                .putParams("module_name", moduleName)
                .putParams("far_distance", farDistance)
                .putParams("close_distance", closeDistance)
                .build(DISTANCE_CONFIRM_POPUP_CLICK)
                .trace()
    }

    /**
     * Maps exactly three type codes to fixed labels; any other code, including an empty one,
     * yields "".
     */
    private fun getPopupName(popupType: String): String {
        return when (popupType) {
            "start_distance_long" -> {
                "起点过远"
            }
            "start_distance_long_and_end_near" -> {
                "过远且过近"
            }
            "start_and_end_near" -> {
                "起终点过近"
            }
            else -> ""
        }
    }

    /**
     * Only module_name is attached besides the common parameters.
     */
    fun distanceConfirmModifySuccess(moduleName: String) {
        Builder().putParams("module_name", moduleName)
                .build(DISTANCE_CONFIRM_MODIFY_SUCCESS)
                .trace()
    }

    /**
     * A null model reports nothing. order_from and order_type both carry orderFrom as text, or ""
     * when it is null. is_via is 1 when the order has a passing address, and 2 otherwise rather
     * than 0.
     */
    fun orderProcessEventCollect(key: String, info: OrderInfoModel?) {
        info?.let {
            Builder()
                    .putParams("module_name", key)
                    .putParams("order_id_list", it.getOrderUuidsOrRequestBasicNo())
                    .putParams("order_status", it.orderStatus.toString())
                    .putParams("is_via", if (it.hasPassingAddr()) 1 else 2)
                    .putParams("order_sub_type", it.orderSubType ?: "")
                    .putParams("order_from", it.orderFrom?.toString() ?: "")
                    .putParams("order_type", it.orderFrom?.toString() ?: "")
                    .putParams("product_type", it.productTypeText)
                    .putParams("line_of_business", it.lineOfBusiness ?: "")
                    .run {
                        // relay_order is added only for statuses 0 and 20. For example, status 20
                        // with relayOrderInfoVO null gives relay_order 0; status 5 omits the key
                        // entirely. The else branch returns the builder itself so the chain
                        // continues with the same type.
                        if (it.orderStatus == ON_GOING || it.orderStatus == ON_GOING_RIDE_SHARE) {
                            putParams("relay_order", if (it.relayOrderInfoVO?.relayOrder == true) 1 else 0)
                        } else {
                            this
                        }
                    }
                    .build(ORDER_DETAIL_CLICK).trace()
        }
    }

    /**
     * Unlike orderProcessEventCollect, a null model is still reported. toString on a nullable
     * value yields the text "null", so order_uuid and order_type then carry that text.
     */
    fun orderAssessEventCollect(key: String, orderInfoModel: OrderInfoModel?) {
        Builder()
                .putParams("module_name", key)
                .putParams("order_uuid", orderInfoModel?.orderId.toString())
                .putParams("order_type", orderInfoModel?.orderFrom.toString())
                .build(ORDER_DETAIL_ASSESS_CLICK)
                .trace()
    }

    /**
     * All three values are passed through as given, with no lookup in an order model.
     */
    fun orderDetailAssessExpo(moduleName: String, orderUuid: String, orderType: String) {
        Builder()
                .putParams("module_name", moduleName)
                .putParams("order_uuid", orderUuid)
                .putParams("order_type", orderType)
                .build(ORDER_DETAIL_ASSESS_EXPO)
                .trace()
    }

    /**
     * Status and type arrive as preformatted strings from the caller.
     */
    fun rewardClickEventCollect(key: String, orderUuid: String, orderStatus: String, orderType: String) {
        Builder()
                .putParams("module_name", key)
                .putParams("order_uuid", orderUuid)
                .putParams("order_status", orderStatus)
                .putParams("order_type", orderType)
                .build(REWARD_CLICK).trace()
    }

    /**
     * Same keys as rewardClickEventCollect, minus module_name.
     */
    fun traceRewardFinishExpo(orderUuid: String, orderStatus: String, orderType: String) {
        Builder()
                .putParams("order_uuid", orderUuid)
                .putParams("order_type", orderType)
                .putParams("order_status", orderStatus)
                .build(REWARD_FINISH_EXPO).trace()
    }

    /**
     * quantity_click is passed through as the caller's string.
     */
    fun urgeClick(quantityClick: String, orderUuid: String) {
        Builder().putParams("quantity_click", quantityClick)
                .putParams("order_uuid", orderUuid)
                .build(ORDER_DETAIL_URGED_CLICK).trace()
    }

    /**
     * A null model reports nothing; the amount is sent as the caller's string.
     */
    fun gratefulAmountExpo(orderInfoModel: OrderInfoModel?, gratefulAmount: String) {
        orderInfoModel?.let {
            Builder()
                    .putParams("order_id_list", it.getOrderUuidsOrRequestBasicNo())
                    .putParams("grateful_amount", gratefulAmount)
                    .build(GRATEFUL_AMOUNT_EXPO).trace()
        }
    }

    /**
     * Event name constants. Several top-level functions below pass string literals equal to some
     * of these values instead of the constants, so changing a constant's value does not change
     * what those functions report.
     */
    companion object {
        // Order statuses for which the relay order flag is reported
        private const val ON_GOING = 0
        private const val ON_GOING_RIDE_SHARE = 20

        /**
         * Tag for the online log lines written by printOnLine.
         */
        const val ORDER_EVENT_TRACK = "OrderEventTrack"
        const val ORDER_CREATE = "order_create"
        const val CONFIRM_ORDER = "confirm_order"
        const val ORDER_CANCEL = "order_cancel"
        const val ORDER_PAY = "order_pay"
        const val EVALUATE = "evaluate"
        const val ORDER_PAY_SUCCESS = "order_pay_success"
        const val ORDER_PAY_FAILED = "order_pay_failed"
        const val EVALUATE_FAILED = "evaluate_failed"
        const val CONFIRM_PAY_TIPS = "confirm_pay_tips"
        const val CONFIRM_COUPON_POPUP = "confirm_coupon_popup"
        const val ORDER_CREATE_FAILED = "order_create_failed"
        const val ORDER_DETAIL_EXPO = "order_detail_expo"
        const val ORDER_DETAIL_CLICK = "order_detail_click"
        const val ORDER_DETAIL_ASSESS_EXPO = "order_detail_assess_expo"
        const val ORDER_DETAIL_ASSESS_CLICK = "order_detail_assess_click"
        const val ORDER_DETAIL_URGED_CLICK = "orderdetail_urged_click"
        const val REWARD_CLICK = "reward_click"
        const val REWARD_FINISH_EXPO = "reward_finish_expo"
        const val PRICE_AGREE_CLICK = "price_agree_click"
        const val PAGE_WAIT_EXPO = "page_wait_expo"
        const val CONFIRM_PAGE_EXPO = "confirm_page_expo"
        const val CONFIRM_PAGE_CLICK = "confirm_page_click"
        const val SHORTCUT_ENTER = "shortcut_enter"
        const val WAIT_PAGE_CLICK = "wait_page_click"
        const val WAIT_PAGE_EXPO = "wait_page_expo"
        const val CANCEL_PAGE_CLICK = "cancel_page_click"
        const val EVALUATE_EP = "evaluate_ep"
        const val CONFIRM_ORDER_EP = "confirm_order_ep"
        const val EP_HOMEPAGE_EXPO = "ep_homepage_expo"
        const val EP_HOMEPAGE_CLICK = "ep_homepage_click"
        const val EP_FEEDBACK_CLICK = "ep_feedback_click"
        const val WALLET_CLICK = "wallet_click"
        const val MY_TRAVEL_CLICK = "my_travel_click"
        const val ORDER_TRANSFER_CLICK = "order_transfer_click"
        const val ORDER_OVERTIME_CANCEL = "order_overtime_cancel"
        const val NODRIVER_POPUP_CLICK = "nodriver_popup_click"
        const val MAP_ORDERDETAIL_IN_NAV = "map_orderdetail_in_nav"
        const val MAP_ORDERDETAIL_ACTION_NAV = "map_orderdetail_action_nav"
        const val NEW_ORDER_DETAIL_EXPO = "new_order_detail_expo"
        const val ORDER_TRANSFER = "order_transfer"
        const val MAP_DESTROY_FAIL_TRACK = "map_destroy_fail_track"
        const val HALFPAGE_EXPOSE = "halfpage_expose"
        const val WAIT_PAGE_DRIVER_DISPATCH_FEE_POPUP_EXPO = "wait_page_driver_dispatch_fee_popup_expo" //司机派单费气泡曝光
        const val WAIT_PAGE_DRIVER_DISPATCH_FEE_POPUP_CLICK = "wait_page_driver_dispatch_fee_popup_click" //司机派单费气泡点击
        const val WAIT_PAGE_SUBSIDY_EXPO = "wait_page_subsidy_expo" //拉新补贴气泡曝光
        const val BLOCK_DRIVER_CLICK = "block_driver_click" //拉黑司机点击
        const val BLOCK_DRIVER_REASON_CLICK = "block_driver_reason_click" //拉黑原因点击
        const val DELETE_ORDER_REQUEST_STATUS = "delete_order_request_status" //删除订单请求状态（针对非派发失败状态的订单使用）
        const val LOCK_ORDER_STATUS_MQTT = "lock_order_status_mqtt" //锁价订单成功弹窗收到mqtt推送
        const val LOCK_ORDER_SUCCESS = "lock_order_success" //锁价订单创建成功弹窗提示
        const val LOCK_ORDER_FAIL = "lock_order_fail" //锁价订单创建失败弹窗提示
        const val INVITE_PAID_POPUP_EXPO = "invite_paid_popup_expo" // 亲友帮叫带拉新文案气泡曝光
        const val INVITE_PAID_POPUP_CLICK = "invite_paid_popup_click" //亲友帮叫带拉新文案气泡点击
        const val INVITE_NOPAY_POPUP_EXPO = "invite_nopay_popup_expo" //亲友帮叫无拉新文案气泡曝光
        const val INVITE_NOPAY_POPUP_CLICK = "invite_nopay_popup_click" //亲友帮叫无拉新文案气泡点击
        const val CHANGE_DESTINATION = "change_destination" // 更改目的地
        const val CONFIRM_POPUP_EXPO = "confirm_popup_expo"
        const val CONFIRM_POPUP_CLICK = "confirm_popup_click"
        const val CANCEL_POPUP_EXPO = "cancel_popup_expo"
        const val CANCEL_POPUP_CLICK = "cancel_popup_click"
        const val THANKS_POPUP_EXPO = "thanks_popup_expo"
        const val THANKS_POPUP_CLICK = "thanks_popup_click"
        const val SECURITY_REMIND_POPUP_EXPO = "security_remind_popup_expo"
        const val SECURITY_REMIND_POPUP_CLICK = "security_remind_popup_click"
        const val SURVEY_POPUP_EXPO = "survey_popup_expo"
        const val SURVEY_POPUP_CLICK = "survey_popup_click"
        const val SURVEY_POPUP_RESULT_EXPO = "survey_popup_result_expo"
        const val SURVEY_POPUP_RESULT_CLICK = "survey_popup_result_click"
        const val EXTRA_CHARGE_PAY = "extra_charge_pay"
        const val SCTX_TIME_DIFFERENCE = "sctx_time_difference" //起终点时间差
        const val DRIVER_MEDAL_HOMEPAGE_EXPO = "driver_homepage_expo"  //司机勋章首页曝光
        const val DRIVER_MEDAL_POPUP_EXPO = "medal_popup_expo"  //司机勋章弹窗曝光
        const val PAY_ENTRANCE = "pay_entrance"  // 支付系统-支付页面加载曝光
        const val PAY_ENTRANCE_CLICK = "pay_entrance_click"  // 支付系统-支付页面加载埋点
        const val PAY_REQUEST_STATUS = "pay_request_status"  // 支付请求状态
        const val MISSING_ITEMS_PAGE_EXPO = "missing_Items_page_expo"  // 丢失物品曝光
        const val MISSING_ITEMS_PAGE_CLICK = "missing_Items_page_click"  // 丢失物品点击
        const val BLOCK_CONFIRM_POPUP_EXPO = "block_confirm_popup_expo"  // 拉黑确认弹窗曝光
        const val BLOCK_CONFIRM_POPUP_CLICK = "block_confirm_popup_click"  // 拉黑确认弹窗埋点
        const val CANCEL_ORDER_REQUEST_STATUS = "cancel_order_request_status"  // 取消订单请求状态（针对在途中的订单使用）
        const val ORDER_DETAIL_GETRESPONSE_EXPO = "orderdetail_getresponse_expo"  // 订单详情页-抢单动效下发曝光
        const val ORDER_DETAIL_FASTRESPONSE_EXPO = "orderdetail_fastresponse_expo"  // 订单详情页-司机效应曝光
        const val ORDER_DETAIL_FASTRESPONSE_CLICK = "orderdetail_fastresponse_click"  // 订单详情页-司机急速响应埋点
        const val ORDER_DETAIL_ETA_EXPO = "orderdetail_eta_expo"  //订单详情页-等待文案曝光
        const val SHARE_ORDER_POPUP_CLICK = "share_order_popup_click"  //分享行程点击
        const val SHARE_ORDER_POPUP_EXPO = "share_order_popup_expo"  //分享行程曝光
        const val NEAR_POI_TOAST_EXPO = "near_poi_toast_expo"  //起终点相距toast曝光
        const val DISTANCE_CONFIRM_POPUP_EXPO = "distance_confirm_popup_expo"  //起终点距离异常，弹窗曝光
        const val DISTANCE_CONFIRM_POPUP_CLICK = "distance_confirm_popup_click"  //起终点距离异常，弹窗点击
        const val DISTANCE_CONFIRM_MODIFY_SUCCESS = "distance_confirm_modify_success" //起终点距离异常，改单成功
        const val ORDER_DETAIL_POPUP_EXPO = "orderdetail_popup_expo" // 订单详情自定义支持订单文案和图片弹窗曝光
        const val ORDER_DETAIL_POPUP_CLICK = "orderdetail_popup_click" // 订单详情自定义支持订单文案和图片弹窗点击
        const val CARPOOLING_CANCEL_EXPO = "carpooling_cancel_expo" // 拼友等送达状态下，弹窗曝光
        const val CARPOOLING_CANCEL_CLICK = "carpooling_cancel_click" // 拼友等送达状态下，弹窗点击
        const val MOREORDER_CANCLE_CLICK = "moreorder_cancel_click" // 多订单滑至一半，点击我来了终止接驾埋点
        const val MULTIPLE_CHOICE_GUIDE_POP_EXPO = "multiple_choice_guide_pop_expo" // 多选引导弹窗曝光
        const val MULTIPLE_CHOICE_GUIDE_POP_CLICK = "multiple_choice_guide_pop_click" // 多选引导弹窗点击
        const val MASKED_NUMBER_DETACH_REMINDER_POPUP_EXPO = "maskedNumberDetach_reminderPopup_expo"
        const val MASKED_NUMBER_DETACH_REMINDER_POPUP_CLICK = "maskedNumberDetach_reminderPopup_click"
        const val MASKED_NUMBER_LIMIT_REACHED_REMINDER_POPUP_EXPO = "maskedNumberLimitReached_reminderPopup_expo"
        const val MASKED_NUMBER_LIMIT_REACHED_REMINDER_POPUP_CLICK = "maskedNumberLimitReached_reminderPopup_click"
        const val APPRAISE_PAGE_LOGINBUTTON_CLICK = "appraise_page_loginbutton_click" // 评价页登录按钮点击
        const val DEPARTURE_REQUEST_STATUS = "departure_request_status" // 司机提前登录请求状态
        const val PRODUCT_GROUP_POPUP_EXPO = "product_group_popup_expo" // 车型组弹窗曝光
        const val PRODUCT_GROUP_POPUP_CLICK = "product_group_popup_click" // 车型组弹窗点击

        // 车主邀请服务
        const val REJECT_CAROWNER_EXPO = "reject_carowner_expo" // 车主拒单，车主邀请引导弹窗曝光
        const val REJECT_CAROWNER_CLICK = "reject_carowner_click" // 车主拒单，车主邀请引导弹窗点击
        const val APPOINT_POPUP_EXPO = "appoint_popup_expo" // 语音标签，小拉补贴活动弹窗曝光
        const val APPOINT_POPUP_CLICK = "appoint_popup_click" // 语音标签，小拉补贴活动弹窗点击
        const val CAROWNER_INVITE_EXPO = "carowner_invite_expo" // 已接单勾选车主邀请后，服务质量弹窗曝光
        const val CAROWNER_INVITE_CLICK = "carowner_invite_click" // 已接单勾选车主邀请后，服务质量弹窗点击

        //余额支付切换服务PV埋点
        const val SELECT_EP_RULE = "select_ep_rule"
        const val FREE_ORDER_CREATE = "free_order_create"  // 0元单创建
        const val PERSONAL_CENTER = "personal_center"  //个人中心
        const val GRATEFUL_POPUP_EXPO = "grateful_popup_expo"  //感恩趴 弹窗曝光
        const val GRATEFUL_POPUP_CLICK = "grateful_popup_click"  //感恩趴 弹窗点击
        const val GRATEFUL_TOAST_EXPO = "grateful_toast_expo"  //感恩趴 toast曝光
        const val GRATEFUL_AMOUNT_EXPO = "grateful_amount_expo"  //感恩趴收到小费金额曝光
        const val STATION_QRCODE_BUTTON_EXPO = "station_qrcode_button_expo"  //扫码按钮曝光
        const val STATION_QRCODE_BUTTON_CLICK = "station_qrcode_button_click"  //扫码按钮点击
        const val STATION_QRCODE_POP_EXPO = "station_qrcode_pop_expo"  //扫码引导气泡
        const val STATION_QRCODE_POP_CLICK = "station_qrcode_pop_click"  //扫码引导气泡点击
        const val ORDER_SUBTYPE_EXPO = "order_subtype_expo"  //订单子类型相关埋点
        const val ORDER_SUBTYPE_CLICK = "order_subtype_click"  //订单子类型相关埋点
        const val ORDER_MODIFY_CLICK = "order_modify_click"  //首页下单页面行程改单按钮点击
        const val ORDER_MODIFY_PAY_CLICK = "order_modify_pay_click"  //行程改单页点击支付
        const val ORDER_MODIFY_POPUP_EXPO = "order_modify_popup_expo"  //行程改单中目的地弹窗曝光埋点
    }
}

/**
 * Each top-level reporter uses OrderSensor.Builder directly. Here a single uuid is wrapped in a
 * one-element list, and a null product name becomes "", so product_type_list always has exactly
 * one entry.
 */
fun inviteNopayPopupExpo(orderUuid: String, productName: String?) {
    OrderSensor.Builder()
        .putParams("order_id_list", listOf(orderUuid))
        .putParams("product_type_list", listOf(productName ?: ""))
        .build("invite_nopay_popup_expo")
        .trace()
}

/**
 * Same list shaping as the exposure event, plus module_name.
 */
fun inviteNopayPopupClick(orderUuid: String, moduleName: String, productName: String?) {
    OrderSensor.Builder()
        .putParams("order_id_list", listOf(orderUuid))
        .putParams("module_name", moduleName)
        .putParams("product_type_list", listOf(productName ?: ""))
        .build("invite_nopay_popup_click")
        .trace()
}

/**
 * Same payload shape as inviteNopayPopupExpo under a different event name.
 */
fun carownerInviteExpo(orderUuid: String, productName: String?) {
    OrderSensor.Builder()
        .putParams("order_id_list", listOf(orderUuid))
        .putParams("product_type_list", listOf(productName ?: ""))
        .build("carowner_invite_expo")
        .trace()
}

/**
 * Click counterpart, adding module_name.
 */
fun carownerInviteClick(orderUuid: String, moduleName: String, productName: String?) {
    OrderSensor.Builder()
        .putParams("order_id_list", listOf(orderUuid))
        .putParams("module_name", moduleName)
        .putParams("product_type_list", listOf(productName ?: ""))
        .build("carowner_invite_click")
        .trace()
}

/**
 * Same order and product list shaping as the invite events.
 */
fun rejectCarownerExpo(orderUuid: String, productName: String?) {
    OrderSensor.Builder()
        .putParams("order_id_list", listOf(orderUuid))
        .putParams("product_type_list", listOf(productName ?: ""))
        .build("reject_carowner_expo")
        .trace()
}

/**
 * Adds module_name to the reject exposure payload.
 */
fun rejectCarownerClick(orderUuid: String, moduleName: String, productName: String?) {
    OrderSensor.Builder()
        .putParams("order_id_list", listOf(orderUuid))
        .putParams("module_name", moduleName)
        .putParams("product_type_list", listOf(productName ?: ""))
        .build("reject_carowner_click")
        .trace()
}

/**
 * The uuid is sent twice: as a plain string under order_uuid and as a one-element list under
 * order_id_list.
 */
fun invitePaidPopupExpo(orderUuid: String) {
    OrderSensor.Builder()
        .putParams("order_uuid", orderUuid)
        .putParams("order_id_list", listOf(orderUuid))
        .build("invite_paid_popup_expo").trace()
}

/**
 * Same double uuid encoding as the exposure, plus module_name.
 */
fun invitePaidPopupClick(orderUuid: String, moduleName: String) {
    OrderSensor.Builder()
        .putParams("order_uuid", orderUuid)
        .putParams("order_id_list", listOf(orderUuid))
        .putParams("module_name", moduleName)
        .build("invite_paid_popup_click").trace()
}

// 取票二维码页曝光
fun stationQrcodePopExpo(orderType: String,
                         orderId: String,
                         orderStatus:String,
                         poppupTriggerType: String,
                         boardingPisition: String) {
    // Keys and values pass through as given; the event name literal equals
    // STATION_QRCODE_POP_EXPO.
    OrderSensor.Builder()
        .putParams("order_type", orderType)
        .putParams("order_id", orderId)
        .putParams("order_status", orderStatus)
        .putParams("poppup_trigger_type", poppupTriggerType)
        .putParams("boarding_pisition", boardingPisition).build("station_qrcode_pop_expo").trace()
}

// 取票二维码页点击
fun stationQrcodePopClick(orderType: String,
                          orderId: String,
                          orderStatus:String,
                          poppupTriggerType: String,
                          boardingPisition: String,
                          buttonName: String) {
    // Same payload as the pop exposure, plus button_name.
    OrderSensor.Builder()
        .putParams("order_type", orderType)
        .putParams("order_id", orderId)
        .putParams("order_status", orderStatus)
        .putParams("poppup_trigger_type", poppupTriggerType)
        .putParams("boarding_pisition", boardingPisition)
        .putParams("button_name", buttonName).build("station_qrcode_pop_click").trace()
}

// 入口按钮点击
fun stationQrcodeButtonClick(orderType: String, orderId: String, orderStatus:String) {
    // Only order type, id and status are sent for the entry button.
    OrderSensor.Builder()
        .putParams("order_type", orderType)
        .putParams("order_id", orderId)
        .putParams("order_status", orderStatus)
        .build("station_qrcode_button_click")
        .trace()
}

// 入口按钮曝光
fun stationQrcodeButtonExpo(orderType: String, orderId: String, orderStatus:String) {
    // Exposure counterpart with the same three keys.
    OrderSensor.Builder()
        .putParams("order_type", orderType)
        .putParams("order_id", orderId)
        .putParams("order_status", orderStatus)
        .build("station_qrcode_button_expo")
        .trace()
}


// 问卷弹窗曝光
fun surveyPopupExpo(surveyNumber: Int, orderType: String, strategyId: String, orderId: String, driverId: String) {
    // user_id comes from the currently loaded user info. When that is null, the value reaching
    // formatEvent is null and the key is dropped from the JSON. surveyNumber is sent as a number,
    // not text.
    OrderSensor.Builder()
        .putParams("survey_number", surveyNumber)
        .putParams("order_type", orderType)
        .putParams("strategy_id", strategyId)
        .putParams("order_id", orderId)
        .putParams("driver_id", driverId)
        .putParams("user_id", XLAccountManager.getInstance().loadUserInfo()?.userId)
        .build("survey_popup_expo")
        .trace()
}

// 问卷弹窗点击
fun surveyPopupClick(moduleName: String, strategyId: String, orderId: String, driverId: String) {
    // Same user_id handling as surveyPopupExpo; no order type or survey number is sent.
    OrderSensor.Builder()
            .putParams("module_name", moduleName)
            .putParams("strategy_id", strategyId)
            .putParams("order_id", orderId)
            .putParams("driver_id", driverId)
            .putParams("user_id", XLAccountManager.getInstance().loadUserInfo()?.userId)
            .build("survey_popup_click")
            .trace()
}

/**
 * Returns null when the raw type cannot be parsed. It returns "" when the type parses but matches
 * none of the three categories. The checks run in order general, enterprise, ride share, and the
 * first match wins. The return inside let leaves the function, so the final null is reached only
 * on a parse failure.
 */
private fun parseOrderType(orderType: Int): String? {
    OrderFrom.parseType(orderType)?.let {
        return when {
            OrderFrom.isGeneralOrder(it) -> "网约车个人单"
            OrderFrom.isEPOrder(it) -> "网约车企业单"
            OrderFrom.isRideShareOrder(it) -> "顺风车"
            else -> ""
        }
    }
    return null
}

// 问卷弹窗结果曝光
fun surveyPopupResultExpo(
        surveyResultStatus: String,
        orderType: Int,
        strategyId: String,
        orderId: String,
        driverId: String
) {
    // The order type is sent as parseOrderType's label. An unparseable type gives null, and the
    // key is dropped the same way as a missing user_id.
    OrderSensor.Builder()
        .putParams("survey_result_status", surveyResultStatus)
        .putParams("order_type", parseOrderType(orderType))
        .putParams("strategy_id", strategyId)
        .putParams("order_id", orderId)
        .putParams("driver_id", driverId)
        .putParams("user_id", XLAccountManager.getInstance().loadUserInfo()?.userId)
        .build("survey_popup_result_expo")
        .trace()
}

// 问卷弹窗结果点击
fun surveyPopupResultClick(moduleName: String,
                           orderId: String,
                           driverId: String) {
    // Result click carries no order type or strategy id.
    OrderSensor.Builder()
        .putParams("module_name", moduleName)
        .putParams("order_id", orderId)
        .putParams("driver_id", driverId)
        .putParams("user_id", XLAccountManager.getInstance().loadUserInfo()?.userId)
        .build("survey_popup_result_click")
        .trace()
}

/**
 * The toast text goes under halfpage_word and the city under end_city_id; the literal event name
 * equals HALFPAGE_EXPOSE.
 */
fun traceToastExpose(toastWord: String, cityId: String) {
    OrderSensor.Builder()
        .putParams("halfpage_word", toastWord)
        .putParams("end_city_id", cityId)
        .build("halfpage_expose").trace()
}
// 行程详情页代付入口曝光
fun payEntrance(orderInfoModel: OrderInfoModel?) {
    // getOrderUuidsOrRequestBasicNo is called without a safe call on a nullable model, so that
    // extension accepts a null receiver. fare_amount is the current amount due for aggregation
    // orders and the total unpaid bill otherwise. toString is applied to the whole if expression,
    // so a null model or missing amount is sent as the text "null".
    OrderSensor.Builder()
        .putParams("order_id_list", orderInfoModel.getOrderUuidsOrRequestBasicNo())
        .putParams("request_basic_no", orderInfoModel?.requestBasicNo)
        .putParams("product_type", orderInfoModel?.productTypeText)
        .putParams("order_status", orderInfoModel?.orderStatus.toString())
        .putParams("fare_amount", if (orderInfoModel != null && orderInfoModel.isAggregationOrder) {
            // Chosen only when the model exists and is an aggregation order.
            orderInfoModel.payAmountInfo?.currNeedPayAmountFen
        } else {
            // Chosen for non-aggregation orders and for a null model, in which case the value is
            // null.
            orderInfoModel?.billDetail?.totalUnpaidPriceFen
        }.toString())
        .build("pay_entrance")
        .trace()
}

// 行程详情页代付入口点击
fun payEntranceClick(orderInfoModel: OrderInfoModel?) {
    // Payload is built exactly as in payEntrance, only under a different event name; changes to
    // one should be mirrored in the other.
    OrderSensor.Builder()
        .putParams("order_id_list", orderInfoModel.getOrderUuidsOrRequestBasicNo())
        .putParams("request_basic_no", orderInfoModel?.requestBasicNo)
        .putParams("product_type", orderInfoModel?.productTypeText)
        .putParams("order_status", orderInfoModel?.orderStatus.toString())
        .putParams("fare_amount", if (orderInfoModel != null && orderInfoModel.isAggregationOrder) {
            orderInfoModel.payAmountInfo?.currNeedPayAmountFen
        } else {
            orderInfoModel?.billDetail?.totalUnpaidPriceFen
        }.toString())
        .build("pay_entrance_click")
        .trace()
}
