package com.bellarix.module_order.view.order_confirm

import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.util.GrayThemeConfig
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.foundation.ui.BaseVmActivity
import com.bellarix.lib_common_base.model.OrderCreateResultModel
import com.bellarix.module_order.databinding.ActivityOrderConfirmBinding
import com.bellarix.module_order.utils.addressUpdateTypeOf
import com.bellarix.module_order.widget.multicategory.MultiCategoryInfo
import com.bellarix.module_order.widget.multicategory.orderFromOf
import com.bellarix.module_order.widget.multicategory.orderSubTypeOf
import java.util.Observer

/**
 * Observer here is java.util.Observer, not an Android lifecycle observer.
 */
class OrderConfirmActivity : BaseVmActivity<OrderConfirmVM, ActivityOrderConfirmBinding>(),
    GrayThemeConfig.IGrayTheme, IOrderConfirmDelegate, Observer {

    /**
     * These mappers feed the ";"-joined other_* fields. Each one emits exactly one entry per via
     * stop, in list order, so the i-th entry of every other_* field describes the same stop.
     */
    private companion object {
        val otherPoiNameMapper = { stop: Stop -> stop.name.toString() }
        val otherPoiAddressMapper = { stop: Stop -> stop.address.toString() }
        val otherPoiIdMapper = { stop: Stop -> stop.poiId.toString() }
        /**
         * This returns a fixed value for every stop, so this field has as many entries as the
         * other other_* fields.
         */
        val otherPoiLocationSourceMapper = { stop: Stop -> "GCJ-02" }
        val otherPoiSourceMapper = { stop: Stop -> "高德" }
        val otherPoiCityIdMapper = { stop: Stop -> stop.cityId.toString() }
        /**
         * This ignores the stop and repeats one shared tag once per via stop.
         */
        val otherRecTagMapper = { stop: Stop -> LocalCommonRepository.start_rec_tag }
        val otherPointSrcTagMapper = { stop: Stop -> LocalCommonRepository.end_src_tag }
        /**
         * A missing requestId becomes an empty entry rather than being dropped, so the positions
         * of the other entries do not shift.
         */
        val otherRequestIdMapper = { stop: Stop -> stop.requestId ?: "" }
        /**
         * Missing coordinates fall back to "0", which keeps the "longitude,latitude" shape.
         */
        val otherPoiLocation: (Stop) -> String = { stop ->
            val longitude = stop.latLonGcj?.longitude ?: "0"
            val latitude = stop.latLonGcj?.latitude ?: "0"
            "$longitude,$latitude"
        }
    }

    // Reports the order-creation event with pickup, drop-off, via-stop and anchor point details.
    private fun orderCreateEventReport(
        orderCreateResult: OrderCreateResultModel,
        info: MultiCategoryInfo
    ) {
        // If fromStop has no value, these fall back to "" for fence source, anchor location and
        // start source, and to null for the sub fence and pickup list.
        val fenceSource = mVM.fromStop.value?.fenceSource ?: ""
        val subFence = mVM.fromStop.value?.subFence
        val pickupPointList = mVM.fromStop.value?.pickupPointList
        val anchorPointLocation = mVM.fromStop.value?.anchorPointLocation ?: ""
        val startPointSrc = mVM.fromStop.value?.startPointSrc ?: ""

        // The final destination stop. It is null when destStops is null, and then every unloading
        // and end field carries the text "null" or "0".
        val daddr = mVM.destStops?.lastOrNull()
        // Every destination stop except the last. With three stops, otherAddrs holds the first two
        // as via stops and daddr is the third. When destStops is null, otherAddrs is null too.
        val otherAddrs = mVM.destStops?.subList(0, mVM.destStops?.lastIndex ?: 0)

        // Example: two via stops give "113.1,23.2;113.3,23.4". A stop without GCJ coordinates
        // contributes "0,0".
        val otherPoiLocationText = otherAddrs?.joinToString(separator = ";") { otherPoiLocation(it) }

        // The is_via parameter is 1 when at least one via stop exists. It is 2 when there are none
        // or destStops is null. The eta parameter is realPayFee truncated to an Int, or 0 when the
        // fee is null.
        OrderSensor.Builder()
            .putParams("order_uuid", orderCreateResult.orderUuid)
            .putParams("order_id", orderCreateResult.orderId)
            .putParams("loading_poi_name", mVM.fromStop.value?.name.toString())
            .putParams("loading_poi_address", mVM.fromStop.value?.address.toString())
            .putParams("start_poi_id", mVM.fromStop.value?.poiId.toString())
            .putParams("start_poi_source",
                addressUpdateTypeOf(mVM.fromStop.value?.addressUpdateType).lowercase())
            .putParams("loading_poi_location",
                "${mVM.fromStop.value?.latLonGcj?.longitude ?: "0"},${mVM.fromStop.value?.latLonGcj?.latitude ?: "0"}")
            .putParams("loading_poi_location_source", "GCJ-02")
            .putParams("loading_poi_source", "高德")
            .putParams("loading_poi_id", mVM.fromStop.value?.poiId.toString())
            .putParams("loading_poi_city_id", mVM.fromStop.value?.cityId.toString())
            .putParams("loading_src_tag", LocalCommonRepository.start_src_tag)
            .putParams("unloading_poi_name", (daddr?.name).toString())
            .putParams("unloading_poi_address", (daddr?.address).toString())
            .putParams("end_poi_id", (daddr?.poiId).toString())
            .putParams("loading_poi_type", mVM.fromStop.value?.poiType.toString())
            .putParams("end_poi_source",
                addressUpdateTypeOf(daddr?.addressUpdateType).lowercase())
            .putParams("unloading_poi_location",
                "${daddr?.latLonGcj?.longitude ?: "0"},${daddr?.latLonGcj?.latitude ?: "0"}")
            .putParams("unloading_poi_location_source", "GCJ-02")
            .putParams("unloading_poi_source", "高德")
            .putParams("unloading_poi_id", (daddr?.poiId).toString())
            .putParams("unloading_poi_city_id", (daddr?.cityId).toString())
            .putParams("unloading_src_tag", LocalCommonRepository.end_src_tag)
            .putParams("loading_rec_tag", LocalCommonRepository.start_rec_tag)
            .putParams("unloading_rec_tag", LocalCommonRepository.end_rec_tag)
            .putParams("other_poi_name", otherAddrs?.joinToString(separator = ";", transform = otherPoiNameMapper) ?: "")
            .putParams("other_poi_address", otherAddrs?.joinToString(separator = ";", transform = otherPoiAddressMapper) ?: "")
            .putParams("other_poi_location", otherPoiLocationText ?: "")
            .putParams("other_poi_location_source", otherAddrs?.joinToString(separator = ";", transform = otherPoiLocationSourceMapper) ?: "")
            .putParams("other_poi_source", otherAddrs?.joinToString(separator = ";", transform = otherPoiSourceMapper) ?: "")
            .putParams("other_poi_id", otherAddrs?.joinToString(separator = ";", transform = otherPoiIdMapper) ?: "")
            .putParams("other_poi_city_id", otherAddrs?.joinToString(separator = ";", transform = otherPoiCityIdMapper) ?: "")
            .putParams("other_rec_tag", otherAddrs?.joinToString(separator = ";", transform = otherRecTagMapper) ?: "")
            .putParams("other_point_srctag", otherAddrs?.joinToString(separator = ";", transform = otherPointSrcTagMapper) ?: "")
            .putParams("dropoff_request_id", daddr?.requestId ?: "")
            .putParams("other_request_id", otherAddrs?.joinToString(separator = ";", transform = otherRequestIdMapper) ?: "")
            .putParams("start_point_city", mVM.fromStop.value?.city.toString())
            .putParams("start_point_name", mVM.fromStop.value?.name.toString())
            .putParams("start_point_address", mVM.fromStop.value?.address.toString())
            .putParams("start_point_location",
                "${mVM.fromStop.value?.latLonGcj?.longitude ?: "0"},${mVM.fromStop.value?.latLonGcj?.latitude ?: "0"}")
            .putParams("start_point_location_source", "GCJ-02")
            .putParams("start_point_srctagstr", "$startPointSrc")
            .putParams("end_point_city", "${daddr?.city}")
            .putParams("end_point_name", "${daddr?.name}")
            .putParams("end_point_address", "${daddr?.address}")
            .putParams("end_point_location",
                "${daddr?.latLonGcj?.longitude ?: "0"},${daddr?.latLonGcj?.latitude ?: "0"}")
            .putParams("end_point_location_source", "GCJ-02")
            .putParams("eta", mBinding.payFeeView.realPayFee?.toInt() ?: 0)
            .putParams("anchor_point_id", LocalCommonRepository.requestPoint?.poiId.toString())
            .putParams("anchor_point_city", LocalCommonRepository.requestPoint?.city.toString())
            .putParams("anchor_point_name", LocalCommonRepository.requestPoint?.name.toString())
            .putParams("anchor_point_address", LocalCommonRepository.requestPoint?.address.toString())
            .putParams("anchor_point_location",
                "${LocalCommonRepository.requestPoint?.latLonGcj?.longitude ?: "0"},${LocalCommonRepository.requestPoint?.latLonGcj?.latitude ?: "0"}")
            .putParams("anchor_point_srctagstr", LocalCommonRepository.anchor_point_srctag)
            .putParams("savedaddr_label", LocalCommonRepository.savedaddr_label)
            .putParams("fence_source", fenceSource)
            .putParams("sub_fence", subFence)
            .putParams("pickup_point_list", pickupPointList)
            .putParams("anchor_point_location", anchorPointLocation)
            .putParams("pickup_request_id", mVM.fromStop.value?.requestId ?: "")
            .putParams("newcustomer_ab", "1")
            .putParams("order_sub_type", orderSubTypeOf(info))
            .putParams("order_from", orderFromOf(info))
            .putParams("is_via", if ((otherAddrs?.size ?: 0) < 1) 2 else 1)
            .putParams("from_source", intent.getStringExtra("from_source") ?: "")
            .build("order_create")
            .trace()
    }
}
