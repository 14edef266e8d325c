package com.wellaria.zenverex.businesss.helper;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.wellaria.zenverex.map.xlcommon.DelegateContext;
import com.wellaria.zenverex.xlmap.common.model.Stop;
import com.wellaria.zenverex.xluser.pick.custom.model.HllRecommendEntity;
import com.wellaria.zenverex.xluser.pick.custom.model.StationInfo;
import com.wellaria.zenverex.xluser.pick.custom.model.TencentFenceData;

import java.util.HashMap;

/**
 * Sensors reports of the home pick page: the pin's address, its bubble, stations and the first
 * location fix. Each report carries the stop (id, name, position) it is about.
 */
public class PickReporter {

    public static void reportBubbleClick(Stop stop, LatLng center) {
        HashMap<String, Object> params = stopParams(stop);
        params.put("map_center", latLngStr(center));
        DelegateContext.reportSensorsData("mainpage_bubble_click", params);
    }

    public static void reportBubbleTips(Stop stop, AMapLocation location, String tips) {
        HashMap<String, Object> params = stopParams(stop);
        params.put("user_location", location == null ? "" : location.getLatitude() + "," + location.getLongitude());
        params.put("bubble_text", tips == null ? "" : tips);
        DelegateContext.reportSensorsData("mainpage_bubble_show", params);
    }

    public static void reportLocationAddress(Stop stop, int type) {
        report("mainpage_location_address", stop, type);
    }

    public static void reportRecommendHit(Stop stop, int type) {
        report("mainpage_recommend_hit", stop, type);
    }

    public static void reportAddress(Stop stop, int type) {
        report("mainpage_pin_address", stop, type);
    }

    public static void reportStationChange(Stop stop, StationInfo station, LatLng requestPoint, long timeMillis,
                                           HllRecommendEntity entity, TencentFenceData fence) {
        HashMap<String, Object> params = stationParams(stop, station, requestPoint, entity, fence);
        params.put("click_time", timeMillis);
        DelegateContext.reportSensorsData("mainpage_station_change", params);
    }

    public static void reportStationGuide(Stop stop, StationInfo station, LatLng requestPoint,
                                          HllRecommendEntity entity, TencentFenceData fence) {
        DelegateContext.reportSensorsData("mainpage_station_guide_show",
                stationParams(stop, station, requestPoint, entity, fence));
    }

    public static void reportOtherAddressClick(LatLng requestPoint, String city, HllRecommendEntity entity, TencentFenceData fence) {
        HashMap<String, Object> params = stationParams(null, null, requestPoint, entity, fence);
        params.put("city", city == null ? "" : city);
        DelegateContext.reportSensorsData("mainpage_station_other_address_click", params);
    }

    /** The first location callback of the page, successful or not. */
    public static void reportFirstLocation(AMapLocation location) {
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("result_code", location == null ? -1 : location.getErrorCode());
        params.put("location", location == null ? "" : location.getLatitude() + "," + location.getLongitude());
        params.put("accuracy", location == null ? -1 : location.getAccuracy());
        DelegateContext.reportSensorsData("mainpage_first_location", params);
    }

    private static void report(String event, Stop stop, int type) {
        HashMap<String, Object> params = stopParams(stop);
        params.put("update_type", type);
        DelegateContext.reportSensorsData(event, params);
    }

    private static HashMap<String, Object> stationParams(Stop stop, StationInfo station, LatLng requestPoint,
                                                         HllRecommendEntity entity, TencentFenceData fence) {
        HashMap<String, Object> params = stopParams(stop);
        params.put("station_id", station == null ? "" : station.getId());
        params.put("station_name", station == null ? "" : station.getName());
        params.put("request_point", latLngStr(requestPoint));
        params.put("request_id", entity == null || entity.getRequestId() == null ? "" : entity.getRequestId());
        params.put("fence_id", fence == null || fence.getId() == null ? "" : fence.getId());
        return params;
    }

    static HashMap<String, Object> stopParams(Stop stop) {
        HashMap<String, Object> params = new HashMap<>(8);
        params.put("point_id", stop == null || TextUtils.isEmpty(stop.getPoiId()) ? "" : stop.getPoiId());
        params.put("point_name", stop == null || TextUtils.isEmpty(stop.getName()) ? "" : stop.getName());
        params.put("point_location", stop == null ? "" : latLngStr(stop.getLatLonGcj()));
        return params;
    }

    private static String latLngStr(LatLng latLng) {
        return latLng == null ? "" : latLng.latitude + "," + latLng.longitude;
    }
}
