// Stand-in for AMap pickup-spot SDK PickupFormatUtils: version compare and "lng,lat" formatting.
package com.amap.pickupspot.utils;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public final class PickupFormatUtils {
    private PickupFormatUtils() {
    }

    /** Compares dotted versions part by part: negative, zero or positive like compareTo. */
    public static int compareVersion(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String formatLocation(LatLng latLng) {
        if (latLng == null) return "";
        return latLng.longitude + "," + latLng.latitude;
    }

    public static String formatLocations(List<LatLng> points, String separator) {
        if (points == null) return "";
        StringBuilder sb = new StringBuilder();
        for (LatLng p : points) {
            if (sb.length() > 0) sb.append(separator);
            sb.append(formatLocation(p));
        }
        return sb.toString();
    }
}
