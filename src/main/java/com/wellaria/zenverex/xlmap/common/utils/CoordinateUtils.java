/*
 * Converts between AMap's LatLng and the module's LatLon in both directions, copying latitude and
 * longitude unchanged.
 */
package com.wellaria.zenverex.xlmap.common.utils;

import com.amap.api.maps.model.LatLng;
import com.wellaria.zenverex.xlmap.common.model.LatLon;

public class CoordinateUtils {
    public static LatLon latLng2LatLon(LatLng latLng) {
        // A null argument or a coordinate exactly 0 in either axis yields null, so callers must
        // handle null even when they pass a non-null point; latLon2LatLng applies the same rule.
        if (latLng != null && latLng.latitude != 0.0d && latLng.longitude != 0.0d) {
            return new LatLon(latLng.latitude, latLng.longitude);
        }
        return null;
    }

    public static LatLng latLon2LatLng(LatLon latLon) {
        if (latLon != null && latLon.getLat() != 0.0d && latLon.getLon() != 0.0d) {
            return new LatLng(latLon.getLat(), latLon.getLon());
        }
        return null;
    }
}
