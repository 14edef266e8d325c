/*
 * Planar helpers on LatLng values: distance and bearing computed directly in degrees, a square of
 * corners around a centre given in metres, and a positivity check.
 */
package com.wellaria.zenverex.car.utils;

import com.wellaria.zenverex.map.common.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class CarLatLngUtils {
    /**
     * Equal longitudes, including identical points, return Double.MAX_VALUE as the vertical marker
     * that getBearing tests for.
     */
    private static double slope(LatLng p1, LatLng p2){
        if(p2.getLongitude() == p1.getLongitude()){
            return Double.MAX_VALUE;
        }else {
            return (p2.getLatitude() - p1.getLatitude()) / (p2.getLongitude() - p1.getLongitude());
        }
    }


    /**
     * Euclidean distance in degree units, not metres: offsets of 3 and 4 give 5.
     */
    public static double getDistance(LatLng p1,LatLng p2){
        return Math.sqrt(Math.pow((p1.getLatitude() - p2.getLatitude()),2)+Math.pow((p1.getLongitude() - p2.getLongitude()),2));
    }

    /**
     * 以中心点向四周各扩展 sideLength 米，返回四个角的坐标
     */
    public static List<LatLng> getSquareCorners(double centerLatitude, double centerLongitude, int sideLength) {
        double latOffset = 8.985239722077549e-06 * sideLength; // 将米数转换为纬度偏移量
        double minLat = centerLatitude - latOffset;
        double maxLat = latOffset + centerLatitude;

        // Dividing by the cosine of the latitude in radians doubles the offset at latitude 60
        // compared with the equator.
        double lonOffset = 1.0 / (Math.cos(centerLatitude * 0.017453292519943295) * 111293.63611111112) * sideLength; // 将米数转换为经度偏移量
        double minLon = centerLongitude - lonOffset;
        double maxLon = centerLongitude + lonOffset;

        List<LatLng> corners = new ArrayList<>();
        corners.add(new LatLng(minLat, minLon));
        corners.add(new LatLng(minLat, maxLon));
        corners.add(new LatLng(maxLat, minLon));
        corners.add(new LatLng(maxLat, maxLon));

        return corners;
    }

    /**
     * A null coordinate is invalid, and so is any coordinate whose latitude or longitude is zero
     * or negative.
     */
    public static boolean isValid(LatLng coord){
        return coord != null && !(coord.getLongitude()<=0)&& !(coord.getLatitude()<=0);
    }

    public static double getBearing(LatLng p1,LatLng p2){
        if(p1 ==null || p2 == null){
            return -1;
        }

        double k = slope(p1,p2);
        float fi = 0;
        if(k == Double.MAX_VALUE){
            if(p2.getLatitude() > p1.getLatitude()){
                return 0;
            }else {
                return 180;
            }
        }
        double zf = ((p2.getLatitude() - p1.getLatitude()) * k);
        if(zf < 0){
            fi = 180;
        }
        if(k == 0){
            if(p2.getLongitude() >= p1.getLongitude()){

            }else {
                fi = 180;
            }
        }
        // Vertical lines have already returned 0 or 180. For example, p2 one unit north and east
        // of p1 gives atan(1) = 45, so 45 + 0 - 90 = -45. On the same latitude one unit west, k is
        // zero and fi is 180, so 0 + 180 - 90 = 90. Null input returns -1.
        double result = Math.atan(k) / Math.PI * 180 + fi - 90;

        return result;
    }
}
