/*
 * Converts engine view types back into the app's model objects: coordinates, bounds, camera
 * positions, locations and location styles. A null input gives null, except in toCameraPosition,
 * which always returns a CameraPosition.
 */
package com.wellaria.zenverex.map.convert;

import cn.zenverex.map.engine.core.view.CCameraPosition;
import cn.zenverex.map.engine.core.view.CCoordinateBounds;
import cn.zenverex.map.engine.core.view.CLatLng;
import cn.zenverex.map.engine.core.view.CLocation;
import cn.zenverex.map.engine.core.view.CUserLocationStyle;

import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.model.LatLngBounds;
import com.wellaria.zenverex.map.model.CameraPosition;
import com.wellaria.zenverex.map.model.MyLocation;
import com.wellaria.zenverex.map.model.MyLocationStyle;

public class HmapConvertHll {

    public static LatLng toLatLng(CLatLng coord) {
        if (coord != null) {
            return new LatLng(coord.getLatitude(), coord.getLongitude());
        }
        return null;
    }

    public static LatLngBounds toLatLngBounds(CCoordinateBounds cCoordinateBounds) {
        if (cCoordinateBounds != null) {
            // Each corner is converted on its own, so a null corner becomes a null point inside
            // the bounds.
            return new LatLngBounds(toLatLng(cCoordinateBounds.getSouthWest()), toLatLng(cCoordinateBounds.getNorthEast()));
        }
        return null;
    }

    /**
     * Rotate angle maps to bearing, skew angle to tilt, scale level to zoom, and target to center.
     * A null input still returns a new CameraPosition with its default values.
     */
    public static CameraPosition toCameraPosition(CCameraPosition cCameraPosition) {
        CameraPosition cameraPosition = new CameraPosition();

        if (cCameraPosition != null) {
            cameraPosition.setBearing(cCameraPosition.getRotateAngle());
            cameraPosition.setTilt(cCameraPosition.getSkewAngle());
            cameraPosition.setZoom(cCameraPosition.getScaleLevel());
            cameraPosition.setCenterPoint(toLatLng(cCameraPosition.getTargetPosition()));
        }
        return cameraPosition;
    }

    public static MyLocation toMyLocation(CLocation cLocation) {
        if (cLocation == null) {
            return null;
        }
        // Returns null when the location or its coordinate is null; the course is cast to float.
        CLatLng cLatLng = cLocation.getCoordinate();
        if (cLatLng == null) {
            return null;
        }
        MyLocation myLocation = new MyLocation(cLatLng.getLatitude(), cLatLng.getLongitude(), (float) cLocation.getCourse());
        return myLocation;
    }

    public static MyLocationStyle toMyLocationStyle(CUserLocationStyle userLocationStyle) {

        if (userLocationStyle == null) {
            return null;
        }
        // Only stroke color, accuracy-circle visibility and fill color are copied back.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.strokeColor(userLocationStyle.getStrokeColor());
        myLocationStyle.setAccuracyCircle(userLocationStyle.getAccuracyCircleVisible());
        myLocationStyle.radiusFillColor(userLocationStyle.getFillColor());
        return myLocationStyle;

    }
}
