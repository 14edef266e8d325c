// Stand-in for AMap sctx SDK WayPointInfo: one waypoint of a shared ride and the style of its marker.
package com.amap.sctx;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;

public class WayPointInfo {
    private final int type;
    private final String orderId;
    private final LatLng position;
    private Style style;

    public WayPointInfo(int type, String orderId, LatLng position) {
        this.type = type;
        this.orderId = orderId;
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public String getOrderId() {
        return orderId;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public Style getStyle() {
        return style;
    }

    public static class Style {
        private BitmapDescriptor icon;
        private float anchorU = 0.5f;
        private float anchorV = 0.5f;

        public Style setIcon(BitmapDescriptor icon) {
            this.icon = icon;
            return this;
        }

        public Style setAnchor(float u, float v) {
            anchorU = u;
            anchorV = v;
            return this;
        }

        public BitmapDescriptor getIcon() {
            return icon;
        }
    }
}
