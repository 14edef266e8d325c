// Stand-in for the in-house map engine (cn.zenverex.map.engine, native renderer): keeps the state the map code gives it and answers from it.
package cn.zenverex.map.engine.core.view;

public class CCircle extends COverlay {
    private CLatLng center;
    private double radius;
    private float zIndex;
    private float strokeWidth;
    private int strokeColor;
    private int fillColor;

    private CCircle(CLatLng center, double radius) {
        this.center = center;
        this.radius = radius;
    }

    /** radius in metres */
    public static CCircle create(CLatLng center, int coordinateType, double radius) {
        return center == null ? null : new CCircle(center, radius);
    }

    public void setCenter(CLatLng center, int coordinateType) {
        if (center != null) {
            this.center = center;
        }
    }

    public CLatLng getCenter() {
        return center;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public double getRadius() {
        return radius;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    /** the fill is one colour, so its centre colour is the fill colour */
    public int getFillCenterColor() {
        return fillColor;
    }
}
