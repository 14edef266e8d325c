/*
 * Builds analytics parameter maps for the address-picking, address-editing, station-guide and
 * location screens and sends them through AnalyManager. Events leave by three routes: reportEvent,
 * the sensors reporter (used only for bubble clicks), and reportSdkEvent through
 * reportSdkMapSensors or reportSdkRequestSensors. Every method is static and keeps no state. Each
 * call reads the current user fid and the last GCJ02 location at the moment it runs. Address-error
 * reports pass through getResultType and mapStopReport, which send nothing unless an error type is
 * found. Private helpers turn enums and int codes into the string labels the events carry.
 */
package com.wellaria.zenverex.xlmap.pick.report;

import android.text.TextUtils;

import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.location.HLLLocationClient;
import com.wellaria.zenverex.map.common.AnalyManager;
import com.wellaria.zenverex.map.common.model.CoordinateType;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.model.MapType;
import com.wellaria.zenverex.map.common.util.GsonUtil;
import com.wellaria.zenverex.map.common.util.HLLMapUtils;
import com.wellaria.zenverex.xlmap.base.init.XLDelegateContext;
import com.wellaria.zenverex.xlmap.pick.location.HistoryLocation;
import com.wellaria.zenverex.xlmap.pick.location.PickHomeLocation;
import com.wellaria.zenverex.xlmap.pick.model.AddressOperateType;
import com.wellaria.zenverex.xlmap.pick.model.RecommendType;
import com.wellaria.zenverex.xlmap.pick.model.addr.MapStop;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.RecommendData;
import com.wellaria.zenverex.xlmap.pick.utils.PickAddressLocationUtils;
import com.wellaria.zenverex.xlmap.pick.utils.RecommendUtils;

import java.util.HashMap;

/**
 * Holds no fields besides constants, and each call builds a new map, so reports do not depend on
 * the order of earlier calls.
 */
public class PickAddressReport {

    /**
     * Values for the page_id key. PAGE_MODIFY is also compared against the pageId argument to
     * choose modify-page event names; any other value, null included, selects the main-page names.
     */
    public static final String PAGE_MAIN = "mainpage";
    public static final String PAGE_MODIFY = "modifypage";
    /**
     * Labels that getProcess returns: departure for 0, other for 2, and arrival for every other
     * code. searchPageClick also uses ADDRESS_TYPE_OTHER as its fallback.
     */
    public static final String ADDRESS_TYPE_DEPARTURE = "departure";
    public static final String ADDRESS_TYPE_ARRIVAL = "arrival";
    public static final String ADDRESS_TYPE_OTHER = "other";

    /**
     * mapStopReport sends address-error data under this name as its SDK event.
     */
    public static final String BIZ_SCENE_PICK = "pick_address";
    public static final String BIZ_SCENE_MODIFY = "modify_address";
    public static final String SEARCH_PAGE_REPORT_CLICK = "searchpage_report_click";
    public static final String SEARCH_PAGE_ADD_POI_CLICK = "searchpage_addpoi_click";
    public static final String SEARCH_PAGE_CORRECT_POI_CLICK = "searchpage_correctpoi_click";
    public static final String SEARCH_PAGE_REPORT_EXPO = "searchpage_report_expo";

    /**
     * 城市ID 错误或失败，则上报
     */
    public static void outAddressReport(MapStop stop) {
        HashMap<String, Object> params = new HashMap<>(8);
        // mapStopReport copies params over its own entries afterwards, so this biz_scene replaces
        // the default "dot".
        params.put("biz_scene", "out_parameter");
        // 上报城市ID错误
        if (stop != null && !PickAddressLocationUtils.isCityIdPositive(stop.cityId)) {
            params.put("result_type", "city_id_error");
        }
        mapStopReport(stop, params);
    }

    /**
     * 拖拽逆地址解析上报
     */
    public static void dotReport(MapStop stop) {
        HashMap<String, Object> params = new HashMap<>(8);
        // Same biz_scene value that mapStopReport sets by default, so only getResultType decides
        // whether anything is sent.
        params.put("biz_scene", "dot");
        mapStopReport(stop, params);
    }

    /**
     * 逆地理解析上报
     */
    public static void rgeoReport(MapStop stop, MapType type) {
        HashMap<String, Object> params = new HashMap<>(8);
        // Records which map provider did the reverse geocoding. This report, like the others that
        // go through mapStopReport, is sent only when the stop has an error.
        params.put("rgeo_type", getMapType(type));
        params.put("biz_scene", "rgeo");
        mapStopReport(stop, params);
    }

    /**
     * 选点拖拽上报
     */
    public static void movePointToStatic(MapStop stop, RecommendData data, AddressOperateType type) {
        HashMap<String, Object> params = new HashMap<>(8);
        params.put("pid", XLDelegateContext.getBaseDelegateManager().getUserFid());
        params.put("page_id", PAGE_MAIN);
        // Empty string when there is no last location. The modify-page variant sends "0,0"
        // instead.
        params.put("current_location", getUserLocationStr());
        if (stop != null) {
            // A station or recommended-spot type takes precedence over the operate type inside
            // getPointType, using main-page labels.
            params.put("point_type", getPointType(type, stop.recommendExtension.recommendType));
            params.put("point_id", stop.poiId);    // 拖拽停留点 POI ID
            params.put("point_name", stop.name);    // 拖拽停留点 POI 名称
            // Always empty in this report.
            params.put("poi_name_changed_to", "");    // 停留重新逆地址解析后 POI 名称
            params.put("point_address", stop.address);    // 拖拽停留点 POI 地址
            if (stop.latLonGcj != null) {
                params.put("point_location", PickAddressLocationUtils.lonLatToString(stop.latLonGcj));    // 拖拽停留点该点的经纬度
            }

            // The recommended list is added only for recommend data; otherwise the key is absent.
            if (data != null && data.isRecommendData) {
                params.put("pickup_point_list", RecommendUtils.getRecommendList(data));    // 推荐上车点列表
            }
            params.put("anchor_point_location", PickAddressLocationUtils.lonLatToString(stop.recommendExtension.anchorPoint));    // 锚点经纬度
            params.put("start_point_srctagstr", stop.trackerExtension.pointSrc);    // 停留点来源
        } else {
            params.put("point_type", getPointType(type, null));
            params.put("point_id", "");
            params.put("point_name", "");
            params.put("point_address", "");
            params.put("point_location", "");
        }
        AnalyManager.getInstance().reportEvent("mainpage_pin_move_click", params);
    }

    /**
     * 选点静止拖拽上报
     */
    public static void modifyMovePointToStatic(MapStop stop, RecommendData data, AddressOperateType type) {
        HashMap<String, Object> params = new HashMap<>(8);
        params.put("pid", XLDelegateContext.getBaseDelegateManager().getUserFid());
        params.put("page_id", PAGE_MODIFY);
        HLLLocation location = HLLLocationClient.getLastLocation(CoordinateType.GCJ02);
        // A null or invalid last location becomes "0,0" here rather than an empty string.
        params.put("current_location", PickAddressLocationUtils.isLocationValid(location) ? PickAddressLocationUtils.lonLatToString(location.getLongitude(), location.getLatitude()) : "0,0");
        if (stop != null) {
            // The isModify flag changes some labels: station gives "station" instead of
            // "station_point", and both reset types give "current_location".
            params.put("point_type", getPointType(type, stop.recommendExtension.recommendType, true));
            params.put("point_id", stop.poiId);    // 拖拽停留点 POI ID
            params.put("point_name", stop.name);    // 拖拽停留点 POI 名称
            params.put("poi_name_changed_to", "");    // 停留重新逆地址解析后 POI 名称
            params.put("point_address", stop.address);    // 拖拽停留点 POI 地址
            if (stop.latLonGcj != null) {
                params.put("point_location", PickAddressLocationUtils.lonLatToString(stop.latLonGcj));    // 拖拽停留点该点的经纬度
            }
            if (data != null && data.isRecommendData) {
                params.put("pickup_point_list", RecommendUtils.getRecommendList(data));    // 推荐上车点列表
            }
            params.put("anchor_point_location", PickAddressLocationUtils.lonLatToString(stop.recommendExtension.anchorPoint));    // 锚点经纬度
            params.put("start_point_srctagstr", stop.trackerExtension.pointSrc);    // 停留点来源
        } else {
            params.put("point_type", getPointType(type, null, true));
            params.put("point_id", "");
            params.put("point_name", "");
            params.put("point_address", "");
            params.put("point_location", "");
        }
        AnalyManager.getInstance().reportEvent("modifypage_pin_move_click", params);
    }

    /**
     * 回弹显示气泡 上报
     */
    public static void bubbleShowReport(MapStop stop, String type) {
        HashMap<String, Object> params = new HashMap<>(8);
        params.put("type", type);    //显示类型
        // These placeholders stay in the event only when there is no last location. They are
        // overwritten further down when a location exists.
        params.put("current_location", "undefined,undefined");    //气泡显示时的精确定位经纬度
        params.put("location_accuracy", "undefined");    //气泡显示时的定位精度
        params.put("start_user_dis", "0");    //回弹位置到定位位置距离
        if (stop != null) {
            params.put("loading_poi_name", stop.name);    //回弹位置 POI 名称
            if (stop.latLonGcj != null) {
                params.put("loading_poi_location", PickAddressLocationUtils.lonLatToString(stop.latLonGcj));    //回弹位置 经纬度
            }
        }
        // getUserLocationStr fetches its own last location, so current_location and
        // location_accuracy come from two separate lookups.
        HLLLocation location = HLLLocationClient.getLastLocation(CoordinateType.GCJ02);
        if (location != null) {
            params.put("current_location", getUserLocationStr());

            params.put("location_accuracy", String.valueOf(location.getAccuracy()));
        }
        // Distance needs both the stop coordinate and a location. LatLng is built latitude first,
        // while the string form is longitude first.
        if (location != null && stop != null && stop.latLonGcj != null) {
            params.put("start_user_dis", String.valueOf(HLLMapUtils.calculateLineDistance(stop.latLonGcj, new LatLng(location.getLatitude(), location.getLongitude()))));
        }
        AnalyManager.getInstance().reportEvent("loading_bubble_text_sw", params);
    }

    /**
     * 点击气泡 上报
     */
    public static void bubbleClickReport(MapStop stop, LatLng latLng) {
        HashMap<String, Object> params = new HashMap<>(8);
        // A stop takes priority. The bare latLng is used only when stop is null, and when both are
        // null an empty map is sent.
        if (stop != null) {
            params.put("poi_name", stop.name);    //点击气泡显示的 POI 名称
            if (stop.latLonGcj != null) {
                params.put("poi_coordinates", PickAddressLocationUtils.lonLatToString(stop.latLonGcj));    //POI 经纬度
            }
            params.put("poi_type", stop.poiType);    //气泡对应的 POI type
            params.put("poi_source", stop.source);    //POI 来源
        } else if (latLng != null) {
            params.put("poi_coordinates", PickAddressLocationUtils.lonLatToString(latLng));    //气泡经纬度
        }
        // Goes straight to the sensors reporter rather than through reportEvent.
        AnalyManager.getInstance().getSensorsReporter().reportSensorsData("map_pin_bubble_click", params);
    }

    /**
     * 选点智能推荐请求结果
     */
    public static void reportRecommendReqResult(RecommendData data, String pageId) {
        // Nothing is reported unless data is recommend data.
        if (data != null && data.isRecommendData) {
            HashMap<String, Object> params = new HashMap<>(8);
            MapStop stop = data.requestStop;
            if (stop != null) {
                // The anchor location is the request stop's own coordinate.
                params.put("anchor_point_location", PickAddressLocationUtils.lonLatToString(stop.latLonGcj));    // 锚点经纬度
                params.put("anchor_point_src", data.requestStop.trackerExtension.pointSrc); // 锚点来源
                params.put("process", getProcess(data.requestStop.addressExtension.addressType)); // 地址类型
            }
            params.put("errorCode", String.valueOf(data.ret));    // 请求的错误码
            params.put("error", data.msg);    // 失败原因
            params.put("pickup_point_list", RecommendUtils.getRecommendList(data));    // 推荐上车点列表
            params.put("request_id", data.requestId);    // 请求id
            // equals on the constant handles a null pageId, which falls through to the main-page
            // event.
            if (PAGE_MODIFY.equals(pageId)) {
                AnalyManager.getInstance().reportEvent("modifypage_pickup_point_result", params);
            } else {
                AnalyManager.getInstance().reportEvent("pickup_point_result", params);
            }
        }
    }

    /**
     * 选点智能推荐请求成功
     */
    public static void reportRecommendReqSuccess(RecommendData data, MapStop addressStop, String pageId) {
        if (data != null && data.isRecommendData) {
            HashMap<String, Object> params = new HashMap<>(8);
            params.put("page_id", pageId);
            params.put("user_fid", XLDelegateContext.getBaseDelegateManager().getUserFid());
            params.put("current_location", getUserLocationStr());    // 当前定位经纬度
            // -1 marks "not absorbed". Traced: no addressStop gives absorb 0 and rank 0; stored
            // rank 0 gives absorb 1 and rank 1; stored rank 2 gives rank 3. Any stored -1 reads
            // the same as no stop.
            int rank = -1;
            if (addressStop != null) {
                rank = addressStop.recommendExtension.rank;
            }
            params.put("pickup_point_absorb", rank == -1 ? 0 : 1);    // 当前 停靠点是否被吸附 1 是 0 否
            params.put("pickup_point_rank", rank == -1 ? 0 : (rank + 1));    // 吸附点，取值范围为 0~n，0为无，1为第一个
            params.put("pickup_point_list", RecommendUtils.getRecommendList(data));    // 推荐上车点列表
            // Carries the request trigger here, while reportRecommendReqResult puts the anchor's
            // point source under the same key.
            params.put("anchor_point_src", data.trigger);    // 推荐触发来源
            params.put("request_id", data.requestId);    // 请求id
            MapStop stop = data.requestStop;
            if (stop != null) {
                params.put("name_type", stop.recommendExtension.nameType);
                params.put("anchor_point_location", PickAddressLocationUtils.lonLatToString(stop.latLonGcj));    // 锚点经纬度
                params.put("anchor_point_id", stop.poiId);
                params.put("anchor_point_city_id", stop.cityId);
                params.put("anchor_point_name", stop.name);
                params.put("anchor_point_address", stop.address);
                params.put("anchor_point_srctagstr", stop.trackerExtension.pointSrc);
                params.put("process", getProcess(stop.addressExtension.addressType));
                // Unlike the pin-move reports, which send an empty string, this key holds the
                // anchor name.
                params.put("poi_name_changed_to", stop.name);
            }
            if (PAGE_MODIFY.equals(pageId)) {
                AnalyManager.getInstance().reportEvent("modifypage_pickuppoint_show", params);
            } else {
                AnalyManager.getInstance().reportEvent("mainpage_pickuppoint_show", params);
            }
        }
    }

    /**
     * 选点推荐曝光点击
     */
    public static void recommendReport(int attach_index, boolean isStation) {
        HashMap<String, Object> params = new HashMap<>(8);
        params.put("attach_index", attach_index);
        // The boolean is sent as 1 or 0.
        params.put("isStation", isStation ? 1 : 0);    // 0 非接驳站,  1 接驳站
        reportSdkMapSensors("address_recommend", params);
    }

    /**
     * 进入应用定位  上报
     */
    public static void reportHomeLocation(HLLLocation location) {
        // Carries only the result, age and accuracy built by getLocationReportInfo.
        AnalyManager.getInstance().reportEvent("home_page_current_location", getLocationReportInfo(location));
    }

    /**
     * 第一次定位上报
     */
    public static void reportLocationSensor(HLLLocation location, int locationCount, long duration) {
        HashMap<String, Object> params = new HashMap<>(8);
        if (location != null) {
            params.put("location", PickAddressLocationUtils.lonLatToString(location.getLongitude(), location.getLatitude()));    //定位经纬度
            // Accuracy goes out twice: as a string and as the raw value under
            // location_accuracy_float.
            params.put("location_gps_status", String.valueOf(location.getGpsAccuracyStatus()));    //定位精度状态码
            params.put("location_accuracy", String.valueOf(location.getAccuracy()));    //定位精度
            params.put("location_accuracy_float", location.getAccuracy());    //定位精度
            params.put("location_provider", location.getProvider());    //定位来源
            params.put("resultCode", String.valueOf(location.getErrorCode()));    // 定位错误码
            params.put("resultMsg", location.getErrorInfo());    //定位失败原因
        }
        // The default location type comes from the stored history location and is sent even when
        // location is null.
        params.put("default_location_type", PickHomeLocation.getHistoryLocation().getLocationType());    // 定位默认方式
        params.put("location_index", String.valueOf(locationCount));    //定位次数
        // Duration is attached only on the first fix. Later counts send the index alone.
        if (locationCount == 1) {
            params.put("location_duration", duration);    // 定位耗时
        }
        AnalyManager.getInstance().reportEvent("home_page_first_location", params);
    }

    /**
     * 历史信息地址展示
     */
    public static void reportInitLocation(HistoryLocation info) {
        // Skips the report when there is no history entry or it has no coordinate.
        if (info == null || info.toLatLng() == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>(8);
        map.put("location", PickAddressLocationUtils.lonLatToString(info.toLatLng()));
        map.put("type", String.valueOf(info.getLocationType()));
        AnalyManager.getInstance().reportEvent("home_page_display_location", map);
    }

    /**
     * 搜索定位  上报
     */
    public static void reportSearchLocation(HLLLocation location) {
        AnalyManager.getInstance().reportEvent("mainpage_search_to_current_location_click", getLocationReportInfo(location));
    }

    /**
     * 首页推荐地址展示
     */
    public static void pickAddressShow() {
        HashMap<String, Object> params = new HashMap<>(8);
        // Sent with an empty map; only the event name carries information.
        AnalyManager.getInstance().reportEvent("home_page_pick_address_show", params);
    }

    /**
     * 地址选取上报
     */
    public static void reportPick(MapStop stop, AddressOperateType operateType, String bizScene) {
        // Uses the default capacity. The result is success only when a stop exists and its GCJ
        // coordinate passes isLocationValid.
        HashMap<String, Object> params = new HashMap<>();
        params.put("src_tag", getSrc(operateType));
        params.put("biz_scene", bizScene);
        params.put("resultType", stop != null && PickAddressLocationUtils.isLocationValid(stop.latLonGcj) ? "success" : "fail");
        if (stop != null) {
            // process is added only when there is a stop.
            params.put("process", getProcess(stop.addressExtension.addressType));
        }
        reportSdkMapSensors("pick_address_show", params);
    }


    /**
     * 编辑地址重新定位至用户经纬度
     */
    public static void resetUserLocationReport(MapStop stop) {
        HashMap<String, Object> params = new HashMap<>(8);
        params.put("page_id", PAGE_MODIFY);
        params.put("pid", XLDelegateContext.getBaseDelegateManager().getUserFid());
        params.put("point_type", "current_location");
        // A null or invalid location becomes "0,0". The same location object is then passed to
        // getLocationReportInfo.
        HLLLocation location = HLLLocationClient.getLastLocation(CoordinateType.GCJ02);
        params.put("current_location", PickAddressLocationUtils.isLocationValid(location) ? PickAddressLocationUtils.lonLatToString(location.getLongitude(), location.getLatitude()) : "0,0");
        if (stop != null) {
            params.put("point_id", stop.poiId);
            params.put("point_name", stop.name);
            params.put("point_address", stop.address);
        } else {
            params.put("point_id", "");
            params.put("point_name", "");
            params.put("point_address", "");
        }
        // The merged keys (location_Result, location_Time, Positional_Accuracy) do not clash with
        // the ones above, so nothing is overwritten.
        params.putAll(getLocationReportInfo(location));
        AnalyManager.getInstance().reportEvent("modifypage_pin_to_current_location_click", params);
    }

    /**
     * 停留点重新定位至用户经纬度
     */
    public static void resetUserLocationReport(MapStop stop, AddressOperateType operateType) {
        HashMap<String, Object> params = new HashMap<>(8);
        params.put("pid", XLDelegateContext.getBaseDelegateManager().getUserFid());
        params.put("page_id", PAGE_MAIN);
        // This location feeds only getLocationReportInfo. current_location comes from a separate
        // lookup and is empty when there is none.
        HLLLocation location = HLLLocationClient.getLastLocation(CoordinateType.GCJ02);
        params.put("current_location", getUserLocationStr());
        params.put("point_type", "current_location");
        if (stop != null) {
            params.put("point_id", stop.poiId);
            params.put("point_name", stop.name);
            params.put("point_address", stop.address);
        } else {
            params.put("point_id", "");
            params.put("point_name", "");
            params.put("point_address", "");
        }
        params.putAll(getLocationReportInfo(location));
        AnalyManager.getInstance().reportEvent("mainpage_pin_to_current_location_click", params);
    }

    /**
     * 编辑页停留点推荐点击
     */
    public static void moveToPointsOfInterest(MapStop stop) {
        HashMap<String, Object> params = new HashMap<>(8);
        params.put("pid", XLDelegateContext.getBaseDelegateManager().getUserFid());
        params.put("page_id", PAGE_MODIFY);
        HLLLocation location = HLLLocationClient.getLastLocation(CoordinateType.GCJ02);
        params.put("current_location", PickAddressLocationUtils.isLocationValid(location) ? PickAddressLocationUtils.lonLatToString(location.getLongitude(), location.getLatitude()) : "0,0");
        if (stop != null) {
            params.put("point_id", stop.poiId);
            params.put("point_name", stop.name);
            params.put("point_address", stop.address);
            if (stop.latLonGcj != null) {
                params.put("point_location", PickAddressLocationUtils.lonLatToString(stop.latLonGcj));
            }
            // The label comes from the stop's own operate type. Only SUG and REC map to a value;
            // any other type sends an empty string.
            AddressOperateType operateType = stop.addressExtension.operateType;
            String pointType = "";
            if (operateType == AddressOperateType.SUG) {
                pointType = "sug";
            } else if (operateType == AddressOperateType.REC) {
                pointType = "rec";
            }
            params.put("point_type", pointType);
        } else {
            params.put("point_id", "");
            params.put("point_name", "");
            params.put("point_address", "");
            params.put("point_location", "");
        }
        AnalyManager.getInstance().reportEvent("modifypage_pin_to_rec_sug_poi_click", params);
    }

    /**
     * 停留点推荐点
     */
    public static void moveToPointsOfInterest(MapStop stop, AddressOperateType operateType) {
        HashMap<String, Object> params = new HashMap<>(8);
        params.put("pid", XLDelegateContext.getBaseDelegateManager().getUserFid());
        params.put("page_id", PAGE_MAIN);
        params.put("current_location", getUserLocationStr());
        if (stop != null) {
            // Passing a null recommend type leaves only the operate-type mapping with main-page
            // labels, so both branches produce the same point_type.
            params.put("point_type", getPointType(operateType, null));
            params.put("point_id", stop.poiId);
            params.put("point_name", stop.name);
            params.put("point_address", stop.address);
            if (stop.latLonGcj != null) {
                params.put("point_location", PickAddressLocationUtils.lonLatToString(stop.latLonGcj));
            }
        } else {
            params.put("point_type", getPointType(operateType, null));
            params.put("point_id", "");
            params.put("point_name", "");
            params.put("point_address", "");
            params.put("point_location", "");
        }
        AnalyManager.getInstance().reportEvent("mainpage_pin_to_rec_sug_poi_click", params);
    }

    /**
     * 常用地址显示 PV上报
     */
    public static void mainPageCommonAddressShowReport() {
        HashMap<String, Object> params = new HashMap<>(8);
        // The main page and search page send the same event name; page_type tells them apart.
        params.put("page_type", "map");
        reportSdkMapSensors("common_address_show", params);
    }

    /**
     * 搜索页常用地址显示 PV上报
     */
    public static void searchPageCommonAddressShowReport() {
        HashMap<String, Object> params = new HashMap<>(8);
        params.put("page_type", "search");
        reportSdkMapSensors("common_address_show", params);
    }

    /**
     * 搜索页Item 点击上报
     */
    public static void searchPageClick(String eventName, int addressType, String query) {
        HashMap<String, Object> params = new HashMap<>(8);
        String process;
        // Uses loading and unloading for 0 and 1, unlike getProcess, which uses departure and
        // arrival for the same kind of code.
        switch (addressType) {
            case 0:
                process = "loading";
                break;
            case 1:
                process = "unloading";
                break;
            default:
                process = ADDRESS_TYPE_OTHER;
                break;
        }
        params.put("process", process);
        params.put("query", query);
        AnalyManager.getInstance().reportEvent(eventName, params);
    }


    /**
     * 上报站点指引引导 PV
     */
    public static void stationGuideShowReport(MapStop stop, RecommendData recommendData) {
        HashMap<String, Object> params = new HashMap<>(8);
        params.put("pid", XLDelegateContext.getBaseDelegateManager().getUserFid());
        params.put("page_id", "stationpage");
        params.put("process", "station");
        if (stop != null) {
            params.put("pickup_point_name", stop.name);
            if (stop.latLonGcj != null) {
                params.put("pick_point_location", PickAddressLocationUtils.lonLatToString(stop.latLonGcj));
            }
            // The anchor location is added only when it is non-null, so the event may lack the
            // key.
            if (stop.recommendExtension.anchorPoint != null) {
                params.put("anchor_point_location", PickAddressLocationUtils.lonLatToString(stop.recommendExtension.anchorPoint));
            }
            params.put("sub_fence_id", stop.recommendExtension.fenceId);
            params.put("sub_fence_name", stop.recommendExtension.fenceName);
            // Fence values are read from recommendData, but only when a stop exists.
            params.put("fence_source", RecommendUtils.getStation(recommendData));
            params.put("sub_fence", RecommendUtils.getSubFenceSource(recommendData));
        }
        AnalyManager.getInstance().reportEvent("mainpage_station_guide_show", params);
    }

    /**
     * 上报站点指引引没有站点的信息
     */
    public static void stationNoPickupPointReport(MapStop stop, RecommendData recommendData) {
        // Unlike stationGuideShowReport, a null stop sends nothing at all.
        if (stop == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>(8);
        params.put("pid", XLDelegateContext.getBaseDelegateManager().getUserFid());
        params.put("page_id", "stationpage");
        params.put("station_city_id", stop.cityId);
        params.put("fence_source", RecommendUtils.getStation(recommendData));
        params.put("sub_fence", RecommendUtils.getSubFenceSource(recommendData));
        if (stop.recommendExtension.anchorPoint != null) {
            params.put("anchor_point_location", PickAddressLocationUtils.lonLatToString(stop.recommendExtension.anchorPoint));
        }
        AnalyManager.getInstance().reportEvent("mainpage_station_guide_nopickuppoint_click", params);
    }

    /**
     * 点击指引点，上报停靠点
     */
    public static void stationPickupPointReport(MapStop stop, RecommendData recommendData, long clickTime) {
        HashMap<String, Object> params = new HashMap<>(16);
        params.put("pid", XLDelegateContext.getBaseDelegateManager().getUserFid());
        params.put("page_id", "stationpage");
        params.put("process", "station");
        if (stop != null) {
            params.put("pickup_point_name", stop.name);
            if (stop.latLonGcj != null) {
                params.put("pick_point_location", PickAddressLocationUtils.lonLatToString(stop.latLonGcj));
            }
            params.put("fence_source", RecommendUtils.getStation(recommendData));
            params.put("sub_fence", RecommendUtils.getSubFenceSource(recommendData));
            if (stop.recommendExtension.anchorPoint != null) {
                params.put("anchor_point_location", PickAddressLocationUtils.lonLatToString(stop.recommendExtension.anchorPoint));
            }
            params.put("sub_fence_id", stop.recommendExtension.fenceId);
            params.put("sub_fence_name", stop.recommendExtension.fenceName);
        }
        // Sent even without a stop, as a string.
        params.put("click_time", String.valueOf(clickTime));
        AnalyManager.getInstance().reportEvent("mainpage_station_guide_pickuppoint_click", params);
    }

    /**
     * 定位偏差移点上报：isFlow 为跟随定位模式
     */
    public static void reportLocationType(boolean isFlow) {
        HashMap<String, Object> params = new HashMap<>(2);
        // true for follow-location mode gives 1, otherwise 0.
        params.put("location_type", isFlow ? 1 : 0);
        reportSdkMapSensors("location_move_camera", params);
    }

    public static void reportSdkMapSensors(String eventName, HashMap<String, Object> params) {
        // Groups the event under base_map. reportSdkRequestSensors uses base_request with the same
        // fixed second argument.
        AnalyManager.getInstance().reportSdkEvent("base_map", "21", eventName, params);
    }

    public static void reportSdkRequestSensors(String eventName, HashMap<String, Object> params) {
        AnalyManager.getInstance().reportSdkEvent("base_request", "21", eventName, params);
    }

    /**
     * 逆地理解析成功上报
     */
    public static void rgeoSuccessReport(MapType type) {
        HashMap<String, Object> params = new HashMap<>(8);
        params.put("map_type", getMapType(type));
        // 0 marks success. rgeoFailReport sends the same event name with the caller's code.
        params.put("resultCode", 0);
        params.put("biz_scene", "xl_pick");
        reportSdkRequestSensors("regeo_search_business", params);
    }

    public static void rgeoFailReport(MapType type, int resultCode) {
        HashMap<String, Object> params = new HashMap<>(8);
        params.put("map_type", getMapType(type));
        params.put("resultCode", resultCode);
        params.put("biz_scene", "xl_pick");
        reportSdkRequestSensors("regeo_search_business", params);
    }

    /**
     * 地址异常上报
     */
    private static void mapStopReport(MapStop stop, HashMap<String, Object> params) {
        // A null stop sends nothing, even when params carry an error type.
        if (stop == null) {
            return;
        }
        // The stop's own error is checked first. The result_type from params is used only when
        // getResultType returns an empty string.
        String resultType = getResultType(stop);
        if (TextUtils.isEmpty(resultType)) {
            Object errorType = params.get("result_type");
            if (errorType instanceof String) {
                resultType = (String) errorType;
            }
        }
        // An empty string means no error was found, so nothing is reported.
        if (TextUtils.isEmpty(resultType)) {
            // 无异常
            return;
        }
        HashMap<String, Object> resultParams = new HashMap<>(8);
        // Base entries are set first so that putAll below can override them. For example,
        // outAddressReport's biz_scene "out_parameter" and its result_type replace these two
        // values.
        resultParams.put("biz_scene", "dot");
        resultParams.put("result_type", resultType);
        // The whole stop is wrapped in AddressErrorData and serialised to JSON.
        resultParams.put("error_data", GsonUtil.toJson(new AddressErrorData(stop)));

        if (params != null) {
            resultParams.putAll(params);
        }
        reportSdkRequestSensors(BIZ_SCENE_PICK, resultParams);
    }

    public static String getMapType(MapType type) {
        // A null or unlisted map type falls back to "xlmap".
        String string = "xlmap";
        if (type == MapType.MAP_TYPE_XL) {
            string = "xlmap";
        } else if (type == MapType.MAP_TYPE_GD) {
            string = "amap";
        } else if (type == MapType.MAP_TYPE_HLL) {
            string = "hmap";
        } else if (type == MapType.MAP_TYPE_BD) {
            string = "bmap";
        }
        return string;
    }

    /**
     * 停留点类型
     */
    private static String getPointType(AddressOperateType operateType, RecommendType recommendType) {
        return getPointType(operateType, recommendType, false);
    }

    private static String getPointType(AddressOperateType operateType, RecommendType recommendType, boolean isModify) {
        String pointType = "";
        // Recommend type is checked before operate type, so a station or recommended spot ignores
        // operateType entirely.
        if (recommendType == RecommendType.STATION) {
            pointType = isModify ? "station" : "station_point";
        } else if (recommendType == RecommendType.ATTACH_RECOMMEND_SPOT || recommendType == RecommendType.CLICK_RECOMMEND_SPOT) {
            pointType = "pickup_point";
        } else if (operateType != null) {
            // 按 AddressOperateType 的声明顺序取值
            switch (operateType.ordinal()) {
                case 0:
                    pointType = "default_location";
                    break;
                case 1:
                    pointType = "rec";
                    break;
                case 2:
                    pointType = "sug";
                    break;
                case 3:
                    pointType = "first_location";
                    break;
                case 4:
                    pointType = "drag";
                    break;
                case 5:
                    // Both reset cases collapse to "current_location" on the modify page but stay
                    // distinct on the main page.
                    pointType = isModify ? "current_location" : "manual_reset_location";
                    break;
                case 6:
                    pointType = isModify ? "current_location" : "auto_reset_location";
                    break;
                case 7:
                    pointType = "common_address";
                    break;
                default:
                    pointType = "";
                    break;
            }
        }
        return pointType;
    }

    /**
     * 来源
     */
    private static String getSrc(AddressOperateType operateType) {
        String src;
        // Any type not listed, null included, is reported as "rgeo".
        if (operateType == AddressOperateType.SUG) {
            src = "sug";
        } else if (operateType == AddressOperateType.REC) {
            src = "rec";
        } else if (operateType == AddressOperateType.COMMON_ADDRESS) {
            src = "savedaddr";
        } else {
            src = "rgeo";
        }
        return src;
    }

    public static HashMap<String, Object> getLocationReportInfo(HLLLocation location) {
        HashMap<String, Object> params = new HashMap<>(8);
        // Defaults apply when location is null: failure, and -1 for both the time and the
        // accuracy. Number lets these keys hold either integer or float values.
        String resultType = "失败";
        Number locationTime = -1;
        Number accuracy = -1;
        if (location != null) {
            // Only error code 0 counts as success.
            resultType = location.getErrorCode() == 0 ? "成功" : "失败";
            // Age in milliseconds between the wall clock now and the location's receive time.
            locationTime = System.currentTimeMillis() - location.getLocReceiveTime();
            // A failed fix reports -1.0f, a float, while a null location reports the integer -1.
            accuracy = location.getErrorCode() == 0 ? location.getAccuracy() : -1.0f;
        }
        params.put("location_Result", resultType);
        params.put("location_Time", locationTime);
        params.put("Positional_Accuracy", accuracy);
        return params;
    }

    public static String getResultType(MapStop stop) {
        if (stop == null) {
            return "";
        }
        // Checks run in a fixed order and the first hit wins. A stop with both an invalid
        // coordinate and an empty city returns location_error.
        if (!PickAddressLocationUtils.isLocationValid(stop.latLonGcj)) {
            return "location_error";
        }
        if (TextUtils.isEmpty(stop.city)) {
            return "city_error";
        }
        // Reported only when name and address are both empty; either one alone is enough to pass.
        if (TextUtils.isEmpty(stop.name) && TextUtils.isEmpty(stop.address)) {
            return "address_error";
        }
        return "";
    }

    public static String getProcess(int addressType) {
        String process;
        // Only 0 and 2 have their own labels. For example, 1, -1 and 5 all give arrival.
        if (addressType == 0) {
            process = ADDRESS_TYPE_DEPARTURE;
        } else if (addressType == 2) {
            process = ADDRESS_TYPE_OTHER;
        } else {
            process = ADDRESS_TYPE_ARRIVAL;
        }
        return process;
    }

    private static String getUserLocationStr() {
        // Returns an empty string only when there is no location at all. No validity check is
        // made, unlike the "0,0" fallback used by the modify-page reports.
        HLLLocation location = HLLLocationClient.getLastLocation(CoordinateType.GCJ02);
        if (location == null) {
            return "";
        }
        return PickAddressLocationUtils.lonLatToString(location.getLongitude(), location.getLatitude());
    }
}
