/*
 * Converts latitude and longitude among WGS84, GCJ02 and BD09. WGS84 to GCJ02 adds an offset built
 * by transformLat and transformLon from polynomials and sines. That offset is turned into degrees
 * with the ellipsoid radii and skipped outside a fixed bounding box. GCJ02 to WGS84 reverses it
 * approximately, and BD09 is reached from GCJ02 by a small perturbation of radius and angle.
 * Callers use convert on a LatLng, or convertHllLocationType to rewrite an HLLLocation in place
 * together with its type string.
 */
package com.wellaria.zenverex.location.utils;

import com.wellaria.zenverex.location.collect.model.HLLLocation;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.xlcommon.model.CoordinateType;

import java.util.Locale;

/**
 * location坐标系转换
 * GCJ02是gaode -》default
 * wgs84是gps坐标系
 */
public class LocationCoordinateConverter {

    private static double pi = 3.1415926535897932384626;

    /**
     * Sets the frequency of the small sine and cosine perturbations used in both BD09 conversions.
     */
    private static double x_pi = 52.35987755982988;

    private static double semiMajorAxis = 6378245.0; // 长半轴

    private static double eccentricitySquared = 0.00669342162296594323; // 偏心率平方

    /**
     * Returns the same LatLng instance when any argument is null, when the types match, or when
     * the conversion throws; otherwise it returns a new LatLng.
     */
    public static LatLng convert(CoordinateType fromType, CoordinateType toType, LatLng loc) {
        if (loc == null || fromType == null || toType == null) {
            return loc;
        }

        if (fromType == toType) {
            return loc;
        }

        double[] result = null;
        try {
            switch (fromType) {
                case GCJ02:
                    // Every target other than BD09 is treated as WGS84; the same holds in each
                    // case below.
                    if (toType == CoordinateType.BD09) {
                        result = gcj02_To_Bd09(loc.getLatitude(), loc.getLongitude());
                    } else {
                        result = gcj02_To_Gps84(loc.getLatitude(), loc.getLongitude());
                    }
                    break;
                case WGS84:
                    if (toType == CoordinateType.GCJ02) {
                        result = gps84_To_Gcj02(loc.getLatitude(), loc.getLongitude());
                    } else {
                        result = gps84_To_bd09(loc.getLatitude(), loc.getLongitude());
                    }
                    break;
                case BD09:
                    if (toType == CoordinateType.GCJ02) {
                        result = bd09_To_Gcj02(loc.getLatitude(), loc.getLongitude());
                    } else {
                        result = bd09_To_gps84(loc.getLatitude(), loc.getLongitude());
                    }
                    break;
            }
        } catch (Throwable e) {
            return loc;
        }

        // A CoordinateType constant not handled by the switch leaves result null, and the input is
        // returned unchanged.
        if (result != null && result.length == 2) {
            return new LatLng(result[0], result[1]);
        }

        return loc;
    }

    /**
     * Inside the bounding box the offset depends on position; outside it the input is returned as
     * is.
     */
    private static double[] gps84_To_Gcj02(double lat, double lon) {
        if (outOfChina(lat, lon)) {
            return new double[]{lat, lon};
        }
        // The offset polynomials are evaluated relative to longitude 105 and latitude 35.
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * pi;
        double magic = Math.sin(radLat);
        // magic is 1 - e²·sin²(lat), which both radius formulas below use.
        magic = 1 - eccentricitySquared * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // dLat is divided by the meridian radius of curvature a(1-e²)/magic^1.5 times pi/180. dLon
        // is divided by the prime-vertical radius a/sqrt(magic) times cos(lat) times pi/180. This
        // turns the offsets into degrees.
        dLat = (dLat * 180.0) / ((semiMajorAxis * (1 - eccentricitySquared)) / (magic * sqrtMagic) * pi);
        dLon = (dLon * 180.0) / (semiMajorAxis / sqrtMagic * Math.cos(radLat) * pi);

        lat = lat + dLat;
        lon = lon + dLon;

        return new double[]{lat, lon};
    }

    /**
     * Assumes the offset at the GCJ point roughly equals the offset at the true point, so it
     * computes wgs ≈ 2·gcj − forward(gcj) in a single step. The result is approximate, with no
     * iteration. Outside the box forward(gcj) equals gcj, so the input comes back unchanged.
     */
    private static double[] gcj02_To_Gps84(double lat, double lon) {
        double[] transform = transform(lat, lon);
        lon = lon * 2 - transform[1];
        lat = lat * 2 - transform[0];
        return new double[]{lat, lon};
    }

    // 火星坐标系 (GCJ-02) to 百度坐标系 (BD-09)
    private static double[] gcj02_To_Bd09(double lat, double lon) {
        double bd_lat;
        double bd_lon;
        // Treats longitude as x and latitude as y, perturbs the polar radius and angle slightly,
        // and then shifts by 0.0065 in longitude and 0.006 in latitude.
        double x = lon, y = lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        bd_lon = z * Math.cos(theta) + 0.0065;
        bd_lat = z * Math.sin(theta) + 0.006;
        return new double[]{bd_lat, bd_lon};
    }

    //  百度坐标系 (BD-09) to 火星坐标系 (GCJ-02)
    private static double[] bd09_To_Gcj02(double lat, double lon) {
        double gg_lat;
        double gg_lon;
        // Removes the shifts first, then subtracts perturbations computed from the shifted point;
        // this only approximately inverts gcj02_To_Bd09.
        double x = lon - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        gg_lon = z * Math.cos(theta);
        gg_lat = z * Math.sin(theta);
        return new double[]{gg_lat, gg_lon};
    }

    /**
     * There is no direct formula, so the conversion passes through GCJ02; this path is not
     * rounded.
     */
    private static double[] gps84_To_bd09(double lat, double lon) {
        double[] gcj02 = gps84_To_Gcj02(lat, lon);
        double[] bd09 = gcj02_To_Bd09(gcj02[0], gcj02[1]);
        return bd09;
    }

    /**
     * Goes through GCJ02 and then rounds to six decimals; the other conversion paths return
     * unrounded values.
     */
    private static double[] bd09_To_gps84(double lat, double lon) {
        double[] gcj02 = bd09_To_Gcj02(lat, lon);
        double[] wgs84 = gcj02_To_Gps84(gcj02[0], gcj02[1]);

        //保留小数点后六位
        wgs84[0] = retain6(wgs84[0]);
        wgs84[1] = retain6(wgs84[1]);
        return wgs84;
    }

    /**
     * Polynomial in x (longitude minus 105) and y (latitude minus 35) plus sine terms; it returns
     * an offset that callers still scale into degrees of latitude.
     */
    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * The longitude counterpart of transformLat; its sine terms depend on x, while transformLat's
     * later terms depend on y.
     */
    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * Computes the same forward GCJ02 position as gps84_To_Gcj02; gcj02_To_Gps84 uses it to
     * estimate the offset to remove.
     */
    private static double[] transform(double lat, double lon) {
        if (outOfChina(lat, lon)) {
            return new double[]{lat, lon};
        }
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * pi;
        double magic = Math.sin(radLat);
        magic = 1 - eccentricitySquared * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((semiMajorAxis * (1 - eccentricitySquared)) / (magic * sqrtMagic) * pi);
        dLon = (dLon * 180.0) / (semiMajorAxis / sqrtMagic * Math.cos(radLat) * pi);
        double mgLat = lat + dLat;
        double mgLon = lon + dLon;
        return new double[]{mgLat, mgLon};
    }

    /**
     * A null location counts as outside, so callers that check this before converting do nothing
     * for it.
     */
    public static boolean outOfChina(LatLng loc) {
        if (loc == null) {
            return true;
        }

        return outOfChina(loc.getLatitude(), loc.getLongitude());
    }

    /**
     * Uses a plain rectangle, not a border, and the limit values themselves count as inside.
     * Example: latitude 51.5, longitude -0.1 is below 72.004, so it returns true.
     */
    public static boolean outOfChina(double lat, double lon) {
        if (lon < 72.004 || lon > 137.8347) {
            return true;
        }

        if (lat < 0.8293 || lat > 55.8271) {
            return true;
        }

        return false;
    }

    private static double retain6(double d) {
        // Locale.US forces a '.' decimal separator so that Double.valueOf can parse the text
        // whatever the default locale is. Example: 1.23456789 becomes "1.234568" and then
        // 1.234568.
        String s = String.format(Locale.US, "%.6f", d); //6位小数，四舍五入
        return Double.valueOf(s);
    }

    /**
     * 转换定位类型，此方法会直接修改传入的loc的值
     */
    public static void convertHllLocationType(CoordinateType coordinateType, HLLLocation loc) {
        // Mutates loc in place and returns nothing; it does nothing when LocUtils reports the
        // coordinates invalid or when no target type is given.
        if (LocUtils.checkLonLatInvalid(loc) || coordinateType == null) {
            return;
        }

        // A null or unrecognised coordType string counts as GCJ02, so such a location is converted
        // as if it were GCJ02.
        CoordinateType cur = getCoordinateType(loc.getCoordType());
        if (cur == coordinateType) {
            return;
        }

        // convert never returns null for a non-null input. Writing the type string back as well
        // keeps the fields consistent, so calling again with the same target returns early.
        LatLng latLng = convert(cur, coordinateType, new LatLng(loc.getLatitude(), loc.getLongitude()));
        loc.setLatitude(latLng.getLatitude());
        loc.setLongitude(latLng.getLongitude());
        loc.setCoordType(LocationCoordinateConverter.getStringCoordinateType(coordinateType));
    }

    /**
     * Lower-case names only; null or any other type falls back to "gcj02".
     */
    public static String getStringCoordinateType(CoordinateType coordinateType) {
        if (coordinateType == CoordinateType.GCJ02) {
            return "gcj02";
        } else if (coordinateType == CoordinateType.BD09) {
            return "bd09";
        } else if (coordinateType == CoordinateType.WGS84) {
            return "wgs84";
        }
        return "gcj02";
    }

    /**
     * Matches case-insensitively, so "WGS84" and "wgs84" both give WGS84; null or any other string
     * gives GCJ02.
     */
    public static CoordinateType getCoordinateType(String coordinateType) {
        CoordinateType coordinateType1 = CoordinateType.GCJ02;
        if ("wgs84".equalsIgnoreCase(coordinateType)) {
            coordinateType1 = CoordinateType.WGS84;
        } else if ("bd09".equalsIgnoreCase(coordinateType)) {
            coordinateType1 = CoordinateType.BD09;
        }
        return coordinateType1;
    }
}
