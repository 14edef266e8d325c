package com.wellaria.zenverex.map.model;

import com.wellaria.zenverex.map.common.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder for polygon options. setIsBelowPolyline returns void, so it ends a setter chain.
 */
public class PolygonOptions {

    /**
     * The default stroke width is 10.
     */
    private float mStrokeWidth = 10;
    /**
     * -1 is 0xFFFFFFFF as an ARGB int, which is opaque white. The fill colour below uses the same
     * default.
     */
    private int mStrokeColor = -1;
    private int mFillColor = -1;
    private float mZIndex = 0.0f;
    private boolean mIsVisible = true;
    private boolean mIsBelowPolyline = false;
    private List<LatLng> mPoints = new ArrayList<>();

    /**
     * 追加一个顶点
     *
     * @param latLng 顶点经纬度 {@link LatLng}
     * @return PolygonOptions对象
     */
    public PolygonOptions add(LatLng latLng) {
        // Null points and duplicate points are appended as given.
        this.mPoints.add(latLng);
        return this;
    }

    /**
     * 添加多个可绘制多边形的点
     *
     * @param list 由一系列{@link LatLng}组成的 {@link java.util.List}
     * @return PolygonOptions对象
     */
    public PolygonOptions addAll(List<LatLng> list) {
        // ArrayList.addAll throws NullPointerException when list is null. The list's elements are
        // copied in, but the LatLng objects inside are shared, not copied.
        this.mPoints.addAll(list);
        return this;
    }

    /**
     * 设置多边形的颜色值，构建颜色值请使用{@code Color.argb}
     *
     * @param color int类型颜色值
     * @return PolygonOptions对象
     */
    public PolygonOptions fillColor(int color) {
        this.mFillColor = color;
        return this;
    }

    /**
     * 获取多边形的填充颜色
     *
     * @return 填充的颜色值
     */
    public int getFillColor() {
        return this.mFillColor;
    }

    /**
     * 获取多边形的绘制点集合
     *
     * @return 点集合
     */
    public List<LatLng> getPoints() {
        // Returns the internal list itself. Changes made by the caller change these options.
        return this.mPoints;
    }

    /**
     * 获取多边形的边框颜色
     *
     * @return 边框颜色值 int类型
     */
    public int getStrokeColor() {
        return this.mStrokeColor;
    }

    /**
     * 获取多边形的边框宽度
     */
    public float getStrokeWidth() {
        return this.mStrokeWidth;
    }

    /**
     * 获取多边形的ZIndex值
     *
     * @return 多边形的ZIndex
     */
    public float getZIndex() {
        return this.mZIndex;
    }

    /**
     * 获取多边形是否在折线下方
     *
     * @return 是否在折线下方
     */
    public boolean isBelowPolyline() {
        return mIsBelowPolyline;
    }

    /**
     * 获取多边形是否可见
     *
     * @return {@code true} 可见 {@code false} 不可见
     */
    public boolean isVisible() {
        return this.mIsVisible;
    }

    /**
     * 设置多边形在折线下方
     *
     * @param isBelowPolyline 是否在折线下方
     */
    public void setIsBelowPolyline(boolean isBelowPolyline) {
        this.mIsBelowPolyline = isBelowPolyline;
    }

    /**
     * 设置多边形的边框颜色, int类型颜色值, 构建颜色值请使用{@code Color.argb}
     *
     * @param color int类型颜色值
     * @return PolygonOptions对象
     */
    public PolygonOptions strokeColor(int color) {
        this.mStrokeColor = color;
        return this;
    }

    /**
     * 设置多边形的边框宽度
     *
     * @param width 边框宽度
     * @return PolygonOptions对象
     */
    public PolygonOptions strokeWidth(float width) {
        this.mStrokeWidth = width;
        return this;
    }

    /**
     * 设置多边形是否可见
     *
     * @param visible {@code true} 可见 {@code false} 不可见
     * @return PolygonOptions对象
     */
    public PolygonOptions visible(boolean visible) {
        this.mIsVisible = visible;
        return this;
    }

    /**
     * 设置多边形的Z轴
     *
     * @param zIndex Z轴值
     * @return PolygonOptions对象
     */
    public PolygonOptions zIndex(float zIndex) {
        this.mZIndex = zIndex;
        return this;
    }


}
