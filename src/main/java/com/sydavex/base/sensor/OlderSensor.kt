/*
 * Records analytics events for the returning-customer overlay as a user moves from the home page
 * through place selection, price estimation, confirmation, order creation, matching and payment.
 * Each companion function gathers its values, fills a Builder, builds an OlderSensor under a fixed
 * event name and calls track immediately. Every build stamps city_id from the located city before
 * formatEvent merges the builder's map over the common parameters into a new JSONObject. Lambda
 * parameters are invoked once at call time, so their values are read when the event is sent.
 */
package com.sydavex.base.sensor

import android.util.ArrayMap
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.util.fenToYuan
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.isEligibleForSpecialPricing
import org.json.JSONObject

/**
 * 浮层老客神策统计
 */
class OlderSensor : XLBaseSensor() {

    companion object {
        /**
         * Divisor in oldPageEvaluate that turns the model's total distance into order_journey; for
         * example, 12500 becomes 12.5.
         */
        private const val CONST_1000 = 1000

        /**
         * Fee item type code matched in oldPageEvaluate; the first fee item with this type
         * supplies coupon_id.
         */
        const val FLAG_COUPON_ID = 1005

        /**
         * Fee item type code matched in oldPageEvaluate; the first fee item with this type
         * supplies limit_coupon_id.
         */
        const val FLAG_LIMIT_COUPON_ID = 1006

        //首页老客态浮层展示
        private const val HOME_PAGE_OLD_EXPO = "homepage_old_expo"

        //首页老客态浮层点击
        private const val HOME_PAGE_OLD_CLICK = "homepage_old_click"

        //地点选择页浮层点击
        private const val OLD_PAGE_CLICK = "oldpage_click"

        //地点选择页浮层测算出价接口返回
        private const val OLD_PAGE_EVALUATE = "oldpage_evaluate"

        //进入确认页
        private const val OLD_PAGE_CONFIRM_EXPO = "oldpage_confirm_expo"

        //确认页点击返回
        private const val OLD_PAGE_CONFIRM = "oldpage_confirm"

        //发单成功
        private const val OLD_PAGE_ORDER_CREATE = "oldpage_order_create"

        //匹配页浮层展示
        private const val OLD_PAGE_WAIT_EXPO = "oldpage_wait_expo"

        //匹配页浮层点击
        private const val OLD_PAGE_WAIT_CLICK = "oldpage_wait_click"

        //匹配页点击取消按钮
        private const val OLD_PAGE_WAIT_CANCEL = "oldpage_wait_cancel"

        //支付完成反馈
        private const val OLD_PAGE_PAY_SUCCESS = "oldpage_pay_success"

        //首页老客态浮层展示
        fun homePageOldExpo() {
            // Carries no event-specific parameters, so only the city_id set by build and the
            // common parameters are sent.
            Builder().build(HOME_PAGE_OLD_EXPO).track()
        }

        //首页老客态浮层点击
        fun homePageOldClick() {
            Builder().build(HOME_PAGE_OLD_CLICK).track()
        }

        //地点选择页浮层点击
        fun oldPageClick(moduleName: () -> String) {
            Builder().putParams("module_name", moduleName()).build(OLD_PAGE_CLICK).track()
        }

        //地点选择页浮层测算出价接口返回
        //oldpage_evaluate
        fun oldPageEvaluate(
            mcPriceCalcModel: MCPriceCalcModel?,
            from: Stop?,
            dest: Stop?,
            startCity: String,
            fromSource: String
        ) {
            // Nothing is tracked unless the model, its price list and at least one item passing
            // isEligibleForSpecialPricing all exist, and only the first such item is used.
            val info = mcPriceCalcModel?.priceInfoList?.find { it.isEligibleForSpecialPricing() } ?: return
            // Fees are truncated to Int before fenToYuan, and a null fee becomes the literal text
            // "null" through the string template.
            val orderAmount = "${info.totalFeeNoCoupon?.toInt()?.fenToYuan()}"
            val finalAmount = "${info.realPayFee?.toInt()?.fenToYuan()}"
            // A missing stop or coordinate contributes 0, so the value reads like "31.2,121.5", or
            // "0,0" when from is null.
            val startCoordinates = "${from?.latLonGcj?.latitude ?: 0},${from?.latLonGcj?.longitude ?: 0}"
            val endCoordinates = "${dest?.latLonGcj?.latitude ?: 0},${dest?.latLonGcj?.longitude ?: 0}"
            // Each id comes from the first fee item with the matching type code, or is an empty
            // string when none matches.
            val couponId = info.feeItemList?.find { it.type == FLAG_COUPON_ID }?.couponId.orEmpty()
            val limitCouponId = info.feeItemList?.find { it.type == FLAG_LIMIT_COUPON_ID }?.couponId.orEmpty()
            // Missing distance info counts as 0, which gives 0.0.
            val orderJourney = (mcPriceCalcModel?.distanceInfo?.totalDistance ?: 0).toFloat() / CONST_1000
            val fenceSource = from?.fenceSource.orEmpty()
            // subFence and pickupPointList stay nullable, unlike the neighbouring string fields,
            // which fall back to empty strings.
            val subFence = from?.subFence
            val pickupPointList = from?.pickupPointList
            val anchorPointLocation = from?.anchorPointLocation.orEmpty()
            val startPointSrc = from?.startPointSrc.orEmpty()
            Builder().putParams("order_amount", orderAmount)
                .putParams("final_amount", finalAmount)
                .putParams("start_coordinates", startCoordinates)
                .putParams("end_coordinates", endCoordinates)
                .putParams("coupon_id", couponId)
                .putParams("limit_coupon_id", limitCouponId)
                .putParams("order_journey", orderJourney)
                .putParams("start_city", startCity)
                .putParams("fence_source", fenceSource)
                .putParams("sub_fence", subFence)
                .putParams("pickup_point_list", pickupPointList)
                .putParams("anchor_point_location", anchorPointLocation)
                .putParams("start_point_srctagstr", startPointSrc)
                .putParams("from_source", fromSource)
                .putParams("price_calc_id", mcPriceCalcModel?.priceCalcId)
                .build(OLD_PAGE_EVALUATE).track()
        }

        /**
         * 进入确认页
         */
        fun oldPageConfirmExpo(startCity: () -> String) {
            // The lambda is invoked here, so the city reported is the one it returns at the moment
            // of the call.
            Builder().putParams("start_city", startCity())
                .build(OLD_PAGE_CONFIRM_EXPO)
                .track()
        }

        /**
         * 确认页点击返回
         */
        fun oldPageConfirm(couponId: String, limitCouponId: String, startCity: () -> String) {
            Builder().putParams("coupon_id", couponId)
                .putParams("limit_coupon_id", limitCouponId)
                .putParams("start_city", startCity())
                .build(OLD_PAGE_CONFIRM)
                .track()
        }

        /**
         * 发单成功
         */
        fun oldPageOrderCreate(
            orderUuids: List<String>,
            from: Stop?,
            startPoiSource: String,
            dest: Stop?,
            endPoiSource: String,
            fromSource: String
        ) {
            // POI ids fall back to empty strings, and the fence and pickup fields are read from
            // the start stop in the same way as in oldPageEvaluate.
            val startPoiId = from?.poiId.orEmpty()
            val endPoiId = dest?.poiId.orEmpty()
            val fenceSource = from?.fenceSource.orEmpty()
            val subFence = from?.subFence
            val pickupPointList = from?.pickupPointList
            val anchorPointLocation = from?.anchorPointLocation.orEmpty()
            val startPointSrc = from?.startPointSrc.orEmpty()
            Builder().putParams("order_id_list", orderUuids)
                .putParams("start_poi_id", startPoiId)
                .putParams("start_poi_source", startPoiSource)
                .putParams("end_poi_id", endPoiId)
                .putParams("end_poi_source", endPoiSource)
                .putParams("fence_source", fenceSource)
                .putParams("sub_fence", subFence)
                .putParams("pickup_point_list", pickupPointList)
                .putParams("anchor_point_location", anchorPointLocation)
                .putParams("start_point_srctagstr", startPointSrc)
                .putParams("from_source", fromSource)
                .build(OLD_PAGE_ORDER_CREATE)
                .track()
        }

        /**
         * 匹配页浮层展示
         */
        fun oldPageWaitExpo(orderUuid: () -> String) {
            // order_uuid is sent as a single string here, whereas order creation reports a list
            // under order_id_list.
            Builder().putParams("order_uuid", orderUuid())
                .build(OLD_PAGE_WAIT_EXPO)
                .track()
        }

        /**
         * 匹配页浮层点击
         */
        fun oldPageWaitClick(moduleName: () -> String, orderUuid: () -> String) {
            Builder().putParams("module_name", moduleName())
                .putParams("order_uuid", orderUuid())
                .build(OLD_PAGE_WAIT_CLICK)
                .track()
        }

        /**
         * 匹配页点击取消按钮
         */
        fun oldPageWaitCancel(moduleName: () -> String, orderUuid: () -> String) {
            // Uses the same parameters as oldPageWaitClick and differs only in the event name.
            Builder().putParams("module_name", moduleName())
                .putParams("order_uuid", orderUuid())
                .build(OLD_PAGE_WAIT_CANCEL)
                .track()
        }

        /**
         * 支付完成反馈
         */
        fun oldPagePaySuccess(orderUuid: () -> String, payType: () -> String) {
            Builder().putParams("order_uuid", orderUuid())
                .putParams("pay_type", payType())
                .build(OLD_PAGE_PAY_SUCCESS)
                .track()
        }
    }

    fun formatEvent(eventName: String, event: ArrayMap<String, Any?>) {
        val json = JSONObject()
        addCommonParams(json)
        // JSONObject.put replaces any common parameter with the same key, and a null value removes
        // the key instead of storing a JSON null.
        event.entries.forEach { json.put(it.key, it.value) }
        this.eventName = eventName
        jsonObject = json
    }

    class Builder : BaseBuilder<Builder>() {
        fun build(eventName: String): OlderSensor {
            val event = OlderSensor()
            // This is assigned directly into map just before formatEvent, so it overrides any
            // city_id put earlier and falls back to "0" when no located city is known.
            map["city_id"] = LocalCommonRepository.getLocatedCity()?.cityId ?: "0"
            event.formatEvent(eventName, map)
            return event
        }
    }
}
