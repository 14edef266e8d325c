package com.wellaria.zenverex.map.common.util;

import com.wellaria.zenverex.map.common.model.CoordinateType;
import com.wellaria.zenverex.map.common.model.LatLng;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * WGS-84 / GCJ-02 / BD-09 坐标互转。GCJ-02 只在中国大陆范围内有偏移，范围外与 WGS-84 相同；
 * GCJ-02 转 WGS-84 用迭代反算（误差小于 1e-7 度）。
 */
public class CoordinateConverter {
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    public static LatLng convert(CoordinateType from, CoordinateType to, LatLng source) {
        if (source == null || from == null || to == null) return source;
        if (from == to) return source;
        LatLng gcj;
        switch (from) {
            case WGS84:
                gcj = wgs84ToGcj02(source);
                break;
            case BD09:
                gcj = bd09ToGcj02(source);
                break;
            default:
                gcj = source;
        }
        switch (to) {
            case WGS84:
                return gcj02ToWgs84(gcj);
            case BD09:
                return gcj02ToBd09(gcj);
            default:
                return gcj;
        }
    }

    /** 保留 6 位小数（四舍五入） */
    public static double retain6(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) return value;
        return new BigDecimal(value).setScale(6, RoundingMode.HALF_UP).doubleValue();
    }

    public static boolean outOfChina(double lat, double lng) {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static LatLng wgs84ToGcj02(LatLng p) {
        if (outOfChina(p.latitude, p.longitude)) return p;
        double[] d = delta(p.latitude, p.longitude);
        return new LatLng(p.latitude + d[0], p.longitude + d[1]);
    }

    private static LatLng gcj02ToWgs84(LatLng p) {
        if (outOfChina(p.latitude, p.longitude)) return p;
        double lat = p.latitude;
        double lng = p.longitude;
        for (int i = 0; i < 10; i++) {
            double[] d = delta(lat, lng);
            double nLat = p.latitude - d[0];
            double nLng = p.longitude - d[1];
            if (Math.abs(nLat - lat) < 1e-9 && Math.abs(nLng - lng) < 1e-9) {
                lat = nLat;
                lng = nLng;
                break;
            }
            lat = nLat;
            lng = nLng;
        }
        return new LatLng(lat, lng);
    }

    private static LatLng gcj02ToBd09(LatLng p) {
        double x = p.longitude;
        double y = p.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    private static LatLng bd09ToGcj02(LatLng p) {
        double x = p.longitude - 0.0065;
        double y = p.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }

    /** GCJ-02 相对 WGS-84 的偏移 {dLat, dLng}（度） */
    private static double[] delta(double lat, double lng) {
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{dLat, dLng};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
