/*
 * Builds and sends analytics events for the order detail and waiting screens. Each top-level
 * function creates a new OrderSensor.Builder (ADSensor in trackAdExpo) and adds key/value
 * parameters. The values come from the OrderInfoModel, the OrderDetailViewModel, the selected
 * city, the logged-in account or OrderStatusManager. Each function ends with build(eventName) and
 * then trace(), or track() for the ad event. Most functions that take a nullable OrderInfoModel
 * send nothing when it is null, but a few still send with blank or default fields. The file holds
 * no state of its own; its one write elsewhere is the senSorWaitExpo flag cleared in
 * trackWaitPageExpo.
 */
package com.bellarix.module_order.view.new_order_detail

import com.ellenia.wp.aerial.Aerial
import com.ellenia.wp.lib.mqtt.MqttMsg
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.sensor.ADSensor
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.util.XlNewKv
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.AddCategoryPriceCalcModel
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.isDoubleTick
import com.bellarix.lib_common_base.model.isExtension
import com.bellarix.lib_common_base.model.isInstantHitch
import com.bellarix.lib_common_base.model.isVia
import com.bellarix.lib_common_base.model.orderIdList
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.module_order.utils.OrderStatusManager
import com.bellarix.module_order.utils.toSourceTag
import com.bellarix.module_order.view.orderDetail.OrderDetailViewModel
import com.bellarix.module_order.view.orderDetail.userwait.UserWaitTimer

import java.util.Locale

/**
 * Records an incoming lock-order MQTT message with the whole message as text, its bizContent and
 * the order's ids and type fields.
 */
fun trackLockOrderStatusMqtt(msg: MqttMsg, orderInfo: OrderInfoModel?) {
    // The run block is skipped when orderInfo is null, so no event is sent without an order.
    orderInfo?.run {
        // is_via is 1 when isVia() is true and 2 otherwise, never 0. Null orderSubType and
        // orderFrom become empty strings so the keys are always present.
        OrderSensor.Builder()
            .putParams("mqttMsg", msg.toString())
            .putParams("msg", msg.bizContent)
            .putParams("order_id_list", orderIdList())
            .putParams("is_via", if (isVia()) 1 else 2)
            .putParams("order_sub_type", orderSubType ?: "")
            .putParams("order_from", orderFrom?.toString() ?: "")
            .build("lock_order_status_mqtt").trace()
    }
}

/**
 * Records a successful order lock, keyed only by the order id list; sends nothing when orderInfo
 * is null.
 */
fun trackLockOrderSuccess(orderInfo: OrderInfoModel?) {
    orderInfo?.run {
        OrderSensor.Builder().putParams("order_id_list", orderIdList()).build("lock_order_success").trace()
    }
}

/**
 * Records a failed lock with the caller's reason. It also sends whether the app was in the
 * foreground when the failure was reported, read at call time from AppUtils.
 */
fun trackLockOrderFail(reason: String, orderInfo: OrderInfoModel?) {
    orderInfo?.run {
        OrderSensor.Builder().putParams("order_id_list", orderIdList())
            .putParams("reason", reason)
            .putParams("foreground", AppUtils.isAppForeground())
            .build("lock_order_fail").trace()
    }
}

/**
 * Sent with no order guard. errorCode defaults to an empty string, so callers reporting success
 * can omit it. isSuccess is passed through as an Int, not converted from a Boolean.
 */
fun trackCancelOrderRequestStatus(isSuccess: Int, errorCode: String = "") {
    OrderSensor.Builder().putParams("error_code", errorCode)
        .putParams("is_success", isSuccess)
        .build("cancel_order_request_status").trace()
}

/**
 * Runs even when orderInfo is null. isVia() is called on the nullable receiver, and orderSubType
 * and orderFrom fall back to empty strings. pay_type is a fixed label. A null errorCode is passed
 * to putParams unchanged.
 */
fun trackPayRequestStatus(isSuccess: Int, errorCode: String? = "", orderInfo: OrderInfoModel?) {
    OrderSensor.Builder().putParams("is_success", isSuccess)
        .putParams("pay_type", "后置支付")
        .putParams("error_code", errorCode)
        .putParams("is_via", if (orderInfo.isVia()) 1 else 2)
        .putParams("order_sub_type", orderInfo?.orderSubType ?: "")
        .putParams("order_from", orderInfo?.orderFrom?.toString() ?: "")
        .build("pay_request_status").trace()
}

/**
 * Records a click on the waiting page. cancelType is optional, and the category flag is sent as 1
 * or 0. detailAdditionalName defaults to an empty list, so category_name_list is always sent.
 */
fun trackWaitPageClick(moduleName: String, orderInfo:OrderInfoModel?, cancelType: String = "", canAddCategoryShow:Boolean, addCategoryTitle:String, detailAdditionalName:List<String> = emptyList()) {
    orderInfo?.run {
        OrderSensor.Builder()
            .putParams("module_name", moduleName)
            .putParams("order_id_list", orderIdList())
            .putParams("request_basic_no", requestBasicNo ?: "")
            .apply {
                // A blank cancelType, including one that is only whitespace, leaves cancel_type
                // out of the event entirely rather than sending it empty.
                if (cancelType.isNotBlank()) {
                    putParams("cancel_type", cancelType)
                }
            }
            .putParams("is_show_category", if (canAddCategoryShow) 1 else 0)
            .putParams("category_name", addCategoryTitle)
            .putParams("is_via", if (isVia()) 1 else 2)
            .putParams("order_sub_type", orderSubType ?: "")
            .putParams("order_from", orderFrom?.toString() ?: "")
            .putParams("category_name_list", detailAdditionalName)
            .putParams("default_apply_express", 1)
            .build("wait_page_click").trace()
    }
}

/**
 * Records that a toast was shown for the order, named by toastName; nothing is sent without an
 * order.
 */
fun trackGratefulToastExpo(orderInfo: OrderInfoModel?, toastName: String) {
    orderInfo?.run {
        OrderSensor.Builder()
            .putParams("order_id_list", orderIdList())
            .putParams("toast_name", toastName)
            .build("grateful_toast_expo").trace()
    }
}

/**
 * The event is sent only for a non-null order whose orderStatus is 0 or higher; a negative status
 * sends nothing. Location and city come from LocalCommonRepository's selected city, not from the
 * order.
 */
fun trackMapOrderDetailInNav(pageStatus: String, orderInfo: OrderInfoModel?) {
    // The selected city is read once here for the location and read again below for city_id.
    val city = LocalCommonRepository.getSelectedCity()
    val location = city?.latlon
    if (orderInfo != null && orderInfo.orderStatus >= 0) {
        // location is "lat,lon" with "0" for each missing part: lat 31.2 and lon 121.4 give
        // "31.2,121.4", and no city gives "0,0". trigger_time is currentTime() divided by 1000.
        // user_fid falls back to "0" when no user info loads.
        OrderSensor.Builder()
            .putParams("page_name", "订单详情页")
            .putParams("order_status", orderInfo.orderStatus)
            .putParams("order_id_list", orderInfo.orderIdList())
            .putParams("trigger_time", Aerial.currentTime() / 1000)
            .putParams("user_fid", XLAccountManager.getInstance().loadUserInfo()?.userFid ?: "0")
            .putParams("business_type", "1")
            .putParams(
                "location",
                (location?.lat ?: "0").toString() + "," + (location?.lon ?: "0").toString()
            )
            .putParams("location_source", "GCJ02")
            .putParams("page_status", pageStatus)
            .putParams("discard_platform_type", "true")
            .putParams("city_id", LocalCommonRepository.getSelectedCity()?.cityId ?: 0)
            .build("map_orderdetail_in_nav").trace()
    }
}

/**
 * Records a tap on the order-transfer option in the cancel flow. popup_type is picked from the
 * order type.
 */
fun trackOrderTransferClick(orderInfo: OrderInfoModel?) {
    orderInfo?.run {
        // popupType starts at the default label. isDoubleTick() is tested first, so an order for
        // which both checks are true is reported with the double-tick label.
        var popupType = "网约车"
        if (isDoubleTick()) {
            popupType = "双勾"
        } else if (isInstantHitch()) {
            popupType = "即时顺风车"
        }
        OrderSensor.Builder()
            .putParams("module_name", "取消订单")
            .putParams("order_id_list", orderIdList())
            .putParams("request_basic_no", requestBasicNo ?: "")
            .putParams("popup_type", popupType)
            .build("order_transfer_click")
            .trace()
    }
}

/**
 * Records a destination change. end_poi_location puts longitude first ("lon,lat"), the reverse of
 * the map events above, with "0" for any missing coordinate.
 */
fun trackChangeDestination(stop: Stop, orderUuid: String) {
    OrderSensor.Builder()
        .putParams(
            "end_poi_location",
            (stop.latLonGcj?.longitude?.toString() ?: "0") + "," + (stop.latLonGcj?.latitude?.toString() ?: "0")
        ).putParams("order_uuid", orderUuid)
        .putParams("end_poi_name", stop.name)
        .putParams("end_poi_id", stop.poiId ?: "")
        .putParams("end_poi_source", stop.addressUpdateType.toSourceTag().toLowerCase(Locale.ROOT))
        .build("change_destination")
        .trace()
}

/**
 * Uses ADSensor and finishes with track() rather than trace(), unlike every other function here.
 * ad_position is a fixed label.
 */
fun trackAdExpo(adId: String, adTitle: String, from: OrderFrom?) {
    ADSensor.Builder()
        .putParams("ad_id", adId)
        .putParams("ad_title", adTitle)
        .putParams("ad_position", "行程结束弹窗广告")
        .apply {
            // order_type is added only when the order source is known; a null from leaves the key
            // out.
            if (from != null) {
                putParams("order_type", from.type)
            }
        }.build("advertise_expo").track()
}

/**
 * Records the order detail exposure. info is non-null here, so the event is always sent. success
 * sets reward to "1" or "0".
 */
fun trackOrderDetailExpo(info: OrderInfoModel, success:Boolean) {
    // A null ticketDisplayStatus counts as 0, which makes both invoice fields "0".
    val invoiceDirection = info.ticketDisplayStatus ?: 0
    val isExtension = info.isExtension()
    // invoice_request is set only when ticketDisplayStatus is 1: "1" if isExtension() is true,
    // otherwise "2". Status 1 with an extension gives invoice_request "1" and invoice_check "0".
    val invoiceRequest = when {
        invoiceDirection == 1 && isExtension -> "1"
        invoiceDirection == 1 && !isExtension -> "2"
        else -> "0"
    }
    // invoice_check is the same mapping for ticketDisplayStatus 2: "1" with an extension, "2"
    // without. Status 2 without an extension gives invoice_request "0" and invoice_check "2".
    val invoiceCheck = when {
        invoiceDirection == 2 && isExtension -> "1"
        invoiceDirection == 2 && !isExtension -> "2"
        else -> "0"
    }
    // missing_Item is "1" only when the order is COMPLETED and callPhoneType is non-null and
    // equals 1. Any null or other value gives "0". has_highway_tip is "1" only for orderTollRoad
    // == true, so null counts as "0".
    OrderSensor.Builder()
        .putParams("order_id_list", info.orderIdList())
        .putParams("order_status", info.orderStatus.toString())
        .putParams("page_source", "其他")
        .putParams("reward", if (success) "1" else "0")
        .putParams("is_via", if (info.isVia()) 1 else 2)
        .putParams("order_sub_type", info.orderSubType ?: "")
        .putParams("order_from", info.orderFrom?.toString() ?: "")
        .putParams("order_type", info.orderFrom?.toString() ?: "")
        .putParams("has_highway_tip", if (info.orderTollRoad == true) "1" else "0")
        .putParams("missing_Item", if (OrderStatus.COMPLETED.value == info.orderStatus && info.callPhoneType != null && info.callPhoneType!!.toInt() == 1) "1" else "0")
        .putParams("invoice_request", invoiceRequest)
        .putParams("invoice_check", invoiceCheck)
        .apply {
            // When orderFrom is non-null, order_type is put again here as orderFrom.toInt(). The
            // earlier put of order_type used its toString() form.
            info.orderFrom?.run {
                putParams("order_type", toInt())
            }
        }
        .putParams("line_of_business", info.lineOfBusiness)
        .putParams("product_type", info.productTypeText)
        .apply {
            // relay_order is sent only for ON_GOING or ON_GOING_RIDE_SHARE orders. It is 1 only
            // when relayOrderInfoVO is present and its relayOrder is true; otherwise it is 0.
            if (info.orderStatus == OrderStatus.ON_GOING.value || info.orderStatus == OrderStatus.ON_GOING_RIDE_SHARE.value) {
                putParams(
                    "relay_order",
                    if (info.relayOrderInfoVO != null) if (info.relayOrderInfoVO!!.relayOrder == true) 1 else 0 else 0
                )
            }
        }
        .build("order_detail_expo").trace()
}

/**
 * Records the waiting page exposure by order id list; the parameter is non-null, so this always
 * sends.
 */
fun trackPageWaitExpo(orderInfoModel: OrderInfoModel) {
    OrderSensor.Builder()
        .putParams("order_id_list", orderInfoModel.orderIdList())
        .build("page_wait_expo").trace()
}

/**
 * order_status comes from OrderStatusManager's current status, not from orderInfoModel. The event
 * is sent even with a null model, with empty order_uuid, order_sub_type and order_from.
 */
fun trackOrderModifyClick(moduleName: String, popupName: String, orderInfoModel: OrderInfoModel?) {
    OrderSensor.Builder()
        .putParams("order_uuid", orderInfoModel?.orderUuid ?: "")
        .putParams("order_status", OrderStatusManager.currentOrderStatus().value.toString())
        .putParams("module_name", moduleName)
        .putParams("popup_name", popupName)
        .putParams("is_via", if (orderInfoModel.isVia()) 1 else 2)
        .putParams("order_sub_type", orderInfoModel?.orderSubType ?: "")
        .putParams("order_from", orderInfoModel?.orderFrom?.toString() ?: "")
        .build("order_modify_click").trace()
}

/**
 * Same fields as trackOrderModifyClick under a separate event name for the pay step, and it also
 * sends when the model is null.
 */
fun trackOrderModifyPayClick(moduleName: String, popupName: String, orderInfoModel: OrderInfoModel?) {
    OrderSensor.Builder()
        .putParams("order_uuid", orderInfoModel?.orderUuid ?: "")
        .putParams("order_status", OrderStatusManager.currentOrderStatus().value.toString())
        .putParams("module_name", moduleName)
        .putParams("popup_name", popupName)
        .putParams("is_via", if (orderInfoModel.isVia()) 1 else 2)
        .putParams("order_sub_type", orderInfoModel?.orderSubType ?: "")
        .putParams("order_from", orderInfoModel?.orderFrom?.toString() ?: "")
        .build("order_modify_pay_click").trace()
}
/**
 * Records the modify popup exposure with the caller's order uuid; order_status again comes from
 * OrderStatusManager.
 */
fun trackOrderModifyPopupExpo(popupName: String, orderUuid: String) {
    OrderSensor.Builder()
        .putParams("order_uuid", orderUuid)
        .putParams("order_status", OrderStatusManager.currentOrderStatus().value.toString())
        .putParams("popup_name", popupName)
        .build("order_modify_popup_expo").trace()
}

/**
 * Records a click on the share popup, with status from OrderStatusManager.
 */
fun trackSharePopupClick(orderUuid: String) {
    OrderSensor.Builder()
        .putParams("order_uuid", orderUuid)
        .putParams("order_status", OrderStatusManager.currentOrderStatus().value.toString())
        .build("share_order_popup_click").trace()
}

/**
 * showCategoryInfo only drives the category fields. orderInfo is used as the null guard and for
 * the id list. is_via, order_sub_type and order_from are read from vm.orderInfoValue instead.
 */
fun trackWaitPageExpo(transportType: String, orderInfo: OrderInfoModel?, vm: OrderDetailViewModel, showCategoryInfo: AddCategoryPriceCalcModel?) {
    // showAddCategory stays false when showCategoryInfo is null or its flag is null or false; only
    // an explicit true sets it.
    var showAddCategory = false
    if (showCategoryInfo != null) {
        showAddCategory = showCategoryInfo.showAddCategory == true
    }
    // The category names are the titles of priceInfoList, and become an empty list when either the
    // info or the list is null.
    val showAddCategoryName = showCategoryInfo?.priceInfoList?.map { it.title } ?: emptyList()
    // The senSorWaitExpo flag is cleared before the null check, so it is reset even when no event
    // is sent.
    XlNewKv.putCommon("senSorWaitExpo", false)
    orderInfo?.run {
        // countdown is read from UserWaitTimer when the event is built. is_show_time is always
        // false and default_apply_express always 1.
        OrderSensor.Builder()
            .putParams("transport_type", transportType)
            .putParams("countdown", UserWaitTimer.getDownCount())
            .putParams("order_id_list", orderIdList())
            .putParams("request_basic_no", vm.getRequestBasicNo())
            .putParams("is_show_time", false)
            .putParams("is_show_category", if (showAddCategory) 1 else 0)
            .putParams("category_name_list", showAddCategoryName)
            .putParams("is_via", if (vm.orderInfoValue.isVia()) 1 else 2)
            .putParams("order_sub_type", vm.orderInfoValue?.orderSubType ?: "")
            .putParams("order_from", vm.orderInfoValue?.orderFrom?.toString() ?: "")
            .putParams("default_apply_express", 1)
            .build("wait_page_expo").trace()
    }
}

/**
 * Records the tap on the no-driver popup's button, whose module name is a fixed label. Nothing is
 * sent without an order.
 */
fun trackNoDriverPopupClick(orderInfo:OrderInfoModel?) {
    orderInfo?.run {
        OrderSensor.Builder()
            .putParams("module_name", "回到首页")
            .putParams("order_id_list", orderIdList())
            .putParams("is_via", if (isVia()) 1 else 2)
            .putParams("order_sub_type", orderSubType ?: "")
            .putParams("order_from", orderFrom?.toString() ?: "")
            .build("nodriver_popup_click").trace()
    }
}

/**
 * Unlike trackMapOrderDetailInNav, this sends for any non-null order, whatever its orderStatus. It
 * takes the location string from the caller. euid is the user id as text, or "0" when no user info
 * loads.
 */
fun trackMapOrderDetailActionNav(orderInfo: OrderInfoModel?, location: String) {
    orderInfo?.run {
        OrderSensor.Builder()
            .putParams("page_name", "订单详情页")
            .putParams("order_status", orderStatus)
            .putParams("order_id_list", orderIdList())
            .putParams("trigger_time", Aerial.currentTime() / 1000)
            .putParams("euid", (XLAccountManager.getInstance().loadUserInfo()?.userId ?: "0").toString())
            .putParams("business_type", "1")
            .putParams("location", location)
            .putParams("location_source", "GCJ02")
            .putParams("discard_platform_type", "true")
            .putParams("city_id", LocalCommonRepository.getSelectedCity()?.cityId ?: 0)
            .build("map_orderdetail_action_nav").trace()
    }
}

/**
 * Records a time difference given by the caller. The order key here is "orderId", unlike the
 * order_uuid and order_id_list keys used elsewhere.
 */
fun trackTimeDifference(differenceTime: String, orderId: String) {
    OrderSensor.Builder()
        .putParams("difference_time", differenceTime)
        .putParams("orderId", orderId)
        .build("sctx_time_difference").trace()
}

/**
 * There is no null guard: orderIdList() is called on the nullable orderInfo, so this event is sent
 * even when orderInfo is null.
 */
fun trackWaitPageSubsidyExpo(orderInfo: OrderInfoModel?) {
    OrderSensor.Builder()
        .putParams("order_id_list", orderInfo.orderIdList())
        .build("wait_page_subsidy_expo").trace()
}

/**
 * Records the new order detail exposure, only when orderInfo is non-null.
 */
fun trackNewOrderDetailExpo(orderInfo: OrderInfoModel?) {
    orderInfo?.let {
        OrderSensor.Builder()
            .putParams("order_id_list", it.orderIdList())
            .build("new_order_detail_expo").trace()
    }
}

/**
 * Records the carpool cancel page exposure. The nullable subtitle, line of business and product
 * list are passed to putParams as given, without fallbacks.
 */
fun trackCarpoolingCancelExpo(orderUuids: List<String>, cancelPageSubTitle: String?, LineOfBusiness: String?, productTypeList: List<String>?) {
    OrderSensor.Builder()
        .putParams("order_id_list", orderUuids)
        .putParams("cancel_page_subtitle", cancelPageSubTitle)
        .putParams("line_of_business", LineOfBusiness)
        .putParams("product_type_list", productTypeList)
        .build("carpooling_cancel_expo").trace()
}

/**
 * The click counterpart of trackCarpoolingCancelExpo; it adds moduleName for the tapped control
 * and likewise passes nulls through.
 */
fun trackCarpoolingCancelClick(orderUuids: List<String>, cancelPageSubTitle: String?, moduleName: String?, LineOfBusiness: String?, productTypeList: List<String>?) {
    OrderSensor.Builder()
        .putParams("order_id_list", orderUuids)
        .putParams("cancel_page_subtitle", cancelPageSubTitle)
        .putParams("module_name", moduleName)
        .putParams("line_of_business", LineOfBusiness)
        .putParams("product_type_list", productTypeList)
        .build("carpooling_cancel_click").trace()
}

/**
 * Records the missing-items page exposure with the caller's uuid, status and order type as Ints.
 */
fun trackMissingItemsPageExpo(orderUuid: String, orderType: Int, orderStatus: Int) {
    OrderSensor.Builder()
        .putParams("order_uuid", orderUuid)
        .putParams("order_status", orderStatus)
        .putParams("order_type", orderType)
        .build("missing_Items_page_expo")
        .trace()
}

/**
 * Records a click on the missing-items page; name goes into module_name.
 */
fun trackMissingItemsPageClick(orderUuid: String, orderType: Int, orderStatus: Int, name: String) {
    OrderSensor.Builder()
        .putParams("order_uuid", orderUuid)
        .putParams("order_status", orderStatus)
        .putParams("order_type", orderType)
        .putParams("module_name", name)
        .build("missing_Items_page_click")
        .trace()
}

/**
 * Records the exposure of the masked-number detach reminder popup, with the same three order
 * fields as the missing-items events.
 */
fun trackMaskedNumberDetachPopupExpo(orderUuid: String, orderType: Int, orderStatus: Int) {
    OrderSensor.Builder()
        .putParams("order_uuid", orderUuid)
        .putParams("order_status", orderStatus)
        .putParams("order_type", orderType)
        .build("maskedNumberDetach_reminderPopup_expo")
        .trace()
}

/**
 * Records a click on the detach reminder popup, naming the tapped module.
 */
fun trackMaskedNumberDetachPopupClick(orderUuid: String, orderType: Int, orderStatus: Int, name: String) {
    OrderSensor.Builder()
        .putParams("order_uuid", orderUuid)
        .putParams("order_status", orderStatus)
        .putParams("order_type", orderType)
        .putParams("module_name", name)
        .build("maskedNumberDetach_reminderPopup_click")
        .trace()
}

/**
 * Records the exposure of the masked-number limit-reached reminder popup.
 */
fun trackMaskedNumberLimitPopupExpo(orderUuid: String, orderType: Int, orderStatus: Int) {
    OrderSensor.Builder()
        .putParams("order_uuid", orderUuid)
        .putParams("order_status", orderStatus)
        .putParams("order_type", orderType)
        .build("maskedNumberLimitReached_reminderPopup_expo")
        .trace()
}

/**
 * Records a click on the limit-reached reminder popup, naming the tapped module.
 */
fun trackMaskedNumberLimitPopupClick(orderUuid: String, orderType: Int, orderStatus: Int, name: String) {
    OrderSensor.Builder()
        .putParams("order_uuid", orderUuid)
        .putParams("order_status", orderStatus)
        .putParams("order_type", orderType)
        .putParams("module_name", name)
        .build("maskedNumberLimitReached_reminderPopup_click")
        .trace()
}

/**
 * Records that the driver dispatch fee popup was shown on the waiting page.
 */
fun trackDriverDispatchFeePopupExpo(orderUuid: String) {
    OrderSensor.Builder()
        .putParams("order_uuid", orderUuid)
        .build("wait_page_driver_dispatch_fee_popup_expo").trace()
}

/**
 * Records a click in the driver dispatch fee popup; moduleName identifies the tapped control.
 */
fun trackDriverDispatchFeePopupClick(orderUuid: String, moduleName: String) {
    OrderSensor.Builder()
        .putParams("order_uuid", orderUuid)
        .putParams("module_name", moduleName)
        .build("wait_page_driver_dispatch_fee_popup_click").trace()
}

/**
 * Records acceptance of a driver's quoted price. Every value, including price, distance and
 * countdown, is sent as the caller's string without conversion.
 */
fun trackPriceAgreeClick(orderUuid: String, price: String, distance: String, driverUuid: String, countDown: String, productType: String) {
    OrderSensor.Builder()
        .putParams("order_uuid", orderUuid)
        .putParams("driver_price", price)
        .putParams("driver_distance", distance)
        .putParams("driver_uuid", driverUuid)
        .putParams("count_down", countDown)
        .putParams("product_type", productType)
        .build("price_agree_click").trace()
}

/**
 * Records a thank-fee click with the category flag sent as 1 or 0. Nothing is sent when orderInfo
 * is null.
 */
fun trackThankFeeClick(moduleName: String, orderInfo: OrderInfoModel?, canAddCategoryShow: Boolean, addCategoryTitle: String) {
    orderInfo?.run {
        OrderSensor.Builder()
            .putParams("module_name", moduleName)
            .putParams("order_id_list", orderIdList())
            .putParams("is_show_category", if (canAddCategoryShow) 1 else 0)
            .putParams("category_name", addCategoryTitle)
            .build("thank_fee_click").trace()
    }
}

/**
 * Records a failed thank-fee addition with the caller's reason, only for a non-null order.
 */
fun trackAddThankFeeFail(orderInfo: OrderInfoModel?, reason: String) {
    orderInfo?.run {
        OrderSensor.Builder()
            .putParams("order_id_list", orderIdList())
            .putParams("fail_reason", reason)
            .build("add_thank_fee_fail").trace()
    }
}

/**
 * Records the additional card exposure. A null categoryName becomes an empty list and a null
 * orderStatus an empty string, so both keys are always present.
 */
fun trackAdditionalExpo(categoryName: List<String>?, orderStatus: String?, additionalName: List<String>, defaultName: List<String>, requestBasicNo: String) {
    OrderSensor.Builder()
        .putParams("category_name_list", categoryName ?: emptyList<String>())
        .putParams("order_status", orderStatus ?: "")
        .putParams("additional_name_list", additionalName)
        .putParams("default_name_list", defaultName)
        .putParams("request_basic_no", requestBasicNo)
        .build("additional_card_expo").trace()
}
