/*
 * Builds analytics events for driver location, track queries, backup and navigation routes,
 * invalid order parameters, order-page stay time and traffic data, and sends each one through
 * KMPAnalyzeUtils.reportSensorsData, mostly under the "map_sdk" event name. Each public method in
 * the companion object fills a fresh KMPMap with string keys and reports it at once. Most methods
 * also copy the vehicle category and fulfillment platform from KMPTrackOptions or the order. No
 * state is kept between calls, so the methods can be called in any order. The backup-route reports
 * share private helpers that turn KMPTrackOptions.backupStrategy into label strings. The traffic
 * reports take the string constants declared here as status, source and request codes, and one
 * comma-separated id list can fan out into one event per id.
 */
package com.bellelor.map.kmp.track.common.report

import com.bellelor.map.kmp.common.core.delagate.analy.KMPAnalyzeUtils
import com.bellelor.map.kmp.common.core.delagate.time.KMPTimeUtils
import com.bellelor.map.kmp.common.core.model.KMPMapType
import com.bellelor.map.kmp.common.core.type.KMPMap
import com.bellelor.map.kmp.common.core.utils.KMPLatLonUtils
import com.bellelor.map.kmp.common.core.utils.KMPMapUtils
import com.bellelor.map.kmp.track.base.loop.model.KMPFindOneData
import com.bellelor.map.kmp.track.base.loop.model.KMPOrderPathData
import com.bellelor.map.kmp.track.business.core.data.KMPTrackOptions
import com.bellelor.map.kmp.track.business.core.route.model.KMPBackupRouteStrategy
import com.bellelor.map.kmp.track.common.enums.KMPBusinessModel
import com.bellelor.map.kmp.track.common.model.KMPOrder
import com.bellelor.map.kmp.track.common.utils.KMPOrderPathUtils
import com.bellelor.map.kmp.track.common.utils.KMPOrderUtils

/**
 * Holds only a companion object, so callers use every report statically without creating an
 * instance.
 */
class KMPTrackReport {

    companion object {

        /**
         * 司机定位上报
         */
        fun reportDriverLocation(code: Int, trackOptions: KMPTrackOptions) {
            // A new map per call keeps keys from one event out of another.
            val eventData = KMPMap<String, Any>()

            eventData.put("map_sdk_order_driver_location", "location")
            eventData.put("error_code", code)
            eventData.put("order_vehicle_category", trackOptions.orderVehicleCategory)
            // A null platform is sent as an empty string, so the key is always present and the map
            // never receives a null value.
            eventData.put("fulfillment_platform", trackOptions.fulfillmentPlatform ?: "")

            KMPAnalyzeUtils.reportSensorsData("map_sdk", eventData)
        }

        /**
         * 轨迹查询结果上报
         * @param code 状态码，0 成功；成功但没有轨迹点时按 -1 上报
         */
        fun reportTraceComplete(
            code: Int,
            findOneData: KMPFindOneData?,
            firstRequest: Int,
            trackOptions: KMPTrackOptions,
        ) {

            val pathId = KMPOrderPathUtils.getValidPoint(findOneData)
            var status = code
            // A success with nothing to show is downgraded to -1: code 0 with a null findOneData
            // or a null or empty orderPathList reports -1. Any non-zero code passes through
            // unchanged.
            if (status == 0 && (findOneData == null || findOneData.orderPathList.isNullOrEmpty())) {
                status = -1
            }

            // Stays at -1 when there is no path list or its last entry is null, which marks an
            // unknown delay.
            var trackTimely = -1L
            if (findOneData != null && !findOneData.orderPathList.isNullOrEmpty()) {
                // Only the last entry of the list is used. The delay is the current time minus its
                // gtime, so now 1,000,000 and gtime 995,000 give 5,000.
                val pathData: KMPOrderPathData? = findOneData.orderPathList!!.last()
                if (pathData != null) {
                    trackTimely = KMPTimeUtils.currentTimeMillis() - pathData.gtime
                }
            }

            val eventData = KMPMap<String, Any>()

            eventData.put("map_sdk_order_trace", "navi")
            eventData.put("error_code", status)
            eventData.put("path_id", pathId)
            // toInt keeps the low 32 bits, so a difference outside the Int range would wrap
            // instead of being clamped.
            eventData.put("track_timely", trackTimely.toInt())
            eventData.put("first_request", firstRequest)
            eventData.put("order_vehicle_category", trackOptions.orderVehicleCategory)
            eventData.put("fulfillment_platform", trackOptions.fulfillmentPlatform ?: "")

            KMPAnalyzeUtils.reportSensorsData("map_sdk", eventData)
        }


        /**
         * 真实轨迹导航路径上报
         */
        fun reportRealTrackNaviPath(trackOptions: KMPTrackOptions) {
            val eventData = KMPMap<String, Any>()
            eventData.put("map_sdk_order_track_complete", "real_track_navi_path")
            eventData.put("track_type", "navi")
            // This event is always reported with error code 0, because the method takes no result
            // code.
            eventData.put("error_code", 0)
            eventData.put("order_vehicle_category", trackOptions.orderVehicleCategory)
            eventData.put("fulfillment_platform", trackOptions.fulfillmentPlatform ?: "")

            KMPAnalyzeUtils.reportSensorsData("map_sdk", eventData)
        }


        /**
         * 绑定线路
         */
        fun reportBindRouteTraceComplete(code: Int, trackOptions: KMPTrackOptions, rollback: Boolean) {
            val eventData = KMPMap<String, Any>()
            eventData.put("error_code", code)
            eventData.put("arg1", "base_map")
            eventData.put("arg2", "shipment_track")
            eventData.put("arg3", "map_sdk_bind_route")
            // Sends the caller's rollback flag unchanged under has_track_back.
            eventData.put("has_track_back", rollback)
            eventData.put("order_vehicle_category", trackOptions.orderVehicleCategory)
            eventData.put("fulfillment_platform", trackOptions.fulfillmentPlatform ?: "")

            KMPAnalyzeUtils.reportSensorsData("map_sdk", eventData)

        }

        /**
         * 按备用线路策略返回轨迹路径类型（真实或虚拟）
         */
        private fun getTrackPathTypeByRouteType(trackOptions: KMPTrackOptions, realTrack: Boolean): String {
            // Stays empty when backupStrategy is none of the three strategies checked below, and
            // the event then carries an empty label. Each check compares against one value, so at
            // most one assignment happens.
            var type = ""

            if (trackOptions.backupStrategy == KMPBackupRouteStrategy.THIRD_PARTY) {
                // For example, THIRD_PARTY with realTrack true gives "real_track_third_path", and
                // with false gives "fake_track_third_path".
                type = if (realTrack) "real_track_third_path" else "fake_track_third_path"
            }

            if (trackOptions.backupStrategy == KMPBackupRouteStrategy.MT) {
                type = if (realTrack) "real_track_mt_driverless_path" else "fake_track_mt_driverless_path"
            }

            if (trackOptions.backupStrategy == KMPBackupRouteStrategy.DMK) {
                type = if (realTrack) "real_track_dmk_path" else "fake_track_dmk_path"
            }

            return type
        }

        /**
         * Uses the same strategy mapping without the real/fake prefix, and its result fills the
         * track_type key. An unmatched strategy yields an empty string.
         */
        private fun getTrackTypeByRouteType(trackOptions: KMPTrackOptions): String {
            var type = ""

            if (trackOptions.backupStrategy == KMPBackupRouteStrategy.THIRD_PARTY) {
                type = "third_path"
            }

            if (trackOptions.backupStrategy == KMPBackupRouteStrategy.MT) {
                type = "mt_driverless_path"
            }

            if (trackOptions.backupStrategy == KMPBackupRouteStrategy.DMK) {
                type = "dmk_path"
            }

            return type
        }

        /**
         * 备用线路轨迹上报
         *  @param isFakePath true 虚拟轨迹  false 真实轨迹
         */
        fun reportTrackBackPath(code: Int, isFakePath: Boolean, trackOptions: KMPTrackOptions) {
            val eventData = KMPMap<String, Any>()
            // The flag is inverted because the helper expects realTrack. For example, isFakePath
            // true with DMK gives "fake_track_dmk_path".
            val trackPathTypeByRouteType: String = getTrackPathTypeByRouteType(trackOptions, !isFakePath)
            eventData.put("map_sdk_order_track_complete", trackPathTypeByRouteType)
            eventData.put("track_type", getTrackTypeByRouteType(trackOptions))
            eventData.put("error_code", code)
            eventData.put("order_vehicle_category", trackOptions.orderVehicleCategory)
            eventData.put("fulfillment_platform", trackOptions.fulfillmentPlatform ?: "")

            KMPAnalyzeUtils.reportSensorsData("map_sdk", eventData)

        }

        /**
         * 备用线路结果上报
         */
        fun reportBackPathResult(code: Int, trackOptions: KMPTrackOptions) {
            val eventData = KMPMap<String, Any>()
            // The category label comes from the strategy alone. The result code travels separately
            // under error_code.
            eventData.put("map_sdk_order_route_category", getBackTypeByRouteType(trackOptions))
            eventData.put("error_code", code)
            eventData.put("order_vehicle_category", trackOptions.orderVehicleCategory)
            eventData.put("fulfillment_platform", trackOptions.fulfillmentPlatform ?: "")

            KMPAnalyzeUtils.reportSensorsData("map_sdk", eventData)
        }

        /**
         * 按备用线路策略返回线路类别
         */
        private fun getBackTypeByRouteType(trackOptions: KMPTrackOptions): String {
            // Empty when the strategy matches none of THIRD_PARTY, MT or DMK.
            var type = ""
            if (trackOptions.backupStrategy == KMPBackupRouteStrategy.THIRD_PARTY) {
                type = "third"
            }
            if (trackOptions.backupStrategy == KMPBackupRouteStrategy.MT) {
                type = "mt_driverless"
            }
            if (trackOptions.backupStrategy == KMPBackupRouteStrategy.DMK) {
                type = "dmk"
            }
            return type
        }

        /**
         * 独立事件：虚拟轨迹生成失败时使用
         */
        fun reportFakeTrackFail(code: Int, trackOptions: KMPTrackOptions) {
            val eventData = KMPMap<String, Any>()
            // Always picks the fake-path label for the current strategy. Unlike
            // reportTrackBackPath, track_type here is the fixed "driver_location" instead of the
            // strategy label.
            val trackPathTypeByRouteType: String = getTrackPathTypeByRouteType(trackOptions, false)
            eventData.put("map_sdk_order_track_complete", trackPathTypeByRouteType)
            eventData.put("track_type", "driver_location")
            eventData.put("error_code", code)
            eventData.put("order_vehicle_category", trackOptions.orderVehicleCategory)
            eventData.put("fulfillment_platform", trackOptions.fulfillmentPlatform ?: "")
            KMPAnalyzeUtils.reportSensorsData("map_sdk", eventData)
        }

        /**
         * 用户在订单页停留进行上报
         */
        fun reportOrderPageStayTime(
            event: String,
            mapType: KMPMapType?,
            businessModel: KMPBusinessModel,
            order: KMPOrder,
            time: Int
        ) {
            // The caller chooses the event name here, and the platform comes from the order rather
            // than from track options.
            val eventData = KMPMap<String, Any>()
            eventData.put("order_uuid", order.orderId ?: "")
            eventData.put("order_status", KMPOrderUtils.getOrderStatusCode(order))
            eventData.put("user_stay_time", time.toInt())
            // The ordinal is sent, so reordering the KMPBusinessModel constants would change the
            // values reported for existing models.
            eventData.put("business_model", businessModel.ordinal)
            eventData.put("map_source", KMPMapUtils.getMapType(mapType))
            eventData.put("fulfillment_platform", order.fulfillmentPlatform ?: "")
            KMPAnalyzeUtils.reportSensorsData(event, eventData)
        }

        /**
         * Reports only when a check fails: a status outside 0..8, or a missing or invalid origin
         * or destination. Coordinate checks run after the status check and overwrite errorType. So
         * status 9 with valid points reports "order_status_invalid", while status 9 with a null
         * toPoiItem reports "order_latlng_invalid".
         */
        fun reportInvalidParams(order: KMPOrder, pageSource: String) {
            val eventData = KMPMap<String, Any>()
            eventData.put("page_source", pageSource)
            eventData.put("order_display_id", order.orderId ?: "")

            var errorType = ""
            if (order.orderStatus < 0 || order.orderStatus > 8) {
                errorType = "order_status_invalid"
            }
            var logLatlng = ""
            val oL = order.fromPoiItem
            // A missing origin and an origin with invalid coordinates both count as a coordinate
            // error. In both cases its formatted text is kept for the log.
            if (oL == null) {
                errorType = "order_latlng_invalid"
                logLatlng = KMPLatLonUtils.formatLatLng(order.fromPoiItem?.latLng)
            } else if (!KMPLatLonUtils.isValid(order.fromPoiItem?.latLng?.latitude, order.fromPoiItem?.latLng?.longitude)) {
                errorType = "order_latlng_invalid"
                logLatlng = KMPLatLonUtils.formatLatLng(order.fromPoiItem?.latLng)
            }
            var toLatlng = ""
            val dL = order.toPoiItem
            if (dL == null) {
                errorType = "order_latlng_invalid"
                toLatlng = KMPLatLonUtils.formatLatLng(null)
            } else if (!KMPLatLonUtils.isValid(order.toPoiItem?.latLng?.latitude, order.toPoiItem?.latLng?.longitude)) {
                errorType = "order_latlng_invalid"
                toLatlng = KMPLatLonUtils.formatLatLng(order.toPoiItem?.latLng)
            }

            // An empty errorType means every check passed, so nothing is reported for a valid
            // order.
            if (errorType.isEmpty()) {
                return
            }

            eventData.put("error_type", errorType)
            eventData.put("order_status", order.orderStatus)
            // Origin and destination text are joined with a semicolon. A side that passed stays
            // empty, so a bad destination alone gives ";" followed by its formatted text.
            eventData.put("order_latlng", "$logLatlng;$toLatlng")
            eventData.put("arg1", "base_map")
            eventData.put("arg2", "shipment_track")
            eventData.put("arg3", "param_invalid")
            KMPAnalyzeUtils.reportSensorsData("map_sdk", eventData)
        }

        /***
         * 走线路
         */
        fun reportNaviRouteComplete(code: Int, trackOptions: KMPTrackOptions) {
            val eventData = KMPMap<String, Any>()
            // The route category is fixed to "navi", so the caller only supplies the result code.
            eventData.put("map_sdk_order_route_category", "navi")
            eventData.put("error_code", code)
            eventData.put("order_vehicle_category", trackOptions.orderVehicleCategory)
            eventData.put("fulfillment_platform", trackOptions.fulfillmentPlatform ?: "")

            KMPAnalyzeUtils.reportSensorsData("map_sdk", eventData)
        }

        //交通流检查结果：检查失败
        const val TRAFFIC_INFO_CHECK_FAIL: String = "-1"
        //交通流检查结果：需要更新
        const val TRAFFIC_INFO_NEED_REQUEST: String = "1"

        //交通流检查结果：不需要更新
        const val TRAFFIC_INFO_NOT_NEED_REQUEST: String = "0"

        //交通流需要更新:请求交通流，真正访问接口
        const val TRAFFIC_INFO_REQUEST: String = "0"

        //交通流更新来源：其他
        const val TRAFFIC_INFO_UPDATE_FROM_OTHER: String = "0"
        //交通流更新来源：刷新轨迹
        const val TRAFFIC_INFO_UPDATE_FROM_REFRESH: String = "1"


        /**
         * 交通流查询结果上报
         * @param pathId 路径ID
         * @param trafficInfoStatus
         *  -1：检查失败
         *  0：检查成功，不需要更新
         *  1：检查成功，需要更新
         * @param updateFrom 更新来源
         *  0：其他
         *  1：刷新轨迹
         * @param requestTrafficInfo 请求交通流
         *  0：请求交通流，真正访问接口
         */
        fun reportTrafficResult(
            pathId: String,
            fulfillmentPlatform: String?, trafficInfoStatus: String,
            updateFrom: String, requestTrafficInfo: String
        ) {
            // The values are sent exactly as given and are not checked against the constants
            // above. TRAFFIC_INFO_NOT_NEED_REQUEST and TRAFFIC_INFO_REQUEST share "0", but they go
            // to different keys.
            val params = KMPMap<String, Any>()
            params.put("path_id", pathId)
            params.put("traffic_info_status", trafficInfoStatus)
            params.put("fulfillment_platform", fulfillmentPlatform ?: "")
            params.put("update_from", updateFrom)
            params.put("request_traffic_info", requestTrafficInfo)

            KMPAnalyzeUtils.reportSensorsData("tx_traffic_info_status", params)
        }

        /**
         * 按逗号分隔的路径ID逐个上报
         */
        fun reportTrafficResultByPathIds(
            pathIds: String?,
            fulfillmentPlatform: String?,
            trafficInfoStatus: String,
            updateFrom: String,
            requestTrafficInfo: String
        ) {
            // A null or empty id list sends nothing.
            if (pathIds == null || pathIds.isEmpty()) {
                return
            }


            // Empty pieces are dropped but whitespace is not trimmed. For example, "a,,b," yields
            // two events for "a" and "b", while "a, b" sends " b" with its leading space.
            val ids = pathIds.split(",").filter { it.isNotEmpty() }

            // Input made only of commas, such as ",,", leaves no ids, so nothing is reported.
            if (ids.isEmpty()) {
                return
            }

            for (id in ids) {
                if (id.isNotEmpty()) {
                    reportTrafficResult(id, fulfillmentPlatform, trafficInfoStatus, updateFrom, requestTrafficInfo)
                }
            }
        }

        /**
         * 0 —— 代表从sublist移除
         * 1 —— 代表从sublist增加
         */
        const val TRAFFIC_MODIFY_SUBLIST: Int = 0
        /**
         * reportTrafficSizeModify sends the operation as its decimal string, so these two values
         * arrive as "0" and "1".
         */
        const val TRAFFIC_MODIFY_ADD: Int = 1


        /**
         * 交通流sublist变更上报
         *
         * @param operation 类型 0 —— 代表从移除  1 —— 代表从增加
         * @param size      变更的size
         */
        fun reportTrafficSizeModify(operation: Int, size: Int) {
            // A zero or negative size is dropped, so only actual changes produce an event.
            if (size <= 0) {
                return
            }
            val eventMap = KMPMap<String, Any>()
            // Both numbers are converted to strings before reporting, unlike the integer codes in
            // the other events.
            eventMap.put("operation", operation.toString())
            eventMap.put("size", size.toString())
            KMPAnalyzeUtils.reportSensorsData("traffic_size_modify", eventMap)
        }

    }


}
