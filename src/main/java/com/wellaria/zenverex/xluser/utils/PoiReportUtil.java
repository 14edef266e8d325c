/*
 * Builds and sends analytics events for the place-search and waypoint screens. getConvertData
 * copies a search result, and optionally a clicked child entry, into a PoiClickReport for the
 * caller to send. reportData adds a version field to a JSON payload before passing it to
 * DelegateContext. The three waypoint methods each send a small map under their fixed event code.
 * The string and int constants are shared event codes, page names, POI type labels, input types
 * and address types that callers put into these payloads.
 */
package com.wellaria.zenverex.xluser.utils;

import android.text.TextUtils;

import com.wellaria.zenverex.map.common.util.AppUtil;
import com.wellaria.zenverex.map.xlcommon.DelegateContext;
import com.wellaria.zenverex.xlmap.common.model.PoiSearchEntity;
import com.wellaria.zenverex.xluser.model.PoiCommonReport;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PoiReportUtil {
    /**
     * Event codes for the search page; the add, delete and complete waypoint codes are the ones
     * the waypoint methods below send.
     */
    public static final String EVENT_SP_SHOW = "searchpage_show";
    public static final String EVENT_SP_CITY_CLICK = "searchpage_city_click";
    public static final String EVENT_SP_RESULT_CLICK = "searchpage_result_click";
    public static final String EVENT_SP_ADD_WP_CLICK = "searchpage_addwaypoint_click";
    public static final String EVENT_SP_DELETE_WP_CLICK = "searchpage_waypoint_delete";
    public static final String EVENT_SP_COMPLETE_WP_CLICK = "searchpage_waypointcomplete_click";
    public static final String EVENT_SP_QUIT = "searchpage_quit";

    public static final String PAGE_MAIN = "mainpage";
    public static final String PAGE_ENTERPRISE = "enterprise_page";
    public static final String PAGE_MODIFY = "modifypage";
    public static final String PAGE_SEARCH = "searchpage";

    /**
     * Labels for where a clicked POI came from: suggestion, recommendation or saved address.
     */
    public static final String POI_TYPE_SUG = "SUG";
    public static final String POI_TYPE_REC = "REC";
    public static final String POI_TYPE_COMMON = "savedaddr";

    /**
     * Input type values 0 to 3 describe how the search keyword reached the input box.
     */
    public static final int TYPE_INPUT_DEFAULT = 0;//默认:按键盘的搜索键输入关键字。
    public static final int TYPE_INPUT_PASTE = 1;//粘贴：来自长按输入框的“粘贴”按钮，将剪贴板的粘贴进输入框
    public static final int TYPE_INPUT_MANUAL = 2;//手动：手动输入关键字
    public static final int TYPE_INPUT_FIXED = 3;//固定：通过点击提示文案，把关键字填到输入框

    /**
     * Address role strings; departure is the order's start point, and arrival covers both
     * waypoints and the end point.
     */
    public static final String ADDRESS_TYPE_DEPARTURE = "departure";//订单起点地址
    public static final String ADDRESS_TYPE_ARRIVAL = "arrival";//订单途经、终点地址
    public static final String ADDRESS_TYPE_OTHER = "other";//其他地址
    public static final String EVENT_ADDRESS_SET = "address_set";

    public static PoiCommonReport.PoiClickReport getConvertData(String position, String movePosition,
                                                                PoiSearchEntity.PoiBeans poiBeans) {
        // Passes a null child, so the sub-POI fields of the report stay unset.
        return getConvertData(position, movePosition, poiBeans, null);
    }


    /**
     * 获取通用搜索上报封装数据
     *
     * @param position     列表点击行
     * @param movePosition 移动行
     */
    public static PoiCommonReport.PoiClickReport getConvertData(String position, String movePosition,
                                                                PoiSearchEntity.PoiBeans poiBeans, PoiSearchEntity.PoiBeans.ChildrenBean selectChild) {
        // poiBeans is dereferenced right away, so it must not be null; the returned report is not
        // sent here.
        PoiCommonReport.PoiClickReport poiClickReport = new PoiCommonReport.PoiClickReport();
        poiClickReport.setPoiRank(position); //下标
        poiClickReport.setSubRank(movePosition);
        poiClickReport.setPoiName(poiBeans.getName());
        poiClickReport.setPoiAddress(poiBeans.getAddress());
        poiClickReport.setPoiLocation(poiBeans.getLocation()); //中心点坐标值
        // The coordinate system label is a fixed text value, and the location string from poiBeans
        // is copied as is, without conversion.
        poiClickReport.setPoiLocationSource("GCJ02"); //中心点坐标系(WGS84大地坐标系、GCJ02加密的坐标系)
        poiClickReport.setPoiSource(poiBeans.getSource());  //来源
        poiClickReport.setPoiId(poiBeans.getId());
        poiClickReport.setPoiCityId(poiBeans.getCityId());  //城市id
        poiClickReport.setPoiDistrictName(poiBeans.getDistrict());
        poiClickReport.setPoiCityName(poiBeans.getCity());
        poiClickReport.setPoiProvince(poiBeans.getProvince());
        poiClickReport.setPoiType(poiBeans.getType());
        poiClickReport.setRecTag(poiBeans.getRecSource());
        // 相似度，是否远距离poi
        poiClickReport.setPoiSimilarLevel(String.valueOf(poiBeans.getSimilar()));
        poiClickReport.setIsLongDistancePoi(String.valueOf(poiBeans.isLongDistancePoi()));
        //点击子点时增加是否是子点，子点名，子点tag
        if (selectChild != null) {
            // The sub-POI flag and fields are only written when a child was clicked; otherwise
            // they keep whatever defaults PoiClickReport has.
            poiClickReport.setIsSubPoi("YES");
            // A null or empty child name or distance tag is stored as "" so the report never holds
            // null for these fields.
            poiClickReport.setClickedSubPoiName(TextUtils.isEmpty(selectChild.getName()) ? "" : selectChild.getName());
            poiClickReport.setClickedSubPoiTag(TextUtils.isEmpty(selectChild.getDistanceTag()) ? "" : selectChild.getDistanceTag());
        }

        return poiClickReport;
    }

    /**
     * 上报事件数据
     *
     * @param eventCode  事件名
     * @param jsonObject 上报内容
     */
    public static void reportData(String eventCode, JSONObject jsonObject) {
        // 增加sdk版本字段
        try {
            // The caller's JSONObject is changed in place: the app version is added under the key
            // sdkVer. A null jsonObject would throw a NullPointerException here.
            jsonObject.put("sdkVer", AppUtil.getAppVersion());
        } catch (JSONException e) {
            // A JSONException is only printed, and the event is still sent without the version
            // field.
            e.printStackTrace();
        }
        DelegateContext.reportSensorsDataJson(eventCode, jsonObject);
    }

    /**
     * 新增途径点
     *
     * @param waypointRank 途经点位置
     */
    public static void reportWayPointAddEvent(String waypointRank) {
        // Small initial capacity, because each waypoint event puts at most two entries.
        Map<String, Object> map = new HashMap<>(4);
        map.put("waypoint_rank", waypointRank);
        // The waypoint events go through the map-based reporting call, not the JSON path that
        // reportData uses.
        DelegateContext.reportSensorsData(PoiReportUtil.EVENT_SP_ADD_WP_CLICK, map);
    }

    /**
     * 删除途经点
     *
     * @param waypointRank 途经点位置
     * @param poiName      poi_name poi名称
     */
    public static void reportWayPointDeleteEvent(String waypointRank, String poiName) {
        Map<String, Object> map = new HashMap<>(4);
        map.put("waypoint_rank", waypointRank);
        map.put("poi_name", poiName);
        DelegateContext.reportSensorsData(PoiReportUtil.EVENT_SP_DELETE_WP_CLICK, map);
    }

    /**
     * 完成途经点
     *
     * @param errorTypes 错误类型
     */
    public static void reportWayPointCompleteEvent(String errorTypes) {
        Map<String, Object> map = new HashMap<>(4);
        map.put("waypoint_error_type", errorTypes);
        DelegateContext.reportSensorsData(PoiReportUtil.EVENT_SP_COMPLETE_WP_CLICK, map);
    }

}
