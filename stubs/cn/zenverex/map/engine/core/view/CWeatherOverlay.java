// Stand-in for the in-house map engine (cn.zenverex.map.engine, native renderer): keeps the state the map code gives it and answers from it.
package cn.zenverex.map.engine.core.view;

public class CWeatherOverlay extends COverlay {
    private final int weatherType;
    private final int level;
    private float zIndex;

    private CWeatherOverlay(int weatherType, int level) {
        this.weatherType = weatherType;
        this.level = level;
    }

    public static CWeatherOverlay create(int weatherType, int level) {
        return new CWeatherOverlay(weatherType, level);
    }

    public int getWeatherType() {
        return weatherType;
    }

    public int getLevel() {
        return level;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public float getZIndex() {
        return zIndex;
    }
}
