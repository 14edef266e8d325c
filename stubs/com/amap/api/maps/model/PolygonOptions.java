// Stand-in for AMap SDK PolygonOptions: a builder that keeps the outline points and colours.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {
    final List<LatLng> points = new ArrayList<>();
    float strokeWidth = 10f;
    int strokeColor = 0xFF000000;
    int fillColor;
    float zIndex;
    boolean visible = true;

    public PolygonOptions add(LatLng point) {
        if (point != null) points.add(point);
        return this;
    }

    public PolygonOptions addAll(Iterable<LatLng> more) {
        if (more != null) for (LatLng p : more) add(p);
        return this;
    }

    public void setPoints(List<LatLng> list) {
        points.clear();
        if (list != null) points.addAll(list);
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public PolygonOptions strokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public PolygonOptions strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public PolygonOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public PolygonOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolygonOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }
}
