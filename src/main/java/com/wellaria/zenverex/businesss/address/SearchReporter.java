/*
 * Builds parameter maps for the analytics events of the address search and pickup-point screens
 * and sends each map through DelegateContext.reportSensorsData. Every method is a stateless static
 * that builds a fresh map, fills it from its arguments and chooses the event name, for the
 * pickup-point events by checking whether pageId is modifypage. buildLocationParams and
 * getProcessName are shared helpers that turn a location fix, or a process code plus a stop type,
 * into event fields. A process code of 0 means departure in the pickup-point events but loading in
 * the search events.
 */
package com.wellaria.zenverex.businesss.address;

import com.amap.api.location.AMapLocation;
import com.wellaria.zenverex.map.xlcommon.DelegateContext;
import com.wellaria.zenverex.xlmap.common.model.Stop;
import com.wellaria.zenverex.xlmap.common.utils.CommonUtils;
import com.wellaria.zenverex.xluser.model.HllRecommendSpotModel;
import com.wellaria.zenverex.xluser.pick.custom.model.HllRecommendEntity;
import com.wellaria.zenverex.xluser.pick.custom.utils.HLLReCommendUtils;
import com.wellaria.zenverex.xluser.utils.LocationUtils;

import java.util.HashMap;

public class SearchReporter {

    /**
     * Example: a fix with error code 0, taken at time 1000 and reported at 4000, gives the success
     * label, location_Time 3000 and its accuracy. A fix with a nonzero error code gets the failure
     * label and accuracy -1, but its age is still computed. A null location gets -1 for both
     * numbers.
     */
    public static HashMap<String, Object> buildLocationParams(AMapLocation location) {
        HashMap<String, Object> params = new HashMap<>(8);
        if (location == null) {
            params.put("location_Result", "失败");
            params.put("location_Time", -1);
            params.put("Positional_Accuracy", -1);
            return params;
        }
        params.put("location_Result", location.getErrorCode() == 0 ? "成功" : "失败");
        params.put("location_Time", System.currentTimeMillis() - location.getTime());
        params.put("Positional_Accuracy", location.getErrorCode() == 0 ? location.getAccuracy() : -1);
        return params;
    }

    /**
     * 首页选点页—当前定位按钮点击
     */
    public static void reportCurrentLocationClick(AMapLocation location) {
        // The click event carries only the location fields, sent exactly as buildLocationParams
        // produced them.
        DelegateContext.reportSensorsData("mainpage_search_to_current_location_click",
                buildLocationParams(location));
    }

    /**
     * 首页搜索页—页面曝光
     */
    public static void reportSearchExpose(int process) {
        HashMap<String, Object> params = new HashMap<>(8);
        String proc = "other";
        // Maps 0 to loading and 1 to unloading; any other code, such as 2 or -1, leaves the
        // default "other".
        switch (process) {
            case 0:
                proc = "loading";
                break;
            case 1:
                proc = "unloading";
                break;
            default:
                break;
        }
        params.put("process", proc);
        DelegateContext.reportSensorsData("searchpage_report_expo",
                params);
    }

    /**
     * Uses the same process mapping as reportSearchExpose, but the caller chooses the event name
     * and a query is added. A null query is stored as a null value, which HashMap accepts.
     */
    public static void reportEvent(String eventName, int process, String query) {
        HashMap<String, Object> params = new HashMap<>(8);
        String proc = "other";
        switch (process) {
            case 0:
                proc = "loading";
                break;
            case 1:
                proc = "unloading";
                break;
            default:
                break;
        }
        params.put("process", proc);
        params.put("query", query);
        DelegateContext.reportSensorsData(eventName, params);
    }

    public static void reportPickupPointResult(int process,
                                               Stop stop,
                                               String errorCode,
                                               String error,
                                               HllRecommendEntity hllRecommendEntity, String pageId) {
        HashMap<String, Object> params = new HashMap<>(8);
        // With a stop, getProcessName can return "other" for stop types 3 and 4. Without one, any
        // nonzero process becomes "arrival", and anchor_point_location is left out of the map.
        if (stop != null) {
            params.put("process", getProcessName(process, stop.getStopType()));
            params.put("anchor_point_location", CommonUtils.lonLatToString(stop.getLatLonGcj()));
        } else {
            params.put("process", process == 0 ? "departure" : "arrival");
        }
        // A null errorCode becomes the text "null" through String.valueOf, whereas a null error is
        // stored as a null value.
        params.put("errorCode", String.valueOf(errorCode));
        params.put("error", error);
        if (hllRecommendEntity != null) {
            params.put("pickup_point_list", HLLReCommendUtils.getCustomRecommendInfo(hllRecommendEntity));
            params.put("anchor_point_src", hllRecommendEntity.getTrigger());
            params.put("request_id", hllRecommendEntity.getRequestId());
        }
        // Calling equals on the literal makes a null pageId fall through to the generic event name
        // instead of throwing.
        if ("modifypage".equals(pageId)) {
            DelegateContext.reportSensorsData("modifypage_pickup_point_result", params);
        } else {
            DelegateContext.reportSensorsData("pickup_point_result", params);
        }
    }

    public static void reportPickupPointShow(int process,
                                             Stop gStop,
                                             HllRecommendEntity hllRecommendEntity,
                                             String pickupPOIName,
                                             int pickupPOIBeanIndex, String pageId) {
        HashMap<String, Object> params = new HashMap<>(8);
        // 公共参数
        params.put("page_id", pageId);
        params.put("user_fid", DelegateContext.getFid());
        params.put("current_location", LocationUtils.getUserLocationStr());
        // An index of -1 means no attached pickup point, giving absorb 0 and rank 0. Any other
        // index is zero-based, so index 2 is reported as rank 3.
        params.put("pickup_point_absorb", pickupPOIBeanIndex == -1 ? 0 : 1);
        params.put("pickup_point_rank", pickupPOIBeanIndex == -1 ? 0 : pickupPOIBeanIndex + 1);
        params.put("poi_name_changed_to", pickupPOIName);
        // 特有参数
        if (gStop != null) {
            // name_type comes from the recommended spot attached to the entity, and is an empty
            // string when there is no entity or no attached spot is found.
            HllRecommendSpotModel hllRecommendSpotModel = hllRecommendEntity != null
                    ? HLLReCommendUtils.findAttachedHllRecommendSpot(hllRecommendEntity.getRecommendstops())
                    : null;
            params.put("name_type",
                    hllRecommendSpotModel != null ? hllRecommendSpotModel.getNameType() : "");
            params.put("anchor_point_location",
                    CommonUtils.lonLatToString(gStop.getLatLonGcj()));
            params.put("anchor_point_id", gStop.getPoiId());
            params.put("anchor_point_city_id", gStop.getCityId());
            params.put("anchor_point_name", gStop.getName());
            params.put("anchor_point_address", gStop.getAddress());
            params.put("anchor_point_srctagstr", gStop.getStartPointSrc());
            params.put("process", getProcessName(process, gStop.getStopType()));
        } else {
            // Without a stop, every anchor field is still written as an empty string, so this
            // event always carries the same set of keys.
            params.put("name_type", "");
            params.put("anchor_point_location", "");
            params.put("anchor_point_id", "");
            params.put("anchor_point_city_id", "");
            params.put("anchor_point_name", "");
            params.put("anchor_point_address", "");
            params.put("anchor_point_srctagstr", "");
            params.put("process", process == 0 ? "departure" : "arrival");
        }
        if (hllRecommendEntity != null) {
            // A null recommendation summary is replaced here by an empty string, unlike
            // reportPickupPointResult, which stores the value as returned.
            params.put("pickup_point_list",
                    HLLReCommendUtils.getCustomRecommendInfo(hllRecommendEntity) != null
                            ? HLLReCommendUtils.getCustomRecommendInfo(hllRecommendEntity) : "");
            params.put("anchor_point_src", hllRecommendEntity.getTrigger());
            params.put("request_id", hllRecommendEntity.getRequestId());
        }
        if ("modifypage".equals(pageId)) {
            DelegateContext.reportSensorsData(
                    "modifypage_pickuppoint_show",
                    params);
        } else {
            DelegateContext.reportSensorsData(
                    "mainpage_pickuppoint_show",
                    params);
        }
    }

    /**
     * Example: process 0 gives "departure" whatever the stop type; process 1 with stop type 3
     * gives "other"; process 1 with stop type 2 gives "arrival".
     */
    public static String getProcessName(int process, int stop) {
        if (process == 0) {
            return "departure";
        } else {
            if (stop == 3 || stop == 4) {
                return "other";
            }
            return "arrival";
        }
    }
}
