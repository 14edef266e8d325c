// Stand-in for AMap pickup-spot SDK RecommendSpotOptions: how spots and areas are drawn.
package com.amap.pickupspot;

import com.amap.api.maps.model.BitmapDescriptor;

public class RecommendSpotOptions {
    int textColor;
    int breatheCircleColor;
    float textSize;
    BitmapDescriptor dotIcon;
    int maxBreatheCircleRadius;
    int maxAttachCircleRadius;
    AreaStyle areaStyle;
    boolean areaVisible;

    public RecommendSpotOptions textColor(int color) {
        textColor = color;
        return this;
    }

    public RecommendSpotOptions breatheCircleColor(int color) {
        breatheCircleColor = color;
        return this;
    }

    public RecommendSpotOptions textSize(float size) {
        textSize = size;
        return this;
    }

    public RecommendSpotOptions dotIcon(BitmapDescriptor icon) {
        dotIcon = icon;
        return this;
    }

    public RecommendSpotOptions maxBreatheCircleRadius(int radius) {
        maxBreatheCircleRadius = radius;
        return this;
    }

    public RecommendSpotOptions maxAttachCircleRadius(int radius) {
        maxAttachCircleRadius = radius;
        return this;
    }

    public RecommendSpotOptions areaStyle(AreaStyle style) {
        areaStyle = style;
        return this;
    }

    public RecommendSpotOptions areaVisible(boolean visible) {
        areaVisible = visible;
        return this;
    }
}
