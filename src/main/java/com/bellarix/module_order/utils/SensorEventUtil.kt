/*
 * Builds analytics events for ad slots and home-page actions. Each function fills an ADSensor or
 * HomeSensor builder with string keys, builds it under an event name and tracks it at once. No
 * state is kept between calls except the hasShown flag on an Ads object. The AD_POSITION constants
 * are ad_position values that callers pass in. Exposure and click for an Ads model both go through
 * trackAdEvent, while the WithOrder variants take raw ids plus an optional OrderInfoModel and
 * differ in how they handle a missing order.
 */
package com.bellarix.module_order.utils

import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.base.sensor.ADSensor
import com.sydavex.base.sensor.HomeSensor
import com.sydavex.base.util.LocalCommonRepository
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.getOrderIdList
import com.bellarix.module_order.model.Ads
import com.bellarix.user.view.new_homepage.vm.MainShareVM

class SensorEventUtil {
    companion object {
        // 广告位
        const val AD_POSITION_HOME_PAGE_KINGKONG_1 = "2.0版本金刚位广告1"
        const val AD_POSITION_HOME_PAGE_KINGKONG_2 = "2.0版本金刚位广告2"
        const val AD_POSITION_HOME_PAGE_KINGKONG_3 = "2.0版本金刚位广告3"
        const val AD_POSITION_HOME_PAGE_BOTTOM_BANNER = "首页底部banner"
        const val AD_POSITION_HOME_PAGE_MIDDLE_BANNER = "首页选址栏广告"
        const val AD_POSITION_HOME_PAGE_NOTICE_BANNER = "首页通知栏广告"
        const val AD_POSITION_HOME_PAGE_KINGKONG_BANNER = "首页金刚位广告"
        const val AD_POSITION_HOME_PAGE_POP = "首页弹窗广告"


        /**
         * 埋点广告位数据
         */
        fun trackAdEvent(model: Ads,adPosition:String, eventType: String,orderType:String?) {
            // Passes orderType through even when it is null, unlike trackAdExpoWithOrder, which
            // leaves the key out; the event name comes from the caller, such as advertise_expo or
            // advertise_click from the wrappers below.
            ADSensor.Builder()
                .putParams("ad_id","${model.adId}")
                .putParams("ad_title",model.name)
                .putParams("ad_position",adPosition)
                .putParams("order_type",orderType)
                .build(eventType)
                .track()
        }


        /**
         * 埋点广告位数据
         */
        fun trackAdExposure(model: Ads,adPosition:String,orderType: String?) {
            // hasShown lives on the Ads instance, so one model reports advertise_expo once however
            // often this runs, while a fresh Ads object with the same adId reports again. The flag
            // is set only after tracking, so if tracking throws it stays false and the next call
            // tries again.
            if (!model.hasShown) {
                //广告曝光埋点
                trackAdEvent(model, adPosition,"advertise_expo",orderType)
                model.hasShown = true
            }
        }


        /**
         * 埋点广告位数据, 同时将广告位+城市ID上传
         */
        fun trackAdEventWithLocation(model: Ads,adPosition:String, eventType: String) {
            // Unlike trackAdEvent, this sends no order_type but adds the located city id, which is
            // null when no city is located, and a fixed platform_type.
            ADSensor.Builder()
                .putParams("ad_id","${model.adId}")
                .putParams("city_id",LocalCommonRepository.getLocatedCity()?.cityId)
                .putParams("platform_type","XL_ANDROID")
                .putParams("ad_title",model.name)
                .putParams("ad_position",adPosition)
                .build(eventType)
                .track()
        }

        /**
         * 埋点广告位数据, 同时将广告位+城市ID+广告名 上传
         */
        fun trackAdEventWithLocationAndTitle(model: Ads,adPosition:String, eventType: String) {
            // Sends the same five keys as trackAdEventWithLocation, only added in a different
            // order.
            ADSensor.Builder()
                .putParams("ad_id","${model.adId}")
                .putParams("ad_title",model.name)
                .putParams("ad_position",adPosition)
                .putParams("city_id",LocalCommonRepository.getLocatedCity()?.cityId)
                .putParams("platform_type","XL_ANDROID")
                .build(eventType)
                .track()
        }

        /**
         * 埋点广告位数据
         */
        fun trackAdClick(model: Ads,adPosition:String,orderType: String?) {
            trackAdEvent(model, adPosition,"advertise_click",orderType)
        }


        /**
         * 安全中心
         */
        fun trackSecurityCenterClick() {
            HomeSensor.Builder()
                .putParams("button_source", "首页")
                .build("security_center_click")
                .track()
        }

        /**
         * Missing stop fields fall back to an empty string for name and address and to "0" for the
         * ids and each coordinate, so a null stop gives poi_location "0,0"; a real stop puts
         * longitude first, e.g. "116.4,39.9".
         */
        fun trackMainInputBoxClick(source:String,stop: Stop?,srcTag:String,recTag:String,orderType:String){
            HomeSensor.Builder()
                .putParams("process",source)
                .putParams("page_id","mainpage")
                .putParams("poi_name",stop?.name ?:"")
                .putParams("order_type",orderType)
                .putParams("poi_address",stop?.address ?:"")
                .putParams("poi_location","${stop?.latLonGcj?.longitude ?:"0"},${stop?.latLonGcj?.latitude ?:"0"}")
                .putParams("poi_location_source","GCJ-02")
                .putParams("poi_source","高德")
                .putParams("poi_id",stop?.poiId ?:"0")
                .putParams("poi_city_id",stop?.cityId ?:"0")
                .putParams("src_tag",srcTag)
                .putParams("rec_tag",recTag)
                .build("mainpage_inputbox_click")
                .track()
        }


        /**
         * Every value is read through the nullable viewModel and its .value, so a null viewModel
         * or empty startPoi sends nulls, and the string template turns poi_coordinates into the
         * literal "null,null". Coordinates here put latitude first, the reverse of
         * trackMainInputBoxClick.
         */
        fun trackMapSet(settingSource:String?,viewModel: MainShareVM?){
            HomeSensor.Builder()
                .putParams("button_source","确认页")
                .putParams("poi_id",viewModel?.startPoi?.value?.poiId)
                .putParams("order_type",viewModel?.currentOrderFrom?.value?.type)
                .putParams("poi_name",viewModel?.startPoi?.value?.name)
                .putParams("poi_type",viewModel?.startPoi?.value?.poiType)
                .putParams("poi_source","amap")
                .putParams("poi_coordinates","${viewModel?.startPoi?.value?.latLonGcj?.latitude},${viewModel?.startPoi?.value?.latLonGcj?.longitude}")
                .putParams("set_source",settingSource)
                .build("map_set")
                .track()
        }


        /**
         * Always tracks advertise_expo, even without an order: a null orderInfoModel gives
         * order_status "null" through Kotlin's nullable toString and an empty order_id_list.
         */
        fun trackAdExpoWithOrder(adId:String, adTitle:String, adPosition:String, orderInfoModel :OrderInfoModel?, orderType: String?) {
            ADSensor.Builder()
                .putParams("ad_id",adId)
                .putParams("ad_title",adTitle)
                .putParams("ad_position",adPosition)
                .putParams("order_status",orderInfoModel?.orderStatus.toString())
                .putParams("order_id_list",orderInfoModel?.let { getOrderIdList(it) } ?: arrayListOf<String>())
                .apply {
                    // When orderType is null, the order_type key is left out entirely rather than
                    // sent as null or empty.
                    orderType?.let {
                        this.putParams("order_type",it)
                    }
                }
                .build("advertise_expo")
                .track()
        }

        /**
         * Tracks nothing at all when orderInfoModel is null, unlike the exposure variant; a null
         * orderType is sent as an empty string.
         */
        fun trackAdClickWithOrder(adId:String, adTitle:String, adPosition:String, orderInfoModel :OrderInfoModel?, orderType: String?) {
            orderInfoModel?.let {
                ADSensor.Builder()
                    .putParams("ad_id",adId)
                    .putParams("ad_title",adTitle)
                    .putParams("ad_position",adPosition)
                    .putParams("order_status",orderInfoModel.orderStatus)
                    .putParams("order_id_list",getOrderIdList(it))
                    .putParams("order_type",orderType ?: "")
                    .build("advertise_click")
                    .track()
            }
        }
    }
}
