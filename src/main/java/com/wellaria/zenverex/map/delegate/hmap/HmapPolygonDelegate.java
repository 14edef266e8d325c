/*
 * Wraps an engine `CPolygon` built from a list of `LatLng` points. It applies fill, stroke,
 * visibility, z-index and level from a `PolygonOptions`, then adds the polygon to a `CoreView` as
 * an overlay. Setters update the options (when present) and the engine polygon. Getters read from
 * the engine, except `getPoints`, which returns the options list. Stroke width is sent to the
 * engine in dp converted from pixels and converted back on read. A null or empty point list leaves
 * the polygon null, and then every method returns early or returns its default.
 */
package com.wellaria.zenverex.map.delegate.hmap;

import cn.zenverex.map.engine.core.view.CPath;
import cn.zenverex.map.engine.core.view.CPolygon;
import cn.zenverex.map.engine.core.view.CoreView;

import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.util.CollectionUtil;
import com.wellaria.zenverex.map.common.util.SizeUtil;
import com.wellaria.zenverex.map.convert.HllConvertHmap;
import com.wellaria.zenverex.map.interfaces.PolygonDelegate;
import com.wellaria.zenverex.map.model.PolygonOptions;

import java.util.List;

public class HmapPolygonDelegate implements PolygonDelegate {
    private PolygonOptions polygonOptions;
    private final CoreView view;
    /**
     * Null when there were no points; every method guards on it.
     */
    private final CPolygon polygon;

    public HmapPolygonDelegate(CoreView coreView,PolygonOptions options){
        this.view = coreView;
        polygonOptions = options;
        polygon = createPolygon(options);
        // Without a polygon nothing is styled or added, but the options are still kept.
        if (polygon == null) return;
        applyOptions(options);
        // With a null view the polygon is created and styled but never added.
        if(view == null) return;
        view.addOverlay(polygon);
    }

    private CPolygon createPolygon(PolygonOptions options) {
        CPath mCPath = buildPath(options.getPoints());
        if (mCPath == null) {
            return null;
        } else {
            return CPolygon.create(mCPath, 1);
        }
    }

    /**
     * Converts each non-null point and appends it to the engine path, skipping nulls; it always
     * returns true.
     */
    private static boolean addPathPoints(List pathPoints, CPath.Accessor accessor) {
        for(int i = 0; i < pathPoints.size(); ++i) {
            LatLng latLng = (LatLng)pathPoints.get(i);
            if (latLng != null) {
                accessor.addLatLng(HllConvertHmap.toCLatLng(latLng));
            }
        }
        return true;
    }

    private CPath buildPath(final List<LatLng> points) {
        // Returns null for a null or empty list, which makes `createPolygon` return null. The
        // engine pulls the points lazily through the callback.
        return points == null || points.isEmpty() ? null : CPath.create(new CPath.AccessorFunction() {
            @Override
            public boolean convert(CPath.Accessor obj) {
                return addPathPoints(points, obj);
            }

        }, points.size());
    }

    private void applyOptions(PolygonOptions str2Polygon){
        if (polygon == null || str2Polygon == null) return;
        polygonOptions = str2Polygon;
        polygon.setFillColor(polygonOptions.getFillColor());
        polygon.setVisible(polygonOptions.isVisible());
        polygon.setStrokeColor(polygonOptions.getStrokeColor());
        // The pixel width is converted to dp; `getStrokeWidth` converts it back with `dpToPx`.
        polygon.setStrokeWidth(SizeUtil.pxToDp(polygonOptions.getStrokeWidth()));
        polygon.setZIndex(polygonOptions.getZIndex());
        // Only the below-polyline case sets a level (1); otherwise the engine's level is left
        // unchanged.
        if(polygonOptions.isBelowPolyline()){
            polygon.setLevel(1);
        }
    }
    @Override
    public boolean contains(LatLng latLng) {
        return false;
    }

    @Override
    public boolean isVisible() {
        return polygon == null ? false : polygon.getVisible();
    }

    @Override
    public int getFillColor() {
        return polygon == null ? 0 : polygon.getFillColor();
    }

    @Override
    public void clear() {
        if (view != null && polygon != null) {
            // Removes the overlay but keeps the polygon object, so later setters still change it.
            view.removeOverlay(polygon);
        }
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        if (polygon == null) return;
        if(polygonOptions != null){
            polygonOptions.strokeWidth(strokeWidth);
        }
        polygon.setStrokeWidth(SizeUtil.pxToDp(strokeWidth));
    }

    @Override
    public void setFillColor(int fillColor) {
        if(polygon == null) return;
        if(polygonOptions != null){
            polygonOptions.fillColor(fillColor);
        }
        polygon.setFillColor(fillColor);
    }

    @Override
    public void setPoints(List<LatLng> points) {
        if (polygon != null && !CollectionUtil.isEmpty(points)) {
            if(polygonOptions != null){
                // The options list is emptied in place and refilled, so `getPoints` returns the
                // new points.
                polygonOptions.getPoints().clear();
                polygonOptions.addAll(points);
            }
            CPath cPath = buildPath(points);
            polygon.setCoordinates(cPath, 1);
        }

    }

    @Override
    public void setVisible(boolean visible) {
        if(polygon == null) return;
        if(polygonOptions != null){
            polygonOptions.visible(visible);
        }
        polygon.setVisible(visible);
    }

    @Override
    public float getStrokeWidth() {
        return polygon == null ? 0 : SizeUtil.dpToPx(polygon.getStrokeWidth());
    }

    @Override
    public void setAlpha(float alpha) {
        if (polygon == null) {
            return;
        }
        if(polygonOptions != null){
            // The value is stored as the z-index on both the options and the polygon.
            polygonOptions.zIndex(alpha);
        }
        polygon.setZIndex(alpha);
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        if(polygon == null) return;
        if(polygonOptions != null){
            polygonOptions.strokeColor(strokeColor);
        }
        polygon.setStrokeColor(strokeColor);
    }

    @Override
    public List<LatLng> getPoints() {
        if(polygon == null || polygonOptions == null) return null;
        // Points come from the options rather than the engine path.
        return polygonOptions.getPoints();
    }

    @Override
    public int getStrokeColor() {
        return polygon == null ? 0 : polygon.getStrokeColor();
    }

    @Override
    public float getAlpha() {
        // Returns the engine z-index, the same value `getZIndex` returns.
        return polygon == null ? 0 : polygon.getZIndex();
    }

    @Override
    public float getZIndex() {
        return polygon == null ? 0 : polygon.getZIndex();
    }

    @Override
    public void setZIndex(float zIndex) {
        if (polygon == null) return;
        // Only the engine polygon is updated; the options keep their earlier z-index.
        polygon.setZIndex(zIndex);
    }
}
