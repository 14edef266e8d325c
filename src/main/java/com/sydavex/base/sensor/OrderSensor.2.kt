package com.sydavex.base.sensor

import com.sydavex.base.constant.enums.OrderFrom
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.orderIdList

/**
 * Null productName becomes "", so product_type_list always holds exactly one entry alongside the
 * one-entry order_id_list. The expo and click events share these keys.
 */
fun inviteNopayPopupExpo(orderUuid: String, productName: String?) {
    OrderSensor.Builder()
        .putParams("order_id_list", listOf(orderUuid))
        .putParams("product_type_list", listOf(productName ?: ""))
        .build("invite_nopay_popup_expo")
        .trace()
}

/**
 * Same payload as inviteNopayPopupExpo plus module_name. Keep the two functions' keys matching so
 * exposure and click rows line up.
 */
fun inviteNopayPopupClick(orderUuid: String, moduleName: String, productName: String?) {
    OrderSensor.Builder()
        .putParams("order_id_list", listOf(orderUuid))
        .putParams("module_name", moduleName)
        .putParams("product_type_list", listOf(productName ?: ""))
        .build("invite_nopay_popup_click")
        .trace()
}

fun carownerInviteExpo(orderUuid: String, productName: String?) {
    OrderSensor.Builder()
        .putParams("order_id_list", listOf(orderUuid))
        .putParams("product_type_list", listOf(productName ?: ""))
        .build("carowner_invite_expo")
        .trace()
}

fun carownerInviteClick(orderUuid: String, moduleName: String, productName: String?) {
    OrderSensor.Builder()
        .putParams("order_id_list", listOf(orderUuid))
        .putParams("module_name", moduleName)
        .putParams("product_type_list", listOf(productName ?: ""))
        .build("carowner_invite_click")
        .trace()
}

fun rejectCarownerExpo(orderUuid: String, productName: String?) {
    OrderSensor.Builder()
        .putParams("order_id_list", listOf(orderUuid))
        .putParams("product_type_list", listOf(productName ?: ""))
        .build("reject_carowner_expo")
        .trace()
}

fun rejectCarownerClick(orderUuid: String, moduleName: String, productName: String?) {
    OrderSensor.Builder()
        .putParams("order_id_list", listOf(orderUuid))
        .putParams("module_name", moduleName)
        .putParams("product_type_list", listOf(productName ?: ""))
        .build("reject_carowner_click")
        .trace()
}

/**
 * The order id goes out twice, as a plain order_uuid and as a one-entry order_id_list. This event
 * carries no product_type_list.
 */
fun invitePaidPopupExpo(orderUuid: String) {
    OrderSensor.Builder()
        .putParams("order_uuid", orderUuid)
        .putParams("order_id_list", listOf(orderUuid))
        .build("invite_paid_popup_expo").trace()
}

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
    // Keys are sent exactly as spelled here. Changing a spelling sends the value under a different
    // field name.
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
    OrderSensor.Builder()
        .putParams("order_type", orderType)
        .putParams("order_id", orderId)
        .putParams("order_status", orderStatus)
        .build("station_qrcode_button_click")
        .trace()
}

// 入口按钮曝光
fun stationQrcodeButtonExpo(orderType: String, orderId: String, orderStatus:String) {
    OrderSensor.Builder()
        .putParams("order_type", orderType)
        .putParams("order_id", orderId)
        .putParams("order_status", orderStatus)
        .build("station_qrcode_button_expo")
        .trace()
}


// 问卷弹窗曝光
fun surveyPopupExpo(surveyNumber: Int, orderType: String, strategyId: String, orderId: String, driverId: String) {
    // survey_number is put as an Int, not a String. user_id is null whenever loadUserInfo()
    // returns null or has no userId.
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
 * Returns null only when OrderFrom.parseType cannot map the code. A parsed type outside the three
 * groups gives "". The checks run in order and the first match wins, so a type passing more than
 * one check gets the earlier label.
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
    // Reached only when parseType returned null, because every branch of the when returns.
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
    // Unlike surveyPopupExpo, order_type here is the label from parseOrderType, not a
    // caller-supplied string. It may be null or "".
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
    OrderSensor.Builder()
        .putParams("module_name", moduleName)
        .putParams("order_id", orderId)
        .putParams("driver_id", driverId)
        .putParams("user_id", XLAccountManager.getInstance().loadUserInfo()?.userId)
        .build("survey_popup_result_click")
        .trace()
}

/**
 * The toast text and city go out under the halfpage_word and end_city_id keys of the
 * halfpage_expose event.
 */
fun traceToastExpose(toastWord: String, cityId: String) {
    OrderSensor.Builder()
        .putParams("halfpage_word", toastWord)
        .putParams("end_city_id", cityId)
        .build("halfpage_expose").trace()
}
// 行程详情页代付入口曝光
fun payEntrance(orderInfoModel: OrderInfoModel?) {
    // A null model still sends the event. orderIdList() takes a nullable receiver. order_status
    // becomes the string "null" because Kotlin's toString() on null returns "null".
    OrderSensor.Builder()
        .putParams("order_id_list", orderInfoModel.orderIdList())
        .putParams("request_basic_no", orderInfoModel?.requestBasicNo)
        .putParams("product_type", orderInfoModel?.productTypeText)
        .putParams("order_status", orderInfoModel?.orderStatus.toString())
        .putParams("fare_amount", if (orderInfoModel != null && orderInfoModel.isAggregationOrder()) {
            // Aggregation orders report the currently payable amount from payAmountInfo. If that
            // is null, the toString() below sends "null".
            orderInfoModel.payAmountInfo?.currNeedPayAmountFen
        } else {
            // Non-aggregation orders, and a null model, use billDetail's total unpaid amount. For
            // example, 1250 is sent as "1250", and a missing bill gives "null".
            orderInfoModel?.billDetail?.totalUnpaidPriceFen
        }.toString())
        .build("pay_entrance")
        .trace()
}

// 行程详情页代付入口点击
fun payEntranceClick(orderInfoModel: OrderInfoModel?) {
    // Mirrors payEntrance field for field. Change both together so the entrance and click events
    // stay comparable.
    OrderSensor.Builder()
        .putParams("order_id_list", orderInfoModel.orderIdList())
        .putParams("request_basic_no", orderInfoModel?.requestBasicNo)
        .putParams("product_type", orderInfoModel?.productTypeText)
        .putParams("order_status", orderInfoModel?.orderStatus.toString())
        .putParams("fare_amount", if (orderInfoModel != null && orderInfoModel.isAggregationOrder()) {
            orderInfoModel.payAmountInfo?.currNeedPayAmountFen
        } else {
            orderInfoModel?.billDetail?.totalUnpaidPriceFen
        }.toString())
        .build("pay_entrance_click")
        .trace()
}
