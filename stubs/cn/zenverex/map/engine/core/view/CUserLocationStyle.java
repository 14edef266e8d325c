// Stand-in for the in-house map engine (cn.zenverex.map.engine, native renderer): keeps the state the map code gives it and answers from it.
package cn.zenverex.map.engine.core.view;

import android.util.SparseArray;

public class CUserLocationStyle {
    private boolean visible;
    private boolean accuracyCircleVisible;
    private boolean compassVisible;
    private final SparseArray<CUserAsset> assets = new SparseArray<>();
    private int strokeColor;
    private int fillColor;
    private float strokeWidth;
    private int userLocationMode;

    public static CUserLocationStyle create() {
        return new CUserLocationStyle();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setAccuracyCircleVisible(boolean visible) {
        this.accuracyCircleVisible = visible;
    }

    public boolean getAccuracyCircleVisible() {
        return accuracyCircleVisible;
    }

    public void setCompassVisible(boolean visible) {
        this.compassVisible = visible;
    }

    public boolean getCompassVisible() {
        return compassVisible;
    }

    public void setUserAsset(int slot, CUserAsset asset) {
        assets.put(slot, asset);
    }

    public CUserAsset getUserAsset(int slot) {
        return assets.get(slot);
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

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setUserLocationMode(int mode) {
        this.userLocationMode = mode;
    }

    public int getUserLocationMode() {
        return userLocationMode;
    }
}
