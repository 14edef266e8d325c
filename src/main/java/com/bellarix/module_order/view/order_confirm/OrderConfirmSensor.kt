/*
 * Builds and sends analytics events for the order confirmation flow: order creation, price
 * evaluation, payment and cancellation results, page exposure, clicks and popups. Each reporting
 * function puts key/value parameters on an OrderSensor or CommonSensor builder, builds a named
 * event and sends it with trace() or track(). The functions keep no state of their own; they read
 * address tags, the anchor point and the located city from LocalCommonRepository at call time.
 * Route data arrives as a pickup Stop plus a stop list whose last element is the destination and
 * whose earlier elements are flattened into semicolon-separated strings. Several events have twin
 * variants: one derives the via flag and order names from stops and a MultiCategoryInfo, the other
 * takes them already computed.
 */
package com.bellarix.module_order.view.order_confirm

import com.amap.api.maps.model.LatLng
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.base.config.cityIdCacheRequestHomeAdEnable
import com.sydavex.base.constant.enums.AppointPopupExpoSource
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.SensorPageName
import com.sydavex.base.sensor.CommonSensor
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.base.util.fen2YuanPrice
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.MCPriceInfo
import com.bellarix.lib_common_base.model.collectOrderUuids
import com.bellarix.lib_common_base.model.findSpecialFeeItem
import com.bellarix.lib_common_base.model.isEligibleForSpecialPricing
import com.bellarix.lib_common_base.model.isPriceExtUserBid
import com.bellarix.module_order.utils.HomeCommonData
import com.bellarix.module_order.utils.toSourceTag
import com.bellarix.module_order.widget.multicategory.MultiCategoryInfo
import com.bellarix.module_order.widget.multicategory.getOrderFromName
import com.bellarix.module_order.widget.multicategory.getOrderSubTypeName
import com.bellarix.sensors.core.XLSensors
import org.json.JSONObject

/**
 * Reports "order_create". stop is the pickup, the last element of stops is the unloading point,
 * and every earlier element is reported as an other (via) point. Most pickup and destination
 * fields are sent twice, under loading_/unloading_ keys and under start_point_/end_point_ keys.
 * Names, addresses, ids and cities go through string templates, so a missing stop or value becomes
 * the text "null", while a missing coordinate becomes "0".
 */
fun orderCreateEventReport(
    stop: Stop?,
    stops: List<Stop>?,
    eta: Int?,
    pageFrom: Int,
    priceEtaT0: Int?,
    priceCaleId: String,
    priceCalcEtaList: List<String?>? = null,
    priceEtaType: Int? = null,
    productTypeList: List<String?>?,
    isIndependentList: List<String>?,
    orderSubtype: String?,
    orderType: String?,
    orderFrom: String?,
    orderUuids: List<String>,
    orderId: String?,
    requestBasicNo: String? = null,
    farePaymentScene: String? = null
) {

    // The fence fields come only from the pickup stop; the two strings fall back to blank, while
    // sub_fence and pickup_point_list stay nullable and are passed on as they are.
    val fence_source: String = stop?.fenceSource ?: ""
    val sub_fence = stop?.subFence
    val pickup_point_list = stop?.pickupPointList
    val anchorPointLocation: String = stop?.anchorPointLocation ?: ""
    val start_point_srctag: String = stop?.startPointSrc ?: ""
    // lastOrNull gives null both for a null list and for an empty one, so every unloading field
    // then falls back.
    val endPoi = stops?.lastOrNull()
    // all stops except the final destination
    val otherStops = stops?.subList(0, stops.lastIndex)
    // otherStops is every stop but the last; for stops A, B, C it is A, B, and this yields
    // "lonA,latA;lonB,latB" with longitude first. For a one-stop list it is empty, so this and
    // every joined string below is blank.
    val otherPoiLocations = otherStops?.joinToString(";") {
        "${it.latLonGcj?.longitude ?: "0"}," +
                ("${it.latLonGcj?.latitude ?: "0"}")
    }
    // One segment per via stop, blank when absent, so the Nth segment of each other_* string
    // belongs to the same stop.
    val otherPoiNames = otherStops?.joinToString(";") { it.name ?: "" }
    val otherPoiAddresss = otherStops?.joinToString(";") { it.address ?: "" }
    // The source tag comes from each stop's addressUpdateType and is lowercased, matching
    // start_poi_source and end_poi_source below.
    val otherPoiSources = otherStops?.joinToString(";") {
        it.addressUpdateType.toSourceTag().lowercase()
    }
    // Emits the constant "GCJ-02" once per via stop so this field has as many segments as the
    // others.
    val otherPoiLocationSources = otherStops?.joinToString(";") {
        "GCJ-02"
    }
    // A null poiId is rendered as "null" by the template instead of being dropped, which keeps the
    // segment count intact.
    val otherPoiIds = otherStops?.joinToString(";") {
        "${it.poiId}"
    }
    val otherPoiCityIds = otherStops?.joinToString(";") {
        "${it.cityId}"
    }
    // Each via stop's rec tag comes from OrderCreateEventRecSource.
    val otherRecTags = otherStops?.joinToString(";") {
        OrderCreateEventRecSource(it)
    }
    // Uses the same EvaluateEventOtherSrcTag helper as evaluateEvent, so both events tag via
    // points alike.
    val otherPointSrctags = otherStops?.joinToString(";") {
        EvaluateEventOtherSrcTag(it)
    }
    // Only via stops' request ids go here; the destination's id is sent separately as
    // dropoff_request_id and the pickup's as pickup_request_id.
    val otherRequestIds = otherStops?.joinToString(";") {
        it.requestId ?: ""
    }


    // is_via is 1 when at least one via stop exists (stops has two or more entries) and 2
    // otherwise; page_from is sent as a string. Parameters such as order_subtype and order_type
    // are put even when null.
    OrderSensor.Builder()
        .putParams("order_id_list", orderUuids)
        .putParams("order_id", orderId)
        .putParams("request_basic_no", requestBasicNo ?: "")
        .putParams("fare_payment_scene", farePaymentScene ?: "")
        .putParams("loading_poi_name", "${stop?.name}")
        .putParams("loading_poi_address", "${stop?.address}")
        .putParams("start_poi_id", "${stop?.poiId}")
        .putParams("start_poi_source", stop?.addressUpdateType.toSourceTag().lowercase())
        .putParams(
            "loading_poi_location", "${stop?.latLonGcj?.longitude ?: "0"},"
                    + "${stop?.latLonGcj?.latitude ?: "0"}"
        )
        .putParams("loading_poi_location_source", "GCJ-02")
        .putParams("loading_poi_source", "高德")
        .putParams("loading_poi_id", "${stop?.poiId}")
        .putParams("loading_poi_city_id", "${stop?.cityId}")
        .putParams("loading_src_tag", LocalCommonRepository.getStart_src_tag())
        .putParams("unloading_poi_name", "${endPoi?.name}")
        .putParams("unloading_poi_address", "${endPoi?.address}")
        .putParams("end_poi_id", "${endPoi?.poiId}")
        .putParams("end_poi_source", endPoi?.addressUpdateType.toSourceTag().lowercase())
        .putParams("loading_poi_type", "${stop?.poiType}")
        .putParams(
            "unloading_poi_location", "${endPoi?.latLonGcj?.longitude ?: "0"}," +
                    "${endPoi?.latLonGcj?.latitude ?: "0"}"
        )
        .putParams("unloading_poi_location_source", "GCJ-02")
        .putParams("unloading_poi_source", "高德")
        .putParams("unloading_poi_id", "${endPoi?.poiId}")
        .putParams("unloading_poi_city_id", "${endPoi?.cityId}")
        .putParams("unloading_src_tag", LocalCommonRepository.getEnd_src_tag())
        .putParams("loading_rec_tag", LocalCommonRepository.getStart_rec_tag())
        .putParams("unloading_rec_tag", LocalCommonRepository.getEnd_rec_tag())
        .putParams("other_poi_name", otherPoiNames ?: "")
        .putParams("other_poi_address", otherPoiAddresss ?: "")
        .putParams("other_poi_location", otherPoiLocations ?: "")
        .putParams("other_poi_location_source", otherPoiLocationSources ?: "")
        .putParams("other_poi_source", otherPoiSources ?: "")
        .putParams("other_poi_id", otherPoiIds ?: "")
        .putParams("other_poi_city_id", otherPoiCityIds ?: "")
        .putParams("other_rec_tag", otherRecTags ?: "")
        .putParams("other_point_srctag", otherPointSrctags ?: "")
        .putParams("dropoff_request_id", endPoi?.requestId ?: "")
        .putParams("other_request_id", otherRequestIds ?: "")
        .putParams("start_point_city", "${stop?.city}")
        .putParams("start_point_name", "${stop?.name}")
        .putParams("start_point_address", "${stop?.address}")
        .putParams(
            "start_point_location", "${stop?.latLonGcj?.longitude ?: "0"},"
                    + "${stop?.latLonGcj?.latitude ?: "0"}"
        )
        .putParams("start_point_location_source", "GCJ-02")
        .putParams("start_point_srctagstr",start_point_srctag)
        .putParams("end_point_city", "${endPoi?.city}")
        .putParams("end_point_name", "${endPoi?.name}")
        .putParams("end_point_address", "${endPoi?.address}")
        .putParams(
            "end_point_location", "${endPoi?.latLonGcj?.longitude ?: "0"},"
                    + "${endPoi?.latLonGcj?.latitude ?: "0"}"
        )
        .putParams("end_point_location_source", "GCJ-02")
        .putParams("eta", eta ?: 0)
        .putParams("anchor_point_id", "${LocalCommonRepository.getRequestPoint()?.poiId}")
        .putParams("anchor_point_city", "${LocalCommonRepository.getRequestPoint()?.city}")
        .putParams("anchor_point_name", "${LocalCommonRepository.getRequestPoint()?.name}")
        .putParams("anchor_point_address", "${LocalCommonRepository.getRequestPoint()?.address}")
        .putParams(
            "anchor_point_location", "${LocalCommonRepository.getRequestPoint()?.latLonGcj?.longitude ?: "0"},"
                    + "${LocalCommonRepository.getRequestPoint()?.latLonGcj?.latitude ?: "0"}"
        )
        .putParams("anchor_point_srctagstr",LocalCommonRepository.getAnchor_point_srctag())
        .putParams("savedaddr_label", LocalCommonRepository.getSavedaddr_label())
        .putParams("fence_source",fence_source)
        .putParams("sub_fence",sub_fence)
        .putParams("pickup_point_list",pickup_point_list)
        .putParams("anchor_point_location",anchorPointLocation)
        .putParams("pickup_request_id",stop?.requestId ?: "")
        .putParams("newcustomer_ab", "1")
        .putParams("order_subtype", orderSubtype)
        .putParams("order_from", orderFrom)
        .putParams("is_via", if ((otherStops?.size ?: 0) < 1) 2 else 1)
        .putParams("order_type", orderType)
        .putParams("page_from", pageFrom.toString())
        .putParams("is_independent_list", isIndependentList)
        .putParams("product_type_list", productTypeList)
        .putParams("price_calc_id", priceCaleId)
        .apply {
            // The three pricing values are added only when non-null, so the event leaves those
            // keys out instead of sending null.
            priceCalcEtaList?.let {
                putParams("price_calc_eta_list", it)
            }
            priceEtaT0?.let {
                putParams("price_eta_t0", it)
            }
            priceEtaType?.let {
                putParams("price_eta_type", it)
            }
        }
        .build("order_create")
         .trace()
}


/**
 * Returns "104" for a carpool ride-share order and "103" for any other ride-share order. For any
 * other value the result is the receiver's type as text, so a null receiver that isRideShareOrder
 * rejects gives "null".
 */
fun OrderFrom?.orderTypeCode(isRideshareCarpool: Boolean): String {
    if (OrderFrom.isRideShareOrder(this)) {
        return if (isRideshareCarpool) {
            "104"
        } else {
            "103"
        }
    } else {
        return "${this?.type}"
    }
}

/**
 * errorCode defaults to blank, so success calls can leave it out.
 */
fun cancelOrderRequestStatus(is_success: Int, errorCode: String = "") {
    OrderSensor.Builder()
        .putParams("error_code", errorCode)
        .putParams("is_success", is_success)
        .build("cancel_order_request_status")
         .trace()

}

/**
 * is_via is 1 when stops holds at least two entries (pickup list plus a destination); null or a
 * single stop gives 2. The subtype and from names come from the MultiCategoryInfo helpers, which
 * accept null.
 */
fun orderPayFailed(
    orderUuids: List<String>,
    stops: List<Stop>?,
    choiceInfo: MultiCategoryInfo?,
    errorCode: Int
) {
    OrderSensor.Builder()
        .putParams(
            "order_id_list",
            orderUuids
        )
        .putParams("error_code", errorCode)
        .putParams("is_via", if (stops != null && stops.size >= 2) 1 else 2)
        .putParams("order_sub_type", choiceInfo.getOrderSubTypeName())
        .putParams("order_from", choiceInfo.getOrderFromName())
        .build("order_pay_failed")
         .trace()
}

/**
 * Sends the same "order_pay_failed" event as orderPayFailed with values already computed; isVia
 * should follow the same convention, 1 for via and 2 for none.
 */
fun orderPayFailedByType(
    orderUuids: List<String>,
    isVia: Int,
    orderSubType: String?,
    orderFrom: String?,
    errorCode: Int
) {
    OrderSensor.Builder()
        .putParams("order_id_list", orderUuids)
        .putParams("error_code", errorCode)
        .putParams("is_via", isVia)
        .putParams("order_sub_type", orderSubType)
        .putParams("order_from", orderFrom)
        .build("order_pay_failed")
        .trace()
}

/**
 * pay_type is a fixed label; errorCode defaults to blank, but an explicit null is passed on as
 * null. is_via follows the same two-or-more-stops rule as orderPayFailed.
 */
fun payRequestStatus(
    success: Int,
    errorCode: String? = "",
    choiceInfo: MultiCategoryInfo?,
    stops: List<Stop>?
) {
    OrderSensor.Builder()
        .putParams("is_success", success)
        .putParams("pay_type", "前置支付")
        .putParams("error_code", errorCode)
        .putParams("is_via", if (stops != null && stops.size >= 2) 1 else 2)
        .putParams("order_sub_type", choiceInfo.getOrderSubTypeName())
        .putParams("order_from", choiceInfo.getOrderFromName())
        .build("pay_request_status")
         .trace()
}

/**
 * Twin of payRequestStatus for callers that already hold the subtype, origin and via flag.
 */
fun payRequestStatusByType(
    success: Int,
    errorCode: String? = "",
    orderSubType: String?,
    orderFrom: String?,
    isVia: Int
) {
    OrderSensor.Builder()
        .putParams("is_success", success)
        .putParams("pay_type", "前置支付")
        .putParams("error_code", errorCode)
        .putParams("is_via", isVia)
        .putParams("order_sub_type", orderSubType)
        .putParams(
            "order_from",
            orderFrom
        )
        .build("pay_request_status")
         .trace()
}

/**
 * is_via uses the same rule as the payment events: 1 for two or more stops, otherwise 2.
 */
fun orderCreateFailed(errorCode: Int, orderFrom: String?, orderSubType: String?, stops: List<Stop>?) {
    OrderSensor.Builder()
        .putParams("error_code", errorCode)
        .putParams("is_via", if (stops != null && stops.size >= 2) 1 else 2)
        .putParams("order_sub_type", orderSubType)
        .putParams("order_from", orderFrom)
        .build("order_create_failed")
         .trace()
}

/**
 * Carries only the error code, with no route or pricing data.
 */
fun evaluateFailed(errorCode: Int) {
    OrderSensor.Builder()
        .putParams("error_code", errorCode)
        .build("evaluate_failed")
         .trace()
}

/**
 * The order ids come from the view model's order creation result, and the via flag from the
 * current destStops value; a null value counts as zero stops and gives 2.
 */
fun orderPaySuccess(mVM: OrderConfirmVM, info: MultiCategoryInfo) {
    OrderSensor.Builder()
        .putParams(
            "order_id_list",
            mVM.orderCreateResult().collectOrderUuids()
        )
        .putParams("is_via", if ((mVM.destStops.value?.size ?: 0) >= 2) 1 else 2)
        .putParams("order_sub_type", info.getOrderSubTypeName())
        .putParams("order_from", info.getOrderFromName())
        .build("order_pay_success")
         .trace()
}

/**
 * Twin of orderPaySuccess for callers that have the ids and flags without the view model.
 */
fun orderPaySuccessByIds(orderIdList: List<String>, isVia: Int, orderFrom: String?, orderSubType: String?) {
    OrderSensor.Builder()
        .putParams("order_id_list", orderIdList)
        .putParams("is_via", isVia)
        .putParams("order_sub_type", orderSubType)
        .putParams("order_from", orderFrom)
        .build("order_pay_success")
        .trace()
}

/**
 * Reports "evaluate" for the price estimate. Coordinates in start_coordinates, end_coordinates and
 * the poi JSON are written latitude first, while start_point_location, end_point_location and
 * other_poi_location are longitude first. The destination is the last stop and via stops are
 * flattened as in orderCreateEventReport.
 */
fun evaluateEvent(
    stop: Stop?,
    stops: List<Stop>?,
    priceCalcId: String?,
    distance: Int?,
    isMultiSupport: Boolean?,
    couponIdList: List<String?>?,
    limitCouponIdList: List<String?>?,
    orderSubtypeList: List<String?>?,
    mindTypeList: List<String>?,
    newPriceList: List<String>?,
    orderPriceList: List<String>?,
    etaList: List<Long?>?,
    fromSource: String,
    mindTextList: List<CharSequence>,
    pageName: String,
    productType: String,
    pageFrom: Int
) {
    // curLoc and destLoc feed only start_coordinates and end_coordinates.
    val curLoc = stop?.latLonGcj
    val destLoc: LatLng?
    val destStop = stops?.lastOrNull()
    destLoc = destStop?.latLonGcj

    // Serialized to a string before it is put. org.json removes a key put with a null value, so a
    // missing poi_id or poi_type is absent from the JSON rather than null.
    val start_poi_list = JSONObject().apply {
        put("poi_name", stop?.name ?: "")
        put("poi_address", stop?.address ?: "")
        put("poi_source", "amap")
        put("poi_id", stop?.poiId)
        put("poi_type", stop?.poiType)
        // Latitude first, e.g. "31.2,121.4"; a missing coordinate becomes "0".
        put("poi_coordinates", "${stop?.latLonGcj?.latitude ?: "0"},${stop?.latLonGcj?.longitude ?: "0"}")
    }

    val end_poi_list = JSONObject().apply {
        put("poi_name", destStop?.name ?: "")
        put("poi_address", destStop?.address ?: "")
        put("poi_source", "amap")
        put("poi_id", destStop?.poiId)
        put("poi_type", destStop?.poiType)
        put("poi_coordinates", "${destStop?.latLonGcj?.latitude ?: "0"},${destStop?.latLonGcj?.longitude ?: "0"}")
    }

    // Same pickup fence fields as order_create, with the same blank fallbacks.
    val fenceSource: String = stop?.fenceSource ?: ""
    val subFence = stop?.subFence
    val pickupPointList = stop?.pickupPointList
    val anchorPointLocation: String = stop?.anchorPointLocation ?: ""
    val startPointSrctag: String = stop?.startPointSrc ?: ""

    // Writes an online log line with the start and destination names before the event is built.
    XLSensors.logger().createOnline()
        .i(
            "OrderEventTrack",
            "-> collection evaluate event | from:" + stop?.name + "|dest:" + destStop?.name
        )
    // all stops except the final destination
    val otherStops = stops?.subList(0, stops.lastIndex)
    val otherPoiLocations = otherStops?.joinToString(";") {
        "${it.latLonGcj?.longitude ?: "0"}," +
                ("${it.latLonGcj?.latitude ?: "0"}")
    }
    val otherPoiNames = otherStops?.joinToString(";") { it.name ?: "" }
    val otherPoiAddresss = otherStops?.joinToString(";") { it.address ?: "" }
    // Here every via stop's source is the constant "amap", whereas order_create derives it from
    // addressUpdateType.
    val otherPoiSources = otherStops?.joinToString(";") {
        "amap"
    }
    val otherPoiLocationSources = otherStops?.joinToString(";") {
        "GCJ-02"
    }

    val otherPoiIds = otherStops?.joinToString(";") {
        "${it.poiId}"
    }

    val otherPoiCityIds = otherStops?.joinToString(";") {
        "${it.cityId}"
    }

    // Sent under the key other_src_tag, not the other_point_srctag key used by order_create.
    val other_point_srctag = otherStops?.joinToString(";") {
        EvaluateEventOtherSrcTag(it)
    }

    // order_journey is distance divided by 1000 as a float: 12345 becomes 12.345, and null becomes
    // 0. is_via is 2 when stops is null or has fewer than two entries, otherwise 1.
    OrderSensor.Builder()
        .putParams("page_id", "mainpage")
        .putParams("order_amount_list", newPriceList)
        .putParams("final_amount_list", orderPriceList)
        .putParams(
            "start_coordinates",
            "${curLoc?.latitude ?: "0"},${curLoc?.longitude ?: "0"}"
        )
        .putParams("end_coordinates", "${destLoc?.latitude ?: "0"},${destLoc?.longitude ?: "0"}")
        .putParams("coupon_id_list", couponIdList)
        .putParams("limit_coupon_id_list", limitCouponIdList)
        .putParams("start_poi_list", start_poi_list.toString())
        .putParams("end_poi_list", end_poi_list.toString())
        .putParams("loading_src_tag", LocalCommonRepository.getStart_src_tag())
        .putParams("loading_poi_city_id", stop?.cityId?: "0")
        .putParams("unloading_src_tag", LocalCommonRepository.getEnd_src_tag())
        .putParams("unloading_poi_city_id", destStop?.cityId?: "0")
        .putParams("loading_poi_location_source", "GCJ-02")
        .putParams("unloading_poi_location_source", "GCJ-02")
        .putParams("order_journey", (distance?.toFloat() ?: 0f) / 1000)
        .putParams("loading_rec_tag", LocalCommonRepository.getStart_rec_tag())
        .putParams("unloading_rec_tag", LocalCommonRepository.getEnd_rec_tag())
        .putParams("start_point_city", "${stop?.city?: "0"}")
        .putParams("start_point_name", "${stop?.name}")
        .putParams("start_point_address", "${stop?.address}")
        .putParams("start_point_location", "${stop?.latLonGcj?.longitude ?: "0"},"
                + "${stop?.latLonGcj?.latitude ?: "0"}")
        .putParams("start_point_location_source", "GCJ-02")
        .putParams("start_point_srctagstr", startPointSrctag)
        .putParams("end_point_city", "${destStop?.city?: "0"}")
        .putParams("end_point_name", "${destStop?.name}")
        .putParams("end_point_address", "${destStop?.address}")
        .putParams(
            "end_point_location", "${destStop?.latLonGcj?.longitude ?: "0"},"
                    + "${destStop?.latLonGcj?.latitude ?: "0"}"
        )
        .putParams("end_point_location_source", "GCJ-02")
        .putParams("other_poi_name", otherPoiNames ?: "")
        .putParams("other_poi_address", otherPoiAddresss ?: "")
        .putParams("other_poi_location", otherPoiLocations ?: "")
        .putParams("other_poi_location_source", otherPoiLocationSources ?: "")
        .putParams("other_poi_source", otherPoiSources ?: "")
        .putParams("other_poi_id", otherPoiIds ?: "")
        .putParams("other_poi_city_id", otherPoiCityIds ?: "")
        .putParams("other_src_tag", other_point_srctag ?: "")
        .putParams("eta_list", etaList)
        .putParams("anchor_point_srctagstr",LocalCommonRepository.getAnchor_point_srctag())
        .putParams("savedaddr_label", LocalCommonRepository.getSavedaddr_label())
        .putParams("loading_district", stop?.district?: "")
        .putParams("unloading_district", destStop?.district?: "")
        .putParams("fence_source",fenceSource)
        .putParams("sub_fence",subFence)
        .putParams("pickup_point_list",pickupPointList)
        .putParams("anchor_point_location",anchorPointLocation)
        .putParams("isAheadShowAd", if (cityIdCacheRequestHomeAdEnable()) 1 else 0)
        .putParams(
            "lowprice_tag",
            HomeCommonData.homeDiscountTag.let {
                // An empty home discount tag is reported as "0"; any other value is sent
                // unchanged.
                if (it.isEmpty()) {
                    "0"
                } else {
                    it
                }
            }
        )
        .putParams("mind_ab","2")
        .putParams("mind_type_list", mindTypeList)
        .putParams("mind_text_list", mindTextList)
        .putParams("is_via", if (stops == null || stops.size < 2) 2 else 1)
        .putParams("order_subtype_list", orderSubtypeList)
        .putParams("from_source", fromSource)
        .putParams("price_calc_id", priceCalcId)
        .putParams("is_multi_support", isMultiSupport)
        .putParams("page_from", pageFrom.toString())
        .putParams("confirm_page_name", pageName)
        .putParams("product_type", productType)
        .build("evaluate")
         .trace()
}

/**
 * Returns "" when the model is null. A new complete-order user whose choice has coupon info gets
 * the first-order discount text with the coupon price passed through fen2YuanPrice, blank if there
 * is no price; this branch wins even when a special fee item exists. Otherwise a special fee item
 * with fee under 100 (null counts as 0) gives perceivedTextOfPricing or "", e.g. fee 50; fee 100
 * or no item returns floatingViewTitle.
 */
fun MCPriceCalcModel?.resolveFloatingTitle(choiceInfo: MultiCategoryInfo?, floatingViewTitle: CharSequence): CharSequence {
    if (this == null) return ""
    if (this.isNewCompleteOrderUser == true
         && choiceInfo?.priceInfo?.couponInfo != null) {
        return "首单已减" +
                (choiceInfo?.priceInfo?.couponInfo?.couponPrice?.let { fen2YuanPrice(it) } ?: "") +
                "元"
    }
    val specialFeeItem = choiceInfo?.priceInfo?.findSpecialFeeItem
    return if (specialFeeItem != null && (specialFeeItem.fee ?: 0L) < 100) {
        this.perceivedTextOfPricing ?: ""
    } else {
        floatingViewTitle
    }
}

fun confirmPageExpo(
    info: MCPriceInfo,
    priceCalcModel: MCPriceCalcModel?,
    pageFrom: Int,
    invoiceTips: String?
) {

    // One label per price entry in order: the special pricing label when eligible, otherwise its
    // title, which may be null.
    val productTypes = priceCalcModel?.priceInfoList?.map {
        val result = if (it.isEligibleForSpecialPricing()) "一口价" else {
            it.title
        }
        result
    }?.toMutableList()

    // Each user-bid entry appends one more label at the end while keeping its own label from the
    // first pass: entries A, B(bid) give A, B, plus the user-bid label.
    priceCalcModel?.priceInfoList
        ?.filter { it.isUserBidOrder || it.isPriceExtUserBid() }
        ?.forEach { _ ->
            productTypes?.add("用户出价")
        }

    // category_name joins the labels with commas. estimate_time is "0" when absent,
    // has_highway_tip is "1" only when isContainTollRoad is true, and invoice_tips is added only
    // when non-null.
    OrderSensor.Builder()
        .putParams("page_exposure", "页面曝光")
        .putParams("city_id", LocalCommonRepository.getLocatedCity()?.cityId ?: "")
        .putParams(
            "estimate_time",
            "${info.estimatedBoardingTime ?: 0}"
        )
        .putParams("order_subtype", info.orderSubType ?: "")
        .putParams(
            "category_name", productTypes?.joinToString(",")
        )
        .putParams("price_calc_id", priceCalcModel?.priceCalcId)
        .putParams("has_highway_tip", if(priceCalcModel?.distanceInfo?.isContainTollRoad ==true) {"1"} else {"0"})
        .putParams("page_from",pageFrom)
        .apply {
            invoiceTips?.let {
                putParams("invoice_tips",it)
            }
        }
        .build("confirm_page_expo")
         .trace()
}


/**
 * A success carries only is_success 1; a failure adds error_code, which is -1 when the caller
 * gives none.
 */
fun departureRequestStatus(success: Boolean, resultCode: Int = -1) {
    if (success) {
        OrderSensor.Builder()
            .putParams("is_success", 1)
            .build("departure_request_status")
             .trace()
    } else {
        OrderSensor.Builder()
            .putParams("is_success", 0)
            .putParams("error_code", resultCode)
            .build("departure_request_status")
             .trace()
    }

}

/**
 * order_type and confirm_page_name are both added only when orderFrom is non-null, so pageName is
 * dropped when orderFrom is null; order_subtype only when given.
 */
fun confirmPageClick(
    moduleName: String, orderSubType: String? = null,
    orderFrom: OrderFrom?,
    pageName: SensorPageName
) {
    OrderSensor.Builder()
        .putParams(
            "module_name",
            moduleName
        )
        .apply {
            if (orderFrom != null) {
                putParams("order_type", orderFrom.type.toString())
                putParams("confirm_page_name", pageName.value)
            }
            orderSubType?.let {
                putParams("order_subtype", orderSubType)
            }
        }
        .build("confirm_page_click")
         .trace()
}

/**
 * Uses CommonSensor and track() rather than OrderSensor and trace(); the source is sent as its
 * desc.
 */
fun appointPopupExpo(
    source: AppointPopupExpoSource
) {
    CommonSensor.Builder()
        .putParams("source", source.desc)
        .build("appoint_popup_expo").track()
}
fun appointPopupClick(
    source: AppointPopupExpoSource, moduleName: String
) {
    CommonSensor.Builder()
        .putParams("source", source.desc)
        .putParams("module_name", moduleName)
        .build("appoint_popup_click").track()
}
/**
 * order_uuid is always put, even when null; order_id_list is a one-element list added only for a
 * non-null uuid.
 */
fun highwayFeePopupExpo(orderUuid: String?, pageName: String?) {
    CommonSensor.Builder()
            .putParams("order_uuid", orderUuid)
            .putParams("page_name", pageName)
        .apply {
            orderUuid?.let { putParams("order_id_list", listOf(it)) }
        }
        .build("highwayfee_popup_expo").track()
}

/**
 * Same uuid handling as highwayFeePopupExpo, plus the clicked module and selection.
 */
fun highwayFeePopupClick(select: String?, orderUuid: String?, pageName: String?, moduleName: String) {
    CommonSensor.Builder()
        .putParams("page_name", pageName)
        .putParams("order_uuid", orderUuid)
        .putParams("module_name", moduleName)
        .putParams("highwayfee_select", select)
        .apply {
            orderUuid?.let { putParams("order_id_list", listOf(it)) }
        }
        .build("highwayfee_popup_click").track()
}

/**
 * open_id is always 1; a null page name is sent as blank.
 */
fun appraiseLoginButtonClick(pageName: String?) {
    OrderSensor.Builder()
        .putParams("open_id", 1)
        .putParams("confirm_page_name", pageName ?: "")
        .build("appraise_page_loginbutton_click")
         .trace()
}

/**
 * A missing model gives a blank price_calc_id, price_eta_t0 of 0 and a null price_eta_type;
 * is_independent is sent as text, so null becomes "null".
 */
fun orderSubtypeClick(
    model: MCPriceCalcModel?, priceInfo: MCPriceInfo,
    pageName: String
) {
    OrderSensor.Builder()
        .putParams("order_subtype", priceInfo.orderSubType ?: "")
        .putParams("price_calc_eta", priceInfo.priceCalcEta ?: "")
        .putParams("subtitle_name", priceInfo.estimatedBoardingMsg)
        .putParams("price_eta_type", model?.priceEtaType)
        .putParams("price_calc_id", model?.priceCalcId ?: "")
        .putParams("price_eta_t0", model?.priceEtaT0 ?: 0)
        .putParams("confirm_page_name", pageName)
        .putParams("product_type", priceInfo.title)
        .putParams("is_independent", "${priceInfo.isIndependent}")
        .build("order_subtype_click")
         .trace()
}

/**
 * Product titles and independence flags get one entry per category in order, but selected subtypes
 * only for checked ones: three categories with the second checked give three titles and one
 * subtype. A null isIndependent is written as "0".
 */
fun orderSubtypeExpo(
    model: MCPriceCalcModel?, categoryList: List<MultiCategoryInfo>,
    pageName: String, priceCalcEtaList: List<String>?, isFirstScreen : Boolean
) {
    val productTypeList = arrayListOf<String>()
    val selectSubtypeList = arrayListOf<String>()
    val isIndependentList = arrayListOf<String>()
    categoryList.forEach {
        productTypeList.add(it.priceInfo.title ?: "")
        if (it.checked) {
            selectSubtypeList.add(it.priceInfo.orderSubType ?: "")
        }
        isIndependentList.add("${it.isIndependent ?: 0}")
    }
    OrderSensor.Builder()
        .putParams("product_type_list", productTypeList)
        .putParams(
            "order_select_subtype_list",
            selectSubtypeList
        )
        .putParams("price_eta_type", model?.priceEtaType)
        .putParams("price_calc_id", model?.priceCalcId ?: "")
        .putParams("price_eta_t0", model?.priceEtaT0 ?: 0)
        .putParams("confirm_page_name", pageName)
        .putParams("is_first_screen",if(isFirstScreen) {"是"} else {"否"})
        .putParams("is_independent_list",isIndependentList)
        .apply {
            priceCalcEtaList?.let {
                putParams("price_calc_eta_list", it)
            }
        }
        .build("order_subtype_expo")
         .trace()
}


/**
 * user_id is the result of toString on a nullable id, so without user info it is the text "null".
 */
fun multipleChoiceGuidePopExpo(priceCalcId: String, orderCityId: String) {
    OrderSensor.Builder()
        .putParams("order_city_id", orderCityId)
        .putParams("user_id", XLAccountManager.get().loadUserInfo()?.userId.toString())
        .putParams("price_calc_id", priceCalcId)
        .build("multiple_choice_guide_pop_expo")
        .trace()
}

/**
 * Same ids as the guide popup exposure, plus the clicked button's name.
 */
fun multipleChoiceGuidePopClick(priceCalcId: String, btnName: String, orderCityId: String) {
    OrderSensor.Builder()
        .putParams("order_city_id", orderCityId)
        .putParams("user_id", XLAccountManager.get().loadUserInfo()?.userId.toString())
        .putParams("price_calc_id", priceCalcId)
        .putParams("button_name", btnName)
        .build("multiple_choice_guide_pop_click")
        .trace()
}

/**
 * Sends only the product types shown in the group popup.
 */
fun productGroupPopupExpo(productTypeList: List<String>) {
    OrderSensor.Builder()
        .putParams("product_type_list", productTypeList)
        .build("product_group_popup_expo")
        .trace()
}

/**
 * Sends only the clicked module's name.
 */
fun productGroupPopupClick(moduleName: String) {
    OrderSensor.Builder()
        .putParams("module_name", moduleName)
        .build("product_group_popup_click")
        .trace()
}
