/*
 * Holds map display settings that a caller fills through chained calls, each of which stores one
 * value and returns the same object; map code later reads them back through the getters. Nothing
 * is checked or derived, except padding and the default camera, which are built into a Rect and a
 * CameraPosition from raw numbers. Any setting that is never set stays null or false.
 */
package com.wellaria.zenverex.mb.options;

import android.graphics.Rect;

import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.model.CameraPosition;

/**
 * 地图属性:
 * 1. 是否绘制到店上限区域
 * 2. 是否在订单详情页
 */
public class MapOptions {
    /**
     * 是否使用自定义底图
     */
    private boolean isNeedCustomMap;
    /**
     * 是否绘制到店上限区域
     */
    private boolean isDrawControlZone = false;

    /**
     * 是否在订单详情页
     */
    private boolean isInOrderDetail = false;

    /**
     * 是否显示定位
     */
    private boolean showLocation;
    /**
     * 地图padding
     */
    private Rect padding;
    /**
     * 自定义样式
     */
    private String  customStyle;
    /**
     * 默认的地图指定位置功能
     */
    private CameraPosition defaultCameraPosition;

    /**
     * Packs the four edge insets into one Rect in left, top, right, bottom order and replaces any
     * earlier padding; getPadding returns null until this is called.
     */
    public MapOptions bestViewPadding(int left, int top, int right, int bottom) {
        padding = new Rect(left, top, right, bottom);
        return this;
    }

    public MapOptions customStyle(String customStyle) {
        this.customStyle = customStyle;
        return this;
    }

    /**
     * 设置默认视角（LatLng，缩放级别，视角俯视，视角水平旋转角度）
     *
     * @param latLng         指定的经纬度
     * @param zoom           缩放级别
     * @param tilt           视角俯视
     * @param bearing        视角水平旋转角度
     */
    public MapOptions defaultCamera(LatLng latLng, float zoom, float tilt, float bearing) {
        // Each call builds a new CameraPosition from all four values, so a later call replaces the
        // whole default view rather than single parts of it; getDefaultCameraPosition stays null
        // if this is never called.
        defaultCameraPosition = new CameraPosition(latLng, zoom, tilt, bearing);
        return this;
    }


    public String getCustomStyle() {
        return customStyle;
    }

    public CameraPosition getDefaultCameraPosition() {
        return defaultCameraPosition;
    }

    public Rect getPadding() {
        return padding;
    }


    public boolean isDrawControlZone() {
        return isDrawControlZone;
    }

    /**
     * 判断是否在订单详情页使用
     */
    public boolean isInOrderDetail() {
        return isInOrderDetail;
    }

    /**
     * 判断是否使用自定义底图
     */
    public boolean isNeedCustomMap() {
        return isNeedCustomMap;
    }

    public boolean isShowLocation() {
        return showLocation;
    }

    public MapOptions needCustomMap(boolean needCustomMap) {
        isNeedCustomMap = needCustomMap;
        return this;
    }

    /**
     * 是否绘制到店上限区域
     */
    public MapOptions setDrawControlZone(boolean drawControlZone) {
        isDrawControlZone = drawControlZone;
        return this;
    }

    /**
     * 是否在订单详情页使用
     */
    public MapOptions setInOrderDetail(boolean isInOrderDetail) {
        this.isInOrderDetail = isInOrderDetail;
        return this;
    }

    public MapOptions showLocation(boolean showLocation) {
        this.showLocation = showLocation;
        return this;
    }

}
