/*
 * Builds analytics events for the location screens. Each track method fills a new map with a fixed
 * page_id and page_name, adds order, source and POI fields, and passes the map to AnalyManager
 * under one event name. The app type read from BaseDelegateManager picks the name prefix: type 21
 * sends the userIM_ variant and any other value sends driverIM_. The methods share no state, so
 * they can be called in any order. buildPoiList turns the first ten POIs of a reverse-geocode
 * result into JSON strings for the select-page view event.
 */
package com.wellaria.zenverex.businesss.address;

import com.google.gson.JsonObject;
import com.wellaria.zenverex.map.common.AnalyManager;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.xlmap.common.model.LatLon;
import com.wellaria.zenverex.xlmap.common.model.RGeoEntity;
import com.wellaria.zenverex.xlmap.common.utils.CommonUtils;
import com.wellaria.zenverex.xlmap.location.model.SendPositionInfoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 定位相关页面的埋点
 */
public class LocationAnalytics {

    /**
     * 埋点：定位_地图展开页展示
     */
    public static void trackLocationInfoView(String orderUuid, int isPermissionAccessed, String sourceId, String userCurrentLocation, SendPositionInfoEntity entity) {
        HashMap<String, Object> params = new HashMap<>(16);
        params.put("page_id", "地图展开页-location_infopage");
        params.put("page_name", "地图展开页");

        params.put("order_uuid", orderUuid);
        params.put("is_permission_accessed", isPermissionAccessed);
        params.put("source_id", sourceId);
        // A null entity still sends the event, carrying only the order, permission, source and
        // current-location fields. With an entity, poi_location is added only when the entity has
        // coordinates.
        if (entity != null){
            params.put("poi_name", entity.getPoiName());
            params.put("poi_address", entity.getPoiAddress());
            LatLon poiLatLon = entity.getPoiLatLon();
            if (poiLatLon != null) {
                // CommonUtils.lonLatToString takes longitude first, then latitude.
                params.put("poi_location", CommonUtils.lonLatToString(poiLatLon.getLon(), poiLatLon.getLat()));
            }
            // The coordinate-system tag is the fixed string gcj02 whenever an entity is present,
            // even when poi_location was left out.
            params.put("poi_location_source", "gcj02");
            params.put("poi_id", entity.getPoiId());
            params.put("poi_city_id", entity.getPoiCityId());
            params.put("poi_source", entity.getPoiSource());
        }
        params.put("user_current_location", userCurrentLocation);

        // Every track method here uses this branch: app type 21 gets the userIM_ event and every
        // other type gets the driverIM_ one.
        if (BaseDelegateManager.getInstance().getAppType() == 21) {
            AnalyManager.getInstance().track("userIM_location_infopage_view", params);
        } else {
            AnalyManager.getInstance().track("driverIM_location_infopage_view", params);
        }
    }

    /**
     * 埋点：定位_选址页_点击确认
     */
    public static void trackSelectLocationConfirm(String orderUuid, String userCurrentLocation, RGeoEntity entity, RGeoEntity.AddressComponentBean.PoisBean poi, int i) {
        HashMap<String, Object> params = new HashMap<>(16);
        params.put("page_id", "选址页-location_selectpage");
        params.put("page_name", "发定位-选址页");

        // Event time in epoch milliseconds, read when this method runs.
        params.put("trigger_time", System.currentTimeMillis());
        params.put("order_uuid", orderUuid);
        if (poi != null) {
            params.put("poi_name", poi.getName());
            params.put("poi_address", poi.getAddress());
            params.put("poi_location", poi.getLocation());
            params.put("poi_location_source", "gcj02");
            params.put("poi_id", poi.getId());
            // The city id comes from the reverse-geocode result's address component, not from the
            // POI. It is omitted when entity or its address component is null.
            if (entity != null && entity.getAddressComponent() != null){
                params.put("poi_city_id", entity.getAddressComponent().getCityCode());
            }
            params.put("poi_source", poi.getSource());
            // The zero-based index i is reported one-based as a string: i = 0 gives poi_rank "1"
            // and i = 4 gives "5".
            params.put("poi_rank", String.valueOf(i + 1));
        }
        params.put("user_current_location", userCurrentLocation);

        if (BaseDelegateManager.getInstance().getAppType() == 21) {
            AnalyManager.getInstance().track("userIM_selectLocation_confirm_click", params);
        } else {
            AnalyManager.getInstance().track("driverIM_selectLocation_confirm_click", params);
        }
    }

    /**
     * 埋点：定位_选址页展示
     */
    public static void trackSelectLocationView(String orderUuid, String userCurrentLocation, RGeoEntity entity) {
        HashMap<String, Object> params = new HashMap<>(16);
        params.put("page_id", "选址页-location_selectpage");
        params.put("page_name", "发定位-选址页");

        params.put("order_uuid", orderUuid);
        params.put("user_current_location", userCurrentLocation);
        // A list is always put, possibly empty, so the poi_list_top10 key is present even when
        // entity is null.
        params.put("poi_list_top10", buildPoiList(entity));

        if (BaseDelegateManager.getInstance().getAppType() == 21) {
            AnalyManager.getInstance().track("userIM_selectLocation_view", params);
        } else {
            AnalyManager.getInstance().track("driverIM_selectLocation_view", params);
        }
    }

    /**
     * 埋点：权限获取失败弹窗展示
     */
    public static void trackPermissionDeniedView(String sourceId) {
        // Carries only the page info and source_id, with no order or location fields.
        HashMap<String, Object> params = new HashMap<>(8);
        params.put("page_id", "权限获取失败页-permission_denied_page");
        params.put("page_name", "权限获取失败弹窗");

        params.put("source_id", sourceId);

        if (BaseDelegateManager.getInstance().getAppType() == 21) {
            AnalyManager.getInstance().track("userIM_permission_denied_view", params);
        } else {
            AnalyManager.getInstance().track("driverIM_permission_denied_view", params);
        }
    }

    /**
     * 埋点：定位_选址页_点击选择地址
     */
    public static void trackSelectLocationSelectClick(String orderUuid, String userCurrentLocation, RGeoEntity entity, RGeoEntity.AddressComponentBean.PoisBean poi, int i) {
        // Builds the same fields as trackSelectLocationConfirm, including trigger_time and the
        // one-based poi_rank. Only the event name differs.
        HashMap<String, Object> params = new HashMap<>(16);
        params.put("page_id", "选址页-location_selectpage");
        params.put("page_name", "发定位-选址页");
        params.put("trigger_time", System.currentTimeMillis());
        params.put("order_uuid", orderUuid);
        if (poi != null) {
            params.put("poi_name", poi.getName());
            params.put("poi_address", poi.getAddress());
            params.put("poi_location", poi.getLocation());
            params.put("poi_location_source", "gcj02");
            params.put("poi_id", poi.getId());
            if (entity != null && entity.getAddressComponent() != null){
                params.put("poi_city_id", entity.getAddressComponent().getCityCode());
            }
            params.put("poi_source", poi.getSource());
            params.put("poi_rank", String.valueOf(i + 1));
        }
        params.put("user_current_location", userCurrentLocation);

        if (BaseDelegateManager.getInstance().getAppType() == 21) {
            AnalyManager.getInstance().track("userIM_selectLocation_select_click", params);
        } else {
            AnalyManager.getInstance().track("driverIM_selectLocation_select_click", params);
        }
    }

    /**
     * 埋点：定位_定位失败弹窗展示
     */
    public static void trackLocationAccessErrorView(String sourceId) {
        HashMap<String, Object> params = new HashMap<>(8);
        params.put("page_id", "定位失败弹窗-location_access_error_page");
        params.put("page_name", "定位失败弹窗");

        params.put("source_id", sourceId);

        if (BaseDelegateManager.getInstance().getAppType() == 21) {
            AnalyManager.getInstance().track("userIM_location_access_error_view", params);
        } else {
            AnalyManager.getInstance().track("driverIM_location_access_error_view", params);
        }
    }

    /**
     * 取前10个POI，各转为JSON字符串
     */
    public static ArrayList<String> buildPoiList(RGeoEntity entity) {
        // The returned list is never null. It stays empty when entity, its address component or
        // its POI list is null or empty.
        ArrayList<String> poiList = new ArrayList<>(10);
        if (entity != null && entity.getAddressComponent() != null && entity.getAddressComponent().getPois() != null){
            RGeoEntity.AddressComponentBean addressComponent = entity.getAddressComponent();
            List<RGeoEntity.AddressComponentBean.PoisBean> pois = entity.getAddressComponent().getPois();
            if (pois.isEmpty()) return poiList;
            for (int i = 0; i < pois.size(); i++) {
                RGeoEntity.AddressComponentBean.PoisBean itemEntity = pois.get(i);
                if (itemEntity != null) {
                    // The cap counts list positions, not entries added, so null entries still use
                    // up positions. With a null at index 3, only nine strings come back. The
                    // method returns at the first non-null entry past index 9.
                    if (i > 9) return poiList;
                    JsonObject info = new JsonObject();
                    info.addProperty("poi_id", itemEntity.getId());
                    info.addProperty("poi_name", itemEntity.getName());
                    info.addProperty("poi_address", itemEntity.getAddress());
                    info.addProperty("poi_location", itemEntity.getLocation());
                    // Rank follows the position in the original list, so ranks skip numbers where
                    // null entries were passed over.
                    info.addProperty("poi_rank", String.valueOf(i + 1));
                    // Every POI gets the same city id, taken from the shared address component.
                    info.addProperty("poi_city_id", addressComponent.getCityCode());
                    info.addProperty("poi_source", itemEntity.getSource());
                    info.addProperty("poi_location_source", "gcj02");
                    // Each entry is the JsonObject's JSON text, so the event holds a list of
                    // strings rather than nested objects.
                    poiList.add(info.toString());
                }
            }
        }
        return poiList;
    }

}
