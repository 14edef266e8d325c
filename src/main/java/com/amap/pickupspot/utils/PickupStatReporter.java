/*
 * Builds telemetry JSON by hand and hands each string to a new mt object, tagged with the module
 * name, a version and an event code: O002 for spot selection, O003 for operations and O004 for
 * recommended spots. That object is then passed to mu.a. The static viewId ties every event to a
 * session. initSession creates it and logs operation 0, so it should run before the other
 * reporters; otherwise viewId is appended as the text null. Every step catches Throwable and only
 * prints it, so reporting never throws to the caller.
 */
package com.amap.pickupspot.utils;

import android.content.Context;

import com.amap.api.col._3slscp.mt;
import com.amap.api.col._3slscp.mu;
import com.amap.api.maps.model.LatLng;
import com.amap.pickupspot.CustomRecommendSpotArea;
import com.amap.pickupspot.CustomRecommendSpotEntity;
import com.amap.pickupspot.RecommendSpotInfo;

import java.util.List;
import java.util.UUID;

final public class PickupStatReporter {
    /**
     * Shared by all builders and replaced on each initSession, so events after a new session carry
     * the new id.
     */
    public static String viewId;

    public static void initSession(Context context) {
        viewId = UUID.randomUUID().toString();
        reportOperation(context, 0);
    }

    /**
     * A failure inside buildSpotJson is not seen here: it returns null, and that null is what
     * statistics.a receives.
     */
    public static void reportSpotSelection(Context context, LatLng origin, String name, LatLng point, double distance, int unit, int selected) {
        try {
            String json = buildSpotJson(origin, name, point, distance, unit, selected);
            mt statistics = new mt(context, "Pickupspot", "2.2.4", "O002");
            statistics.a(json);
            mu.a(statistics, context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the spot as name&{lon,lat}, longitude first: name "Gate A" at latitude 39.9,
     * longitude 116.4 gives "Gate A&{116.4,39.9}". Center is added only for a non-null origin, and
     * a null point throws inside and yields null.
     */
    private static String buildSpotJson(LatLng origin, String name, LatLng point, double distance, int unit, int selected) {
        try {
            StringBuilder jsonBuilder = new StringBuilder();
            // 列表项结构
            jsonBuilder.append("{");
            jsonBuilder.append("\"viewId\":\"").append(viewId).append("\",");
            jsonBuilder.append("\"spot\":\"").append(name).append("&{").append(point.longitude).append(",").append(point.latitude).append("}\",");
            jsonBuilder.append("\"selected\":").append(selected).append(",");
            jsonBuilder.append("\"distance\":").append(distance).append(",");
            if (null != origin) {
                jsonBuilder.append("\"center\":\"").append(origin.longitude).append(",").append(origin.latitude).append("\",");
            }
            jsonBuilder.append("\"unit\":").append(unit).append(",");
            // Timestamp is always the last key, which is why every earlier field ends with a
            // comma.
            jsonBuilder.append("\"timestamp\":").append(System.currentTimeMillis());
            jsonBuilder.append("}");
            return jsonBuilder.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * type is copied into opType unchecked, and initSession uses 0.
     */
    public static void reportOperation(Context context, int type) {
        // 动作统计
        try {
            String json = buildOperationJson(type);
            mt statistics = new mt(context, "Pickupspot", "2.2.4", "O003");
            statistics.a(json);
            mu.a(statistics, context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static String buildOperationJson(int type) {
        try {
            StringBuilder jsonBuilder = new StringBuilder();
            // 动作结构
            jsonBuilder.append("{");
            jsonBuilder.append("\"viewId\":\"").append(viewId).append("\",");
            jsonBuilder.append("\"opType\":").append(type).append(",");
            jsonBuilder.append("\"timestamp\":").append(System.currentTimeMillis());
            jsonBuilder.append("}");
            return jsonBuilder.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns early on a null entity or a null or empty spot list, which buildRecommendJson relies
     * on.
     */
    public static void reportRecommendSpots(Context context, LatLng origin, CustomRecommendSpotEntity recommendSpotEntity) {
        try {
            if (null == recommendSpotEntity) {
                return;
            }
            if (null == recommendSpotEntity.getRecommendSpotInfos() || 0 == recommendSpotEntity.getRecommendSpotInfos().size()) {
                return;
            }
            String json = buildRecommendJson(origin, recommendSpotEntity);
            mt statistics = new mt(context, "Pickupspot", "2.2.4", "O004");
            statistics.a(json);
            mu.a(statistics, context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static String buildRecommendJson(LatLng origin, CustomRecommendSpotEntity recommendSpotEntity) {
        try {
            StringBuilder jsonBuilder = new StringBuilder();
            List<RecommendSpotInfo> spots = recommendSpotEntity.getRecommendSpotInfos();
            CustomRecommendSpotArea area = recommendSpotEntity.getRecommendSpotArea();
            jsonBuilder.append("{");
            jsonBuilder.append("\"viewId\":\"").append(viewId).append("\",");
            jsonBuilder.append("\"spots\":[");
            for (RecommendSpotInfo spot : spots) {
                jsonBuilder.append("{\"name\":\"").append(spot.getTitle()).append("\",");
                jsonBuilder.append("\"position\":\"").append(PickupFormatUtils.formatLocation(spot.getLocation())).append("\"},");
            }
            // Drops the comma after the last spot object: with two spots, {...},{...}, becomes
            // {...},{...}. With no spots this would remove the opening bracket instead, hence the
            // caller's emptiness check.
            jsonBuilder.deleteCharAt(jsonBuilder.length() - 1);
            jsonBuilder.append("],");
            // Area and center are optional, and shape joins the area's coordinates with semicolons
            // through formatLocations.
            if (null != area) {
                jsonBuilder.append("\"area\":{\"name\":\"").append(area.getName()).append("\",\"shape\":\"").append(PickupFormatUtils.formatLocations(area.getCoords(), ";")).append("\"},");
            }
            if (null != origin) {
                jsonBuilder.append("\"center\":\"").append(PickupFormatUtils.formatLocation(origin)).append("\",");
            }
            jsonBuilder.append("\"timestamp\":").append(System.currentTimeMillis());
            jsonBuilder.append("}");

            return jsonBuilder.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
}
