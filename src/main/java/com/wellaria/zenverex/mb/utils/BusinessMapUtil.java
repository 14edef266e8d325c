/*
 * Stateless helpers for the map business layer: a clock that prefers a delegate-supplied time,
 * distance text, and conversion of points between WGS84, GCJ02 and BD09. The conversions to and
 * from the map all depend on HLLMapView.BUSINESS_COORDINATE, which is read at each call, so
 * changing it changes every later result. getMapLatLngFromSource turns a source point into the
 * business system, and getSourceLatLngFromMap works the other way, turning a business point into
 * the requested system. The last-location helpers read HLLLocationClient and return null for an
 * invalid fix.
 */
package com.wellaria.zenverex.mb.utils;

import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.location.HLLLocationClient;
import com.wellaria.zenverex.location.utils.LocationUtils;
import com.wellaria.zenverex.map.HLLMapView;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.common.model.CoordinateType;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.util.CoordinateConverter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BusinessMapUtil {
    public static boolean isSyncToHll;
    private static final String STG_HOST = "https://map-api-stg.example/";
    private static final String PRE_HOST = "https://map-api-pre.example/";
    private static final String PRD_HOST = "https://map-api.example/";

    /***
     * 获取时间戳
     *
     * @return long
     */
    public static long getCurrentTime() {
        // "gTime" comes from the delegate with 0 as the default. Any value of 0 or below means no
        // usable time was set, so the device clock is used instead.
        long gTime = BaseDelegateManager.getInstance().getValue("gTime", Long.class, 0L);
        return gTime <= 0 ? System.currentTimeMillis() : gTime;
    }

    /**
     * Under 1000 prints whole metres (999 → "999m"). From 1000 to 100000 inclusive prints
     * kilometres with one decimal (1500 → "1.5KM", 100000 → "100.0KM"). Larger values give
     * ">100km", and negative values fall through to "0m".
     */
    public static String formatDis(int distance) {
        if (0 <= distance && distance < 1000) {
            return distance + "m";
        }
        if (1000 <= distance && distance <= 100000) {
            return new DecimalFormat("#.0").format(distance / 1000.0f) + "KM";
        }
        if (distance > 100000) {
            return ">100km";
        }
        return "0m";
    }


    /**
     * When the types match or the list is null, returns the input list itself, not a copy.
     * Otherwise builds a new list that drops null points and any point the converter returns null
     * for, so the result can be shorter than the input.
     */
    public static List<LatLng> covertLatLngs(CoordinateType fromType, CoordinateType toType, List<LatLng> latLngs) {
        if (fromType == toType || latLngs == null) {
            return latLngs;
        }
        List<LatLng> latLngList = new ArrayList<>();
        for (LatLng latLng : latLngs) {
            if (latLng == null) {
                continue;
            }
            LatLng result = CoordinateConverter.convert(fromType, toType, latLng);
            if (result == null) {
                continue;
            }
            latLngList.add(result);
        }
        return latLngList;
    }

    /**
     * 根据坐标系获取交通流量请求的坐标类型参数，为空时取业务坐标系
     */
    public static String getTrafficControlCoordType(CoordinateType convertCoord) {
        // A null argument falls back to the business coordinate system, and any value not listed
        // below is sent as "gcj02ll".
        if (convertCoord == null) {
            convertCoord = HLLMapView.BUSINESS_COORDINATE;
        }
        String type;
        switch (convertCoord) {
            case WGS84:
                type = "wgs84ll";
                break;
            case GCJ02:
                type = "gcj02ll";
                break;
            case BD09:
                type = "bd09ll";
                break;
            default:
                type = "gcj02ll";
                break;
        }
        return type;
    }

    /**
     * 转化（地图）坐标系经纬度
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @return 返回当前业务坐标系的LatLng经纬度
     */
    public static LatLng getMapLatLngFromSource(CoordinateType sourceCoordinate, double latitude, double longitude) {
        // Wraps the raw numbers in a LatLng and delegates to the LatLng overload below.
        return getMapLatLngFromSource(sourceCoordinate, new LatLng(latitude, longitude));
    }

    /**
     * 获取GCJ02坐标系下最近一次定位经纬度, 定位无效时返回null
     *
     */
    public static LatLng getValidLastLocation() {
        return getValidLastLocation(CoordinateType.GCJ02);
    }


    /**
     * 获取最近一次定位经纬度(保留6位小数), 定位无效时返回null
     *
     */
    public static LatLng getValidLastLocation(CoordinateType coordType) {
        // Validity is checked on the raw fix before any rounding, and an invalid fix gives null
        // rather than a LatLng.
        HLLLocation lastLocation = HLLLocationClient.getLastLocation(coordType, 0);
        if (LocationUtils.checkLonLatInvalid(lastLocation)) {
            return null;
        }
        return new LatLng(CoordinateConverter.retain6(lastLocation.getLatitude()), CoordinateConverter.retain6(lastLocation.getLongitude()));
    }

    /**
     * 转化（地图）坐标系经纬度
     *
     * @param sourceCoordinate 定位或上报的坐标类型
     * @param sourceLatLng     定位或上报的经纬度
     * @return 返回当前业务坐标系的LatLng经纬度
     */
    public static LatLng getMapLatLngFromSource(CoordinateType sourceCoordinate, LatLng sourceLatLng) {
        LatLng destLatLng = sourceLatLng;
        // The outer switch picks the target from the business system. When that is neither BD09
        // nor GCJ02, the source point is returned as given. A null sourceCoordinate throws
        // NullPointerException only once one of the inner switches is reached.
        switch (HLLMapView.BUSINESS_COORDINATE) {
            case BD09:
                switch (sourceCoordinate) {
                    case GCJ02:
                        destLatLng = CoordinateConverter.convert(CoordinateType.GCJ02, CoordinateType.BD09, sourceLatLng);
                        break;
                    case WGS84:
                        destLatLng = CoordinateConverter.convert(CoordinateType.WGS84, CoordinateType.BD09, sourceLatLng);
                        break;
                    case BD09:
                    default:
                        break;
                }
                break;
            case GCJ02:
                switch (sourceCoordinate) {
                    case WGS84:
                        destLatLng = CoordinateConverter.convert(CoordinateType.WGS84, CoordinateType.GCJ02, sourceLatLng);
                        break;
                    case GCJ02:
                        break;
                    // Any source other than WGS84 or GCJ02, including BD09, is treated as BD09
                    // here.
                    default:
                        destLatLng = CoordinateConverter.convert(CoordinateType.BD09, CoordinateType.GCJ02, sourceLatLng);
                        break;
                }
                break;
        }

        return destLatLng;
    }


    /**
     * 将（地图）业务坐标系经纬度转为指定坐标系经纬度
     *
     * @param sourceCoordinate 目标坐标类型
     * @param sourceLatLng     业务坐标系的经纬度
     * @return 返回转换后的LatLng
     */
    public static LatLng getSourceLatLngFromMap(CoordinateType sourceCoordinate, LatLng sourceLatLng) {
        LatLng destLatLng = sourceLatLng;
        // The outer switch here is the requested system and the inner one is the business system.
        // For example, with business GCJ02 and target BD09, the point goes through convert(GCJ02,
        // BD09).
        switch (sourceCoordinate) {
            case GCJ02:
                switch (HLLMapView.BUSINESS_COORDINATE) {
                    case GCJ02:
                        break;
                    case BD09:
                        destLatLng = CoordinateConverter.convert(CoordinateType.BD09, CoordinateType.GCJ02, sourceLatLng);
                        break;
                    default:
                        break;
                }
                break;
            case BD09:
                switch (HLLMapView.BUSINESS_COORDINATE) {
                    case GCJ02:
                        destLatLng = CoordinateConverter.convert(CoordinateType.GCJ02, CoordinateType.BD09, sourceLatLng);
                        break;
                    case BD09:
                    default:
                        break;
                }
                break;
            // WGS84 and any unlisted target share this branch and get WGS84 output. An unlisted
            // business system leaves the point unchanged.
            case WGS84:
            default:
                switch (HLLMapView.BUSINESS_COORDINATE) {
                    case GCJ02:
                        destLatLng = CoordinateConverter.convert(CoordinateType.GCJ02, CoordinateType.WGS84, sourceLatLng);
                        break;
                    case BD09:
                        destLatLng = CoordinateConverter.convert(CoordinateType.BD09, CoordinateType.WGS84, sourceLatLng);
                        break;
                    case WGS84:
                    default:
                        break;
                }
                break;
        }
        return destLatLng;
    }

    public static LatLng getMapLatLngFromSource(HLLLocation hllLocation) {
        // A null location gives null. Otherwise the fix's own coordinate type decides the
        // conversion into the business system.
        if (hllLocation == null) return null;
        return getMapLatLngFromSource(hllLocation.getCoordType(), new LatLng(hllLocation.getLatitude(), hllLocation.getLongitude()));
    }
}
