/*
 * Converts between library coordinates and screen pixels through the AMap projection, passing
 * LatLng values through the converter classes in each direction. The visible bounds are recomputed
 * on every call from the camera's current target and zoom, so they follow the latest camera
 * movement.
 */
package com.wellaria.zenverex.map.delegate.amap;

import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.model.LatLngBounds;
import com.wellaria.zenverex.map.convert.AmapConvertHll;
import com.wellaria.zenverex.map.convert.HllConvertAmap;
import com.wellaria.zenverex.map.interfaces.PointLatLngConverter;

public class AmapProjectionDelegate implements PointLatLngConverter {

    private final AMap map;



    public AmapProjectionDelegate(AMap map) {

        this.map = map;
    }


    @Override
    public Point toScreenLocation2(LatLng latlng) {
        if(map != null) {
            // A fresh projection is fetched from the map on each call. Null is returned when no
            // map is held.
            return map.getProjection().toScreenLocation(HllConvertAmap.convertLatLng(latlng));
        }

        return null;
    }

    @Override
    public LatLng fromScreenLocation2(Point location) {
        if(map != null) {

            return AmapConvertHll.convertLatLng(map.getProjection().fromScreenLocation(location));
        }
        return null;
    }

    @Override
    public LatLngBounds getVisibleBounds() {

        return AmapConvertHll.convertLatLngBounds(map.getProjection().getMapBounds(map.getCameraPosition().target, map.getCameraPosition().zoom));
    }
}
