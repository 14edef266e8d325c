/*
 * Chainable configuration for the user-location layer: the mode, a custom icon and its anchor, the
 * accuracy-circle fill and stroke, the z-index, the update interval, and whether the layer is
 * shown. Setters store values without any check; myLocationMode accepts any int, not only the
 * declared mode constants 0, 3, 4, 6 and 7. By default the layer is not shown, the accuracy circle
 * is off, the mode is LOCATION_TYPE_NORMAL, the interval is 1000 and the z-index is 200.
 */
package com.wellaria.zenverex.map.model;

import android.graphics.Color;

public class MyLocationStyle {

    /**
     * 蓝色定位小蓝点
     */
    public static final int LOCATION_TYPE_NORMAL                  = 0;
    /**
     * 指南针模式
     */
    public static final int LOCATION_TYPE_COMPASS                 = 3;
    /**
     * 定位跟随模式
     */
    public static final int LOCATION_TYPE_FOLLOWING               = 4;
    /**
     * 定位跟随模式，不移动到中心点
     */
    public static final int LOCATION_TYPE_FOLLOW_NO_CENTER        = 6;
    /**
     * 定位旋转模式，不移动到中心点
     */
    public static final int LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER = 7;
    /**
     * 定位精度圈填充颜色
     */
    private int mRadiusFillColor = Color.argb(100, 0, 0, 180);
    /**
     * 定位精度圈边框颜色
     */
    private int mStrokeColor = Color.argb(255, 0, 0, 220);
    /**
     * 定位模式
     */
    private int mLocationMode = LOCATION_TYPE_NORMAL;
    /**
     * 定位icon
     */
    private BitmapDescriptor mMyLocationIcon;
    /**
     * 显示定位精准度
     */
    private boolean mAccuracyCircle = false;
    /**
     * 设置是否显示用户位置图层
     */
    private boolean showMyLocation;
    /**
     * 设置定位间隔
     */
    private long mInterval = 1000;

    /**
     * The icon anchor defaults to (0.5, 0.5), the middle on both axes, unlike MarkerOptions, whose
     * vertical default is 1.0.
     */
    private float mAnchorU = 0.5f;

    private float mAnchorV = 0.5f;

    /**
     * Starts at 200 and is replaced only by zIndex().
     */
    private float zIndex = 200f;

    /**
     * Starts at -1, so getStrokeWidth returns a negative width until setStrokeWidth is called.
     */
    private float mStrokeWidth = -1f;

    /**
     * 获取自定义定位蓝点图标横向锚点系数
     */
    public float getAnchorU() {
        return mAnchorU;
    }

    /**
     * 获取自定义定位蓝点图标纵向锚点系数
     */
    public float getAnchorV() {
        return mAnchorV;
    }

    /**
     * 获取定位时间间隔
     */
    public long getInterval() {
        // Returns 1000 until setInterval is called. No unit conversion happens here.
        return mInterval;
    }

    /**
     * 获取用户自定义定位蓝点图标
     */
    public BitmapDescriptor getMyLocationIcon() {
        // Returns null until myLocationIcon has been called.
        return this.mMyLocationIcon;
    }

    /**
     * 获取定位模式
     */
    public int getMyLocationMode() {
        // Returns LOCATION_TYPE_NORMAL (0) until myLocationMode is called, and afterwards whatever
        // int was passed.
        return this.mLocationMode;
    }

    /**
     * 获取精度圈范围填充颜色值
     */
    public int getRadiusFillColor() {
        // Until radiusFillColor is called this returns Color.argb(100, 0, 0, 180): blue at alpha
        // 100 of 255, so partly transparent.
        return this.mRadiusFillColor;
    }

    /**
     * 获取精度圈范围边框颜色值
     */
    public int getStrokeColor() {
        // Until strokeColor is called this returns Color.argb(255, 0, 0, 220): a fully opaque
        // blue.
        return this.mStrokeColor;
    }

    /**
     * 获取精度圈边框宽度
     */
    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    /**
     * 获取蓝点定位精度圈的zIndex
     */
    public float getZIndex() {
        return zIndex;
    }

    /**
     * 获取精度圈是否可见
     */
    public boolean isAccuracyCircleEnable() {
        // False by default, so the circle stays hidden unless setAccuracyCircle(true) is called.
        return this.mAccuracyCircle;
    }

    /**
     * 获取是否显示定位小蓝点
     */
    public boolean isShowMyLocation() {
        // False by default; setShowMyLocation(true) is needed before this reports the layer as
        // shown.
        return showMyLocation;
    }

    /**
     * 设置定位小蓝点 Marker 图标
     */
    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.mMyLocationIcon = icon;
        return this;
    }

    /**
     * 设置定位模式
     *
     * @param locationMode
     * in EnumType{@link MyLocationStyle#LOCATION_TYPE_NORMAL},{@link MyLocationStyle#LOCATION_TYPE_COMPASS},{@link MyLocationStyle#LOCATION_TYPE_FOLLOWING},{@link MyLocationStyle#LOCATION_TYPE_FOLLOW_NO_CENTER},{@link MyLocationStyle#LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER}
     */
    public MyLocationStyle myLocationMode(int locationMode) {
        // Any int is stored, including values that match none of the LOCATION_TYPE constants.
        this.mLocationMode = locationMode;
        return this;
    }

    /**
     * 设置精度圈填充颜色
     */
    public MyLocationStyle radiusFillColor(int fillColor) {
        this.mRadiusFillColor = fillColor;
        return this;
    }

    /**
     * 设置是否显示定位精度圈
     *
     * @param accuracyCircle 是否显示
     */
    public MyLocationStyle setAccuracyCircle(boolean accuracyCircle) {
        this.mAccuracyCircle = accuracyCircle;
        return this;
    }

    /**
     * 设置自定义定位蓝点图标锚点系数
     *
     * @param anchorU 横向锚点系数
     * @param anchorV 纵向锚点系数
     */
    public MyLocationStyle setAnchor(float anchorU, float anchorV) {
        // Both anchor values are replaced together, with no range check.
        mAnchorU = anchorU;
        mAnchorV = anchorV;
        return this;
    }

    /**
     * 设置定位间隔
     *
     * @param interval 定位间隔
     */
    public MyLocationStyle setInterval(long interval) {
        // Zero and negative intervals are stored as given.
        this.mInterval = interval;
        return this;
    }

    /**
     * 显示定位小蓝点
     *
     * @param showMyLocation 是否显示
     */
    public MyLocationStyle setShowMyLocation(boolean showMyLocation) {
        this.showMyLocation = showMyLocation;
        return this;
    }

    public MyLocationStyle setStrokeWidth(float strokeWidth) {
        // Any float is accepted, including -1 or other negative values.
        this.mStrokeWidth = strokeWidth;
        return this;
    }

    /**
     * 设置边框颜色值
     */
    public MyLocationStyle strokeColor(int color) {
        this.mStrokeColor = color;
        return this;
    }

    /**
     * 设置蓝点定位精度圈的zIndex
     *
     * @param zIndex zIndex值
     */
    public MyLocationStyle zIndex(float zIndex) {
        // This is the value getZIndex returns; the default of 200 is lost once this is called.
        this.zIndex = zIndex;
        return this;
    }


}
