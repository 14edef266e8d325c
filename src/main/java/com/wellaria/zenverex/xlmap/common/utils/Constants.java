/*
 * Shared compile-time settings for the map module: app IDs and keys, coordinate-system names, map
 * defaults, relative service paths and one shared Gson instance. The class holds only constants
 * and no behaviour.
 */
package com.wellaria.zenverex.xlmap.common.utils;

import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;

public class Constants {
    public static final String APP_ID = "YOUR_USER_MAP_APP_ID";
    public static final String APP_ID_DRIVER = "YOUR_DRIVER_MAP_APP_ID";
    /**
     * Lowercase string names for the BD09, GCJ02 and WGS84 coordinate systems, which are spread
     * through this list alphabetically.
     */
    public static final String BD09 = "bd09";
    public static final int DEFAULT_AMAP_ZOOM = 17;
    public static final int DEFAULT_CLICK_INTERVAL = 1000;
    public static final int DEFAULT_INTERVAL_DISTANCE = 25;
    public static final String GCJ02 = "gcj02";
    public static final int GD_API_SUCCESS_CODE = 1000;
    public static final String KEY_DRIVER_RELEASE = "YOUR_DRIVER_MAP_API_KEY";
    public static final String KEY_TEST = "YOUR_TEST_MAP_API_KEY";
    public static final String KEY_USER_RELEASE = "YOUR_USER_MAP_API_KEY";
    /**
     * These service paths have no host and no leading slash, so a base URL must be prefixed before
     * they can be requested.
     */
    public static final String MAP_ADD_COMMON_ADDRESS = "user-addr-api/api/user/addr/add";
    public static final String MAP_COMMON_ADDRESS_LIST = "user-addr-api/api/user/addr/list";
    public static final String MAP_DEL_COMMON_ADDRESS = "user-addr-api/api/user/addr/delete";
    public static final String MAP_FENCE = "xl-lalamap/parking/fence/v2";
    public static final String MAP_LBS_POI_LIST = "xl-lbs-map-svc/map/place/v1";
    public static final String MAP_POI_LIST = "xl-map-facade/search";
    public static final String MAP_POI_REC = "poiRec/xl/map/poi/rec/v1";
    public static final String MAP_POI_REC_DELETE = "user-addr-api/v1/deleteHistoryAddress";
    public static final String MAP_SPOT_SEARCH = "xl-lalamap/parking/search/v2";
    public static final String MAP_UPDATE_COMMON_ADDRESS = "user-addr-api/api/user/addr/update";
    public static final String MOVE_CAR_PATH = "get_polyline";
    /**
     * A single Gson reused everywhere; Gson instances are thread-safe, so sharing one avoids
     * rebuilding its adapters on each call.
     */
    public static final Gson INSTANCE = new Gson();
    public static final int POI_SEARCH_COUNT = 15;
    /**
     * Latitude comes first, following AMap's LatLng(latitude, longitude) constructor.
     */
    public static final LatLng PICK_DEFAULT_MAP_CENTER = new LatLng(39.909187d, 116.397451d);
    public static final int RGEO_DEFAULT_RADIUS = 1000;
    public static final String RGEO_PATH = "xl-map-facade/revgeo";
    public static final String WGS84 = "wgs84";
}
