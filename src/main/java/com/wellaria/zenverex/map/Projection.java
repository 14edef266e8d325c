/*
 * Converts between map coordinates and screen pixels by forwarding each call to a
 * PointLatLngConverter supplied at construction. When that converter is null, every method returns
 * null rather than throwing, so callers must check results.
 */
package com.wellaria.zenverex.map;

import android.graphics.Point;

import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.model.LatLngBounds;
import com.wellaria.zenverex.map.interfaces.PointLatLngConverter;

/**
 * 地理坐标系中的经纬度坐标与屏幕像素坐标的变换。
 */
public class Projection {

    /**
     * May be null; it is set only by the constructor and never replaced.
     */
    private PointLatLngConverter delegate;

    public Projection(PointLatLngConverter point) {
        delegate = point;
    }


    /**
     * 将经纬度坐标转换成屏幕像素坐标。
     *
     * @param latlng 要转换的经纬度坐标
     * @return 经纬度坐标对应地图上位置的屏幕像素坐标
     */
    public Point toScreenLocation(LatLng latlng) {
        if (delegate != null) {
            return delegate.toScreenLocation2(latlng);
        }
        return null;
    }

    /**
     * 将屏幕像素坐标转换成地理经纬度坐标。
     *
     * @param point 屏幕上的点
     * @return 屏幕像素坐标对应地理位置的经纬度坐标
     */
    public LatLng fromScreenLocation(Point point) {
        if (delegate != null) {
            return delegate.fromScreenLocation2(point);
        }
        return null;
    }

    /**
     * 返回当前地图的经纬度范围（即当前屏幕可视区域的经纬度范围）。
     */
    public LatLngBounds getMapBounds() {
        if (delegate != null) {
            return delegate.getVisibleBounds();
        }
        return null;
    }
}
