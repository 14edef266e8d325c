// Stand-in for the in-house map engine (cn.zenverex.map.engine, native renderer): keeps the state the map code gives it and answers from it.
package cn.zenverex.map.engine.core.view;

public class CPolygon extends COverlay {
    private CPath path;
    private float zIndex;
    private float strokeWidth;
    private int strokeColor;
    private int fillColor;
    private int level;

    private CPolygon(CPath path) {
        this.path = path;
    }

    public static CPolygon create(CPath path, int coordinateType) {
        return path == null ? null : new CPolygon(path);
    }

    public void setCoordinates(CPath path, int coordinateType) {
        if (path != null) {
            this.path = path;
        }
    }

    public CPath getCoordinates() {
        return path;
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

    public int getFillColor() {
        return fillColor;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
