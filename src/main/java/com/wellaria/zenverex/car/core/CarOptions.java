/*
 * Holds the settings a CarManager reads: car count bounds, a default or custom icon, the value
 * used for the square around the center, the scene that selects route search, whether screen
 * points are used, the screen insets, the listener and a zoom level. Setters return the options
 * for chaining, except setZoomLevel.
 */
package com.wellaria.zenverex.car.core;

import android.graphics.Rect;

import com.wellaria.zenverex.car.R;
import com.wellaria.zenverex.map.model.BitmapDescriptor;
import com.wellaria.zenverex.map.model.BitmapDescriptorFactory;

/**
 * 周边运力配置项
 */
public class CarOptions {

    /**
     * 周边渲染的最大数量
     */
    private int maxCount = 5;
    /**
     * 周边渲染的最小数量
     */
    private int minCount = 2;
    /**
     * CarManager passes this, with the center, to CarLatLngUtils.getSquareCorners whenever screen
     * corners are not used.
     */
    private int duration = 600;
    /**
     * 显示的图标
     */
    private BitmapDescriptor icon;
    /**
     * 使用场景 用于算路的时候
     */
    private CarScene scene;

    /**
     * 是否使用地理围栏，可视化区域，屏幕的点
     */
    private boolean useScreenPoints = true;

    /***
     * 渲染的围栏，为空则整个可视屏幕
     */
    private Rect visibleRect;

    /**
     * 与视图一致的图片
     */
    private CustomImage customImage;

    /**
     * 周边运力的回调事件
     */
    private ICarListener listener;

    /**
     * Null unless set; handed to each MoveCar unchanged.
     */
    private Float zoomLevel;

    public int getMinCarCount() {
        // Min and max swap when set the wrong way round: minCount 7 with maxCount 3 gives 3 here
        // and 7 from getMaxCarCount.
        return Math.min(minCount, maxCount);
    }

    public BitmapDescriptor getIcon() {
        // The bundled car drawable is used whenever no icon has been set.
        return icon == null ? BitmapDescriptorFactory.fromResource(R.drawable.mbsp_ic_car) : icon;
    }

    public int getMaxCarCount() {
        return Math.max(minCount, maxCount);
    }

    public CarOptions setMinCount(int minCount) {
        this.minCount = minCount;
        return this;
    }

    public ICarListener getListener() {
        return listener;
    }

    public CarOptions setListener(ICarListener listener) {
        this.listener = listener;
        return this;
    }

    public CarOptions setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public CarOptions setScene(CarScene scene) {
        this.scene = scene;
        return this;
    }

    public CarOptions setCustomImage(CustomImage customImage) {
        this.customImage = customImage;
        return this;
    }

    public CarOptions setUseScreenPoints(boolean useScreenPoints) {
        this.useScreenPoints = useScreenPoints;
        return this;
    }


    public Float getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(Float zoomLevel) {
        this.zoomLevel = zoomLevel;
    }


    public CarOptions setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public CustomImage getCustomImage() {
        return customImage;
    }

    public boolean isUseScreenPoints() {
        return useScreenPoints;
    }

    public CarScene getScene() {
        return scene;
    }

    public int getDuration() {
        return duration;
    }

    public Rect getVisibleRect() {
        // CarManager reads this as insets from each screen edge, not as a rectangle on screen.
        return visibleRect;
    }
}
