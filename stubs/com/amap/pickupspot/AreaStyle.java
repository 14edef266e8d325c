// Stand-in for AMap pickup-spot SDK AreaStyle: fill, stroke colour and width of a station area.
package com.amap.pickupspot;

public class AreaStyle {
    int fillColor;
    int strokeColor;
    float strokeWidth;

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }
}
