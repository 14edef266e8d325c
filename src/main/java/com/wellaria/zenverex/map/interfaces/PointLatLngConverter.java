/*
 * Converts between screen points and coordinates, and reports the visible bounds as a
 * LatLngBounds.
 */
package com.wellaria.zenverex.map.interfaces;

import android.graphics.Point;

import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.model.LatLngBounds;

public interface PointLatLngConverter {
    LatLng fromScreenLocation2(Point point);

    Point toScreenLocation2(LatLng latLng);

    LatLngBounds getVisibleBounds();
}
