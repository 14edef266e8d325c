/*
 * Converts AMap SDK model objects into this library's own map models, one static method per type,
 * each building a new object from the source's getters. The larger converters reuse the small
 * ones: marker, bounds, list and polyline conversion go through convertLatLng and
 * convertBitmapDescriptor, so a null point or icon inside a larger object becomes a null field
 * rather than an exception. Nothing is kept between calls, so the methods can be called in any
 * order. Most methods return null for null input.
 */
package com.wellaria.zenverex.map.convert;

import android.graphics.Bitmap;
import android.location.Location;

import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.model.LatLngBounds;
import com.wellaria.zenverex.map.model.BitmapDescriptor;
import com.wellaria.zenverex.map.model.BitmapDescriptorFactory;
import com.wellaria.zenverex.map.model.CameraPosition;
import com.wellaria.zenverex.map.model.MarkerOptions;
import com.wellaria.zenverex.map.model.MyLocation;
import com.wellaria.zenverex.map.model.MyLocationStyle;
import com.wellaria.zenverex.map.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德地图向hll转换的工具类
 */
public class AmapConvertHll {
    /**
     * Copies only latitude and longitude. A null input yields null, which convertLatLngList passes
     * on as a null list entry.
     */
    public static LatLng convertLatLng(com.amap.api.maps.model.LatLng latLng) {
        if (latLng != null) {
            return new LatLng(latLng.latitude, latLng.longitude);
        }
        return null;
    }

    /**
     * Passes the southwest point as the first constructor argument and the northeast point as the
     * second. A null corner inside non-null bounds is not rejected and becomes a null corner.
     */
    public static LatLngBounds convertLatLngBounds(com.amap.api.maps.model.LatLngBounds latLngBounds) {
        if (latLngBounds != null) {
            LatLng northLatlng = convertLatLng(latLngBounds.northeast);
            LatLng southLatLng = convertLatLng(latLngBounds.southwest);
            return new LatLngBounds(southLatLng, northLatlng);
        }
        return null;
    }

    /**
     * Always rebuilds the descriptor from the source's Bitmap, whether the AMap descriptor came
     * from a resource, asset or file.
     */
    public static BitmapDescriptor convertBitmapDescriptor(com.amap.api.maps.model.BitmapDescriptor descriptor) {
        if (descriptor == null)
            return null;
        Bitmap bitmap = descriptor.getBitmap();
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * A null position does not produce null: the caller gets an empty CameraPosition with its
     * constructor defaults. A null target leaves the center point unset, while bearing, tilt and
     * zoom are still copied.
     */
    public static CameraPosition convertCameraPosition(com.amap.api.maps.model.CameraPosition position) {
        CameraPosition cameraPosition = new CameraPosition();
        if (position != null) {
            cameraPosition.setBearing(position.bearing);
            cameraPosition.setTilt(position.tilt);
            cameraPosition.setZoom(position.zoom);
            com.amap.api.maps.model.LatLng target = position.target;
            if (target != null) {
                LatLng point = new LatLng(target.latitude, target.longitude);
                cameraPosition.setCenterPoint(point);
            }
        }
        return cameraPosition;
    }

    public static MarkerOptions convertMarkerOptions(com.amap.api.maps.model.MarkerOptions markerOptions) {
        if (markerOptions == null) {
            return null;
        }
        MarkerOptions markerOptions1 = new MarkerOptions();
        markerOptions1.alpha(markerOptions.getAlpha())
                .anchor(markerOptions.getAnchorU(), markerOptions.getAnchorV())
                .draggable(markerOptions.isDraggable())
                .icon(convertBitmapDescriptor(markerOptions.getIcon()))
                .position(convertLatLng(markerOptions.getPosition()))
                .infoWindowEnable(markerOptions.isInfoWindowEnable())
                .rotateAngle(markerOptions.getRotateAngle())
                .setFlat(markerOptions.isFlat())
                .setInfoWindowOffset(markerOptions.getInfoWindowOffsetX(),
                        markerOptions.getInfoWindowOffsetY())
                .visible(markerOptions.isVisible())
                .zIndex(markerOptions.getZIndex())
                .title(markerOptions.getTitle())
                .snippet(markerOptions.getSnippet());

        return markerOptions1;
    }

    /**
     * Keeps only latitude, longitude and bearing from the Android Location; accuracy, speed and
     * time are dropped.
     */
    public static MyLocation convertLocation(Location location) {
        if (location == null) {
            return null;
        }
        return new MyLocation(location.getLatitude(), location.getLongitude(), location.getBearing());
    }

    /**
     * style must be non-null. The AMap location type integer is passed to myLocationMode
     * unchanged.
     */
    public static MyLocationStyle convertMyLocationStyle(com.amap.api.maps.model.MyLocationStyle style) {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle
                .myLocationIcon(convertBitmapDescriptor(style.getMyLocationIcon()))
                .myLocationMode(style.getMyLocationType())
                .radiusFillColor(style.getRadiusFillColor())
                .setShowMyLocation(style.isMyLocationShowing())
                .strokeColor(style.getStrokeColor());
        return myLocationStyle;
    }

    public static PolylineOptions convertPolylineOptions(com.amap.api.maps.model.PolylineOptions polyline) {
        PolylineOptions options = new PolylineOptions();
        // Any non-zero dotted type collapses to 1, e.g. 2 becomes 1 and 0 stays 0.
        int polylineType = polyline.getDottedLineType();
        options.dotLineType(polylineType == 0 ? 0 : 1);
        // A color of 0 is treated as unset, so the target keeps its own default color.
        int color = polyline.getColor();
        if (color != 0) {
            options.color(color);
        }

        if (polyline.getPoints() != null && polyline.getPoints().size() > 0) {
            for (int i = 0; i < polyline.getPoints().size(); i++) {
                options.add(convertLatLng(polyline.getPoints().get(i)));
            }
        }
        // The float width is truncated to int, e.g. 7.9 becomes 7.
        options.width((int) polyline.getWidth());

        com.amap.api.maps.model.BitmapDescriptor customTexture = polyline.getCustomTexture();
        if (customTexture != null) {
            options.setCustomTexture(convertBitmapDescriptor(customTexture));
        }
        options.setCustomTextureIndex(polyline.getCustomTextureIndex());
        // The converted texture list is applied only when the source had at least one entry, so an
        // empty list leaves the target's list untouched.
        List<BitmapDescriptor> converTextureList = new ArrayList<>();
        List<com.amap.api.maps.model.BitmapDescriptor> textureList = polyline.getCustomTextureList();
        if (textureList != null) {
            for (com.amap.api.maps.model.BitmapDescriptor itme : textureList) {
                converTextureList.add(convertBitmapDescriptor(itme));
            }
        }
        if (converTextureList.size() > 0) {
            options.setCustomTextureList(converTextureList);
        }
        options.setDottedLine(polyline.isDottedLine());
        options.setUseTexture(polyline.isUseTexture());
        options.transparency(polyline.getTransparency());
        options.visible(polyline.isVisible());
        options.width((int) polyline.getWidth());
        // zIndex is truncated toward zero, e.g. 2.6 becomes 2, so layers that differ only by a
        // fraction end up on the same level.
        options.zIndex((int) polyline.getZIndex());
        options.colorValues(polyline.getColorValues());
        return options;
    }

    /**
     * Null or empty input returns null rather than an empty list. Otherwise the result keeps the
     * input order and size, with null elements kept.
     */
    public static List<LatLng> convertLatLngList(List<com.amap.api.maps.model.LatLng> points) {
        if (points == null || points.isEmpty()) {
            return null;
        }
        List<LatLng> pointList = new ArrayList<>();
        for (com.amap.api.maps.model.LatLng latLng : points) {
            pointList.add(convertLatLng(latLng));
        }
        return pointList;
    }

}
