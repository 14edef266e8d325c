package com.bellarix.module_order.view.order_confirm

import com.sydavex.base.config.cityIdCacheRequestHomeAdEnable
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.util.GrayThemeConfig
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.foundation.ui.BaseVmActivity
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.feeItemOf
import com.bellarix.lib_common_base.model.mindTypeOf
import com.bellarix.lib_common_base.model.orderCategoryOf
import com.bellarix.lib_common_base.model.modelCategoryOf
import com.bellarix.module_order.databinding.ActivityOrderConfirmBinding
import com.bellarix.module_order.utils.HomeCommonData
import com.bellarix.module_order.widget.multicategory.formatFee
import com.bellarix.sensors.core.XLSensors
import org.json.JSONObject
import java.util.Observer

/**
 * Log tag shared by the order tracking log lines in this package.
 */
internal const val TAG = "OrderEventTrack"

class OrderConfirmActivity : BaseVmActivity<OrderConfirmVM, ActivityOrderConfirmBinding>(),
    GrayThemeConfig.IGrayTheme, IOrderConfirmDelegate, Observer {

    /**
     * Sends the evaluate tracking event with the pickup, drop-off, waypoint and fee details.
     */
    private fun evaluateEventCollect(model: MCPriceCalcModel) {
        val checkedMultiCategoryInfo = mBinding.multiCategoryView.getCheckedMultiCategoryInfo()
        val realPayFee = mBinding.multiCategoryView.getRealPayFee()
        // Null when no category is checked or it has no priceInfo, which leaves both coupon ids
        // "".
        val feeItem = checkedMultiCategoryInfo?.priceInfo?.let { feeItemOf(it) }

        val fromPoi = mVM.fromStop.value
        val fromLatLng = fromPoi?.latLonGcj
        val destPoiList = mVM.destStops
        // The last destination stop is reported as the drop-off point. Any earlier stops are
        // treated as waypoints.
        val destPoi = destPoiList?.lastOrNull()
        val destLatLng = destPoi?.latLonGcj

        val fromPoiInfo = JSONObject()

        // Missing fence_source, anchor_point_location and startPointSrc values become "".
        // sub_fence and pickup_point_list are passed on unchanged, so they may be null.
        val fence_source = fromPoi?.fenceSource ?:""
        val sub_fence = fromPoi?.subFence
        val pickup_point_list = fromPoi?.pickupPointList
        val anchor_point_location = fromPoi?.anchorPointLocation ?:""
        val startPointSrc = fromPoi?.startPointSrc ?:""

        // 起点poi信息
        fromPoiInfo.apply {
            put("poi_name", fromPoi?.name ?: "")
            put("poi_address", fromPoi?.address ?: "")
            put("poi_source", "amap")
            put("poi_id", fromPoi?.poiId)
            put("poi_type", fromPoi?.poiType)
            // Written as "lat,lng", with "0" for each missing part. For example, a stop with no
            // coordinates gives "0,0".
            put("poi_coordinates", "${fromPoi?.latLonGcj?.latitude ?: "0"},${fromPoi?.latLonGcj?.longitude ?: "0"}")
        }

        // 终点poi信息
        val destPoiInfo = JSONObject()
        destPoiInfo.apply {
            put("poi_name", destPoi?.name ?: "")
            put("poi_address", destPoi?.address ?: "")
            put("poi_source", "amap")
            put("poi_id", destPoi?.poiId)
            put("poi_type", destPoi?.poiType)
            put("poi_coordinates", "${destPoi?.latLonGcj?.latitude ?: "0"},${destPoi?.latLonGcj?.longitude ?: "0"}")
        }

        // Writes an online log line with only the stop names before the event is built.
        XLSensors.logger().online().i(TAG,
            "-> collection evaluate event | from:${mVM.fromStop.value?.name}|dest:${destPoiList?.lastOrNull()?.name}")

        // 途经点
        val otherPoiList = destPoiList?.subList(0, destPoiList.lastIndex)
        // Waypoints are every destination stop except the last. With a single destination this
        // list is empty, so every "other_poi_*" join below becomes "". Entries are joined with ";"
        // and written as "lng,lat", the reverse of poi_coordinates.
        val otherPoiLocation = otherPoiList?.joinToString(";") {
            "${it.latLonGcj?.longitude ?: "0"},${it.latLonGcj?.latitude ?: "0"}"
        }
        // Emits one empty tag per waypoint so the count lines up with the other ";" lists. For
        // example, three waypoints give ";;".
        val otherSrcTag = otherPoiList?.joinToString(";") { "" }

        // start_coordinates and end_coordinates are "lat,lng", but start_point_location and
        // end_point_location are "lng,lat". order_journey divides totalDistance by 1000, so 12500
        // gives 12.5. coupon_id is filled only when the fee item type is 1005, and limit_coupon_id
        // only when it is 1006; otherwise each is "". is_via is 2 when there are fewer than two
        // destination stops and 1 otherwise. lowprice_tag falls back to "0" when the discount tag
        // is empty.
        OrderSensor.Builder()
            .putParams("page_id", "mainpage") // String, 页面id
            .putParams("order_amount",checkedMultiCategoryInfo?.priceInfo?.totalFeeNoCoupon?.let { formatFee(it) } ?: "0") // 订单金额
            .putParams("final_amount",checkedMultiCategoryInfo?.priceInfo?.realPayFee?.let { formatFee(it) } ?: "0") // 最终金额
            .putParams("start_coordinates","${fromLatLng?.latitude ?: "0"},${fromLatLng?.longitude ?: "0"}") // String, 起点经纬度
            .putParams("end_coordinates","${destLatLng?.latitude ?: "0"},${destLatLng?.longitude ?: "0"}") // String, 终点经纬度
            .putParams("coupon_id",if (feeItem?.type == 1005) feeItem.couponId else "") // 优惠券id
            .putParams("limit_coupon_id",if (feeItem?.type == 1006) feeItem.couponId else "") // 特惠价
            .putParams("start_poi_list",fromPoiInfo.toString()) // String(JSON), 起点poi信息
            .putParams("end_poi_list",destPoiInfo.toString()) // String(JSON), 终点poi信息
            .putParams("loading_src_tag",LocalCommonRepository.start_src_tag) // 起点srctag
            .putParams("loading_poi_city_id",fromPoi?.cityId ?: "0") // String, 起点城市编码
            .putParams("unloading_src_tag",LocalCommonRepository.end_src_tag) // 终点srctag
            .putParams("unloading_poi_city_id",destPoi?.cityId ?: "0") // String, 终点城市编码
            .putParams("loading_poi_location_source", "GCJ-02")
            .putParams("unloading_poi_location_source", "GCJ-02")
            .putParams("order_journey",(model.distanceInfo?.totalDistance?.toFloat() ?: 0.0F) / 1000) // 订单里程
            .putParams("loading_rec_tag",LocalCommonRepository.start_rec_tag)
            .putParams("unloading_rec_tag",LocalCommonRepository.end_rec_tag)
            .putParams("start_point_city",fromPoi?.city ?: "0") // 起点城市
            .putParams("start_point_name",fromPoi?.name.toString()) // String, 起点名称
            .putParams("start_point_address",fromPoi?.address.toString()) // String, 起点地址
            .putParams("start_point_location","${fromLatLng?.longitude ?: "0"},${fromLatLng?.latitude ?: "0"}") // String, 起点坐标
            .putParams("start_point_location_source","GCJ-02") // String, 起点经纬度来源
            .putParams("start_point_srctagstr",startPointSrc)
            .putParams("end_point_city",destPoi?.city ?: "0") // 终点城市
            .putParams("end_point_name",destPoi?.name.toString()) // String, 终点名称
            .putParams("end_point_address",destPoi?.address.toString()) // String, 终点地址
            .putParams("end_point_location","${destLatLng?.longitude ?: "0"},${destLatLng?.latitude ?: "0"}") // String, 终点坐标
            .putParams("end_point_location_source","GCJ-02") // String, 终点经纬度来源
            .putParams("other_poi_name",otherPoiList?.joinToString(";") { it.name ?: "" } ?:"") // String, 马赛栏poi name(途经点)
            .putParams("other_poi_address",otherPoiList?.joinToString(";") { it.address ?: "" } ?: "") // String, 马赛栏poi address(途经点)
            .putParams("other_poi_location",otherPoiLocation ?: "") // String, 马赛栏poi 经纬度(途经点)"lng,lat"
            .putParams("other_poi_location_source",otherPoiList?.joinToString(";") { "GCJ-02" } ?: "") // String, 马赛栏poi 经纬度来源"GCJ-02"
            .putParams("other_poi_source",otherPoiList?.joinToString(";") { "amap" } ?:"") // String, 马赛栏poi 来源(途经点)"amap"
            .putParams("other_poi_id",otherPoiList?.joinToString(";") { it.poiId ?: "" } ?: "") // String, 马赛栏poiId(途经点)
            .putParams("other_poi_city_id",otherPoiList?.joinToString(";") { it.cityId ?: "" } ?: "") // String, 马赛栏poi 城市编码
            .putParams("other_src_tag",otherSrcTag ?: "")
            .putParams("eta", realPayFee ?: 0) // Int, 最终价格

            .putParams("anchor_point_srctagstr", LocalCommonRepository.anchor_point_srctag)
            .putParams("savedaddr_label", LocalCommonRepository.savedaddr_label)

            .putParams("loading_district", fromPoi?.district ?: "")
            .putParams("unloading_district", destPoi?.district ?: "")

            .putParams("fence_source", fence_source)
            .putParams("sub_fence", sub_fence)
            .putParams("pickup_point_list", pickup_point_list)
            .putParams("anchor_point_location", anchor_point_location)

            .putParams("isAheadShowAd", if (cityIdCacheRequestHomeAdEnable()) 1 else 0)
            .putParams("lowprice_tag",HomeCommonData.homeDiscountTag.let { if (it.isEmpty()) "0" else it })
            .putParams("mind_ab", "2")
            .putParams("mind_type", checkedMultiCategoryInfo?.priceInfo?.let { mindTypeOf(it) } )
            .putParams("mind_text", mindText(model, checkedMultiCategoryInfo))
            .putParams("is_via", if ((destPoiList?.size?:0) < 2) 2 else 1)
            .putParams("order_category", orderCategoryOf(modelCategoryOf(model)))
            .putParams("from_source", intent.getStringExtra("from_source") ?: "") // String, 来源
            .build("evaluate").trace()
    }

}
