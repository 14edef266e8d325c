/*
 * Coordinate helpers for the map code. It chooses map credentials by app type and keeps a
 * process-wide mock-navigation flag. It parses and formats comma-separated coordinate strings into
 * several LatLng/LatLon types with 6-decimal HALF_UP rounding, and builds a square around a point.
 * It also converts between coordinates and Web Mercator world pixels, a pair that BezierUtils uses
 * together. Most parsers return null or "" on blank or malformed input, but getPointsFromPath lets
 * number-format errors propagate.
 */
package com.wellaria.zenverex.xlmap.common.utils;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;
import com.wellaria.zenverex.xlmap.common.model.LatLon;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CommonUtils {
    /**
     * This flag is static, so one value is shared by every caller in the process; it starts false
     * and changes only through setMockNaviEnable.
     */
    private static boolean mockNaviEnable;

    public static String getMapApiKey() {
        // App types 21 and 22 each map to their own value, and any other app type gives an empty
        // string; getMapApiId follows the same rule.
        int appType = BaseDelegateManager.getInstance().getAppType();
        if (appType == 21) {
            return "YOUR_USER_MAP_API_KEY";
        }
        if (appType == 22) {
            return "YOUR_DRIVER_MAP_API_KEY";
        }
        return "";
    }

    public static String getMapApiId() {
        int appType = BaseDelegateManager.getInstance().getAppType();
        if (appType == 21) {
            return "YOUR_USER_MAP_APP_ID";
        }
        if (appType == 22) {
            return "YOUR_DRIVER_MAP_APP_ID";
        }
        return "";
    }

    public static boolean isMockNaviEnable() {
        return mockNaviEnable;
    }

    public static void setMockNaviEnable(boolean enable) {
        mockNaviEnable = enable;
    }

    /** Returns the four corners of a square of the given half-size in meters around the point. */
    public static List<LatLng> getAround(double lat, double lng, int distance) {
        List<LatLng> arrayList = new ArrayList<>();
        // 8.985e-6 is 1/111,293.6, the degrees of latitude per metre. Longitude uses the same
        // metres-per-degree scaled by cos(lat), with 0.01745… converting degrees to radians,
        // because meridians converge. At latitude 0 with distance 100, each bound moves about
        // 0.000899°. Corners are added as min/min, min/max, max/min, max/max (latitude first).
        double minLat = lat - (distance * 8.985239722077549e-06d);
        double maxLat = lat + (distance * 8.985239722077549e-06d);
        double minLng = lng - ((1.0d / (Math.cos(lat * 0.017453292519943295d) * 111293.63611111112d)) * distance);
        double maxLng = lng + ((1.0d / (Math.cos(lat * 0.017453292519943295d) * 111293.63611111112d)) * distance);
        arrayList.add(new LatLng(minLat, minLng));
        arrayList.add(new LatLng(minLat, maxLng));
        arrayList.add(new LatLng(maxLat, minLng));
        arrayList.add(new LatLng(maxLat, maxLng));
        return arrayList;
    }

    public static boolean isPointInvalid(com.wellaria.zenverex.map.common.model.LatLng latLng) {
        if (latLng == null) {
            return true;
        }
        // A coordinate exactly 0 or equal to Double.MIN_VALUE (the smallest positive double, not
        // the most negative one) in either axis marks the point invalid, as does null.
        return latLng.getLatitude() == 0.0d || latLng.getLongitude() == 0.0d || latLng.getLatitude() == Double.MIN_VALUE || latLng.getLongitude() == Double.MIN_VALUE;
    }

    /** Parses a path of "lng,lat" pairs separated by ';'. */
    public static List<com.wellaria.zenverex.map.common.model.LatLng> getPointsFromPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return Collections.emptyList();
        }
        // For example, "116.39,39.90;116.40,39.91" yields two points. Empty segments and segments
        // without exactly two comma parts are skipped, but non-numeric parts make
        // Double.parseDouble throw NumberFormatException out of the method.
        String[] points = path.split(";");
        if (points.length == 0) {
            return Collections.emptyList();
        }
        List<com.wellaria.zenverex.map.common.model.LatLng> arrayList = new ArrayList<>();
        for (String point : points) {
            if (!TextUtils.isEmpty(point)) {
                String[] coords = point.split(",");
                if (coords.length == 2) {
                    // Each pair is longitude first, so coords[1] becomes the latitude argument.
                    arrayList.add(new com.wellaria.zenverex.map.common.model.LatLng(Double.parseDouble(coords[1]), Double.parseDouble(coords[0])));
                }
            }
        }
        return arrayList;
    }

    public static void printMap(HashMap<String, Object> hashMap) {
        StringBuilder sb = new StringBuilder();
        // Entries come out in HashMap iteration order, which is unspecified, and a trailing comma
        // follows the last entry.
        for (String str : hashMap.keySet()) {
            sb.append("key=" + str);
            sb.append(":");
            sb.append("value=" + hashMap.get(str));
            sb.append(",");
        }
        LogUtils.logDebug("Q_LOG:Report>>" + sb.toString());
    }

    /** Web Mercator projection to world pixel coordinates at the given zoom. */
    public static double[] latLngToPixel(double lat, double lng, int zoom) {
        // The world is 256 × 2^zoom pixels wide, and 12.566… is 4π. At zoom 0, lat 0 and lng 0 map
        // to (128, 128), the centre of the 256-pixel world, and y grows southward.
        double mapSize = (1 << zoom) * 256;
        double sin = Math.sin(Math.toRadians(lat));
        return new double[]{(lng + 180.0d) / 360.0d * mapSize, (0.5d - (Math.log((sin + 1.0d) / (1.0d - sin)) / 12.566370614359172d)) * mapSize};
    }

    public static com.wellaria.zenverex.map.common.model.LatLng pixelToLatLng(double[] pixel, int zoom) {
        double mapSize = (1 << zoom) * 256;
        double lng = ((pixel[0] / mapSize) * 360.0d) - 180.0d;
        // This inverts latLngToPixel at the same zoom, so feeding it that method's output returns
        // the original coordinate up to floating-point error.
        return new com.wellaria.zenverex.map.common.model.LatLng(90.0d - ((Math.atan(Math.exp(-(0.5d - (pixel[1] / mapSize)) * 2.0d * 3.141592653589793d)) * 360.0d) / 3.141592653589793d), lng);
    }

    public static String lonLatToString(LatLng latLng) {
        if (latLng == null) {
            return "";
        }
        // A null LatLng yields "" instead of throwing; longitude is passed first, matching the
        // "lon,lat" output order.
        return lonLatToString(latLng.longitude, latLng.latitude, 6);
    }

    public static String lonLatToString(double lon, double lat) {
        return lonLatToString(lon, lat, 6);
    }

    public static LatLng stringToLatLng(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // Expects "lng,lat", so split[1] becomes latitude. More than two parts returns null. A
        // single part makes split[1] throw, and the catch turns that into null, as it does for
        // non-numeric text. For example, "116.3974512,39.9091874" gives lat 39.909187 and lng
        // 116.397451.
        String[] split = text.split(",");
        if (split.length > 2) {
            return null;
        }
        try {
            BigDecimal bigDecimal = new BigDecimal(split[1]);
            BigDecimal bigDecimal2 = new BigDecimal(split[0]);
            double doubleValue = bigDecimal.setScale(6, RoundingMode.HALF_UP).doubleValue();
            double doubleValue2 = bigDecimal2.setScale(6, RoundingMode.HALF_UP).doubleValue();
            return new LatLng(doubleValue, doubleValue2);
        } catch (Exception e) {
            return null;
        }
    }

    public static LatLng stringToLngLat(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // Unlike stringToLatLng, the first part is used as latitude, fewer than two parts returns
        // null up front, and parts after the second are ignored.
        String[] split = text.split(",");
        if (split == null || split.length < 2) {
            return null;
        }
        try {
            BigDecimal bigDecimal = new BigDecimal(split[0]);
            BigDecimal bigDecimal2 = new BigDecimal(split[1]);
            double doubleValue = bigDecimal.setScale(6, RoundingMode.HALF_UP).doubleValue();
            double doubleValue2 = bigDecimal2.setScale(6, RoundingMode.HALF_UP).doubleValue();
            return new LatLng(doubleValue, doubleValue2);
        } catch (Exception e) {
            return null;
        }
    }

    public static LatLon stringToLatLon(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // Uses the same part order, length check and null-on-error rules as stringToLatLng, but
        // builds a LatLon.
        String[] split = text.split(",");
        if (split.length > 2) {
            return null;
        }
        try {
            BigDecimal bigDecimal = new BigDecimal(split[1]);
            BigDecimal bigDecimal2 = new BigDecimal(split[0]);
            return new LatLon(bigDecimal.setScale(6, RoundingMode.HALF_UP).doubleValue(), bigDecimal2.setScale(6, RoundingMode.HALF_UP).doubleValue());
        } catch (Exception e) {
            return null;
        }
    }

    /** Formats as "lon,lat" rounded to the given number of decimals. */
    public static String lonLatToString(double lon, double lat, int scale) {
        try {
            // new BigDecimal(double) starts from the exact binary value before HALF_UP rounding.
            // NaN or infinity makes the constructor throw NumberFormatException, which is returned
            // as "". With scale 6, (116.3974512, 39.9091874) gives "116.397451,39.909187".
            double latValue = new BigDecimal(lat).setScale(scale, RoundingMode.HALF_UP).doubleValue();
            return new BigDecimal(lon).setScale(scale, RoundingMode.HALF_UP).doubleValue() + "," + latValue;
        } catch (Exception e) {
            return "";
        }
    }
}
