/*
 * Converts between geographic coordinates and screen points for a CoreView, and reports the
 * visible region as bounds. Screen points from the engine go through SizeUtil.dpToPx before they
 * become Android Points, and incoming pixel points go through SizeUtil.pxToDp before the engine
 * sees them. Each method returns null when the view, its input or the engine's result is missing.
 */
package com.wellaria.zenverex.map.delegate.hmap;

import android.graphics.Point;
import android.graphics.PointF;

import cn.zenverex.map.engine.core.view.CCameraPosition;
import cn.zenverex.map.engine.core.view.CCoordinate;
import cn.zenverex.map.engine.core.view.CScreenPoint;
import cn.zenverex.map.engine.core.view.CoreView;

import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.model.LatLngBounds;
import com.wellaria.zenverex.map.common.util.SizeUtil;
import com.wellaria.zenverex.map.convert.HllConvertHmap;
import com.wellaria.zenverex.map.convert.HmapConvertHll;
import com.wellaria.zenverex.map.interfaces.PointLatLngConverter;

/**
 * 地图对象到屏幕坐标转化
 */
public class HmapProjectionDelegate implements PointLatLngConverter {

    private final CoreView view;

    public HmapProjectionDelegate(CoreView coreView) {
        view = coreView;
    }

    @Override
    public Point toScreenLocation2(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        if (view == null) {
            return null;
        }
        final CScreenPoint screenPoint = view.convertScreenPointFromCoordinate(HllConvertHmap.toCLatLng(latLng), 1);
        // Each axis is converted on its own. A missing engine point gives null rather than the
        // origin.
        if (screenPoint != null && screenPoint.getScreenPoint() != null) {
            return new Point(SizeUtil.dpToPx(screenPoint.getScreenPoint().x), SizeUtil.dpToPx(screenPoint.getScreenPoint().y));
        }
        return null;
    }

    @Override
    public LatLng fromScreenLocation2(Point point) {
        if (point == null || view == null) {
            return null;
        }
        PointF pointF = new PointF(SizeUtil.pxToDp(point.x), SizeUtil.pxToDp(point.y));
        final CCoordinate cCoordinate = view.convertCoordinateFromScreenPoint(pointF);
        return cCoordinate != null ? HmapConvertHll.toLatLng(cCoordinate.getCoordinate()) : null;
    }

    @Override
    public LatLngBounds getVisibleBounds() {
        if (view == null) {
            return null;
        }

        // Bounds come from the camera's target and scale level rather than straight from the view.
        // Without a camera position the result is null.
        final CCameraPosition cameraPosition = view.getCameraPosition();
        if (cameraPosition == null) {
            return null;
        }

        return HmapConvertHll.toLatLngBounds(
                view.getMapBounds(
                        cameraPosition.getTargetPosition(),
                        1,
                        cameraPosition.getScaleLevel()
                )
        );
    }
}
