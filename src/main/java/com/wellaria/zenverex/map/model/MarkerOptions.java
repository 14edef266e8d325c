/*
 * Mutable builder for the settings of one map marker: icon, position, anchor, transparency,
 * info-window anchor and offset, rotation, dragging, visibility, flatness, z-order, title and
 * snippet. Each setter stores its argument without any check and returns this, so calls can be
 * chained. Each getter returns the stored field. No method reads another field, so calls can come
 * in any order, and a later call replaces an earlier one. Out-of-range anchors, any alpha, and a
 * null icon or position are all kept exactly as given.
 */
package com.wellaria.zenverex.map.model;

import com.wellaria.zenverex.map.common.model.LatLng;

public class MarkerOptions {

    /**
     * Stays null until icon() is called, and getIcon returns that null.
     */
    private BitmapDescriptor icon;
    /**
     * Stays null until position() is called.
     */
    private LatLng position;
    /**
     * The anchor defaults to (0.5, 1.0): the middle of the horizontal 0-to-1 range and the end of
     * the vertical one.
     */
    private float anchorU = 0.5f;
    private float anchorV = 1.0f;
    /**
     * Defaults to 1.0. alpha() stores any float without clamping it.
     */
    private float alpha = 1.0f;
    /**
     * The info-window anchor defaults to (0, 0), unlike the marker anchor, and stays there until
     * infoWindowAnchor is called.
     */
    private float infoWindowAnchorU;
    private float infoWindowAnchorV;
    /**
     * The offsets are whole numbers and start at 0. setInfoWindowOffset replaces both at once.
     */
    private int infoWindowOffsetX;
    private int infoWindowOffsetY;
    private float rotateAngle;
    private boolean draggable;
    /**
     * Defaults to true, so a marker stays eligible for an info window unless
     * infoWindowEnable(false) is called.
     */
    private boolean infoWindowEnable = true;
    /**
     * Markers start visible. isDraggable and isFlat start false.
     */
    private boolean isVisible = true;
    private boolean isFlat;
    /**
     * Defaults to 0. zIndex() accepts any float, negative values included.
     */
    private float zIndex;
    /**
     * Title and snippet stay null until their setters run.
     */
    private String title;
    private String snippet;

    /**
     * All defaults come from the field initializers, so this constructor has nothing to set.
     */
    public MarkerOptions() {

    }

    /**
     * 设置Marker透明度
     * @param alpha 设置Marker透明度
     */
    public MarkerOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    /**
     * 设置Marker锚点
     *
     * @param anchorU 水平方向点坐标（范围 0到1）
     * @param anchorV 竖直方向点坐标（范围 0到1）
     */
    public MarkerOptions anchor(float anchorU, float anchorV) {
        // Both coordinates are replaced together. Values outside the documented 0-to-1 range are
        // stored unchanged.
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        return this;
    }

    /**
     * 设置Marker可拖动
     *
     * @param draggable 是否可拖动
     */
    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    /**
     * 获取Marker 透明度
     */
    public float getAlpha() {
        return alpha;
    }

    /**
     * 获取Marker 水平锚点
     */
    public float getAnchorU() {
        return anchorU;
    }

    /**
     * 获取Marker 竖直锚点
     */
    public float getAnchorV() {
        return anchorV;
    }

    /**
     * 获取Marker的图标
     */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    /**
     * 获取infoWindow的水平锚点
     */
    public float getInfoWindowAnchorU() {
        return infoWindowAnchorU;
    }

    /**
     * 获取infoWindow的竖直锚点
     */
    public float getInfoWindowAnchorV() {
        return infoWindowAnchorV;
    }

    public int getInfoWindowOffsetX() {
        return infoWindowOffsetX;
    }

    public int getInfoWindowOffsetY() {
        return infoWindowOffsetY;
    }

    /**
     * 获取Marker经纬度
     */
    public LatLng getPosition() {
        return position;
    }

    /**
     * 获取Marker 旋转角度
     */
    public float getRotateAngle() {
        return rotateAngle;
    }

    /**
     * 获取Marker的段落
     */
    public String getSnippet() {
        return snippet;
    }

    /**
     * 获取Marker标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * 获取Marker的Z轴值
     */
    public float getZIndex() {
        return zIndex;
    }

    /**
     * 设置Marker的图标
     *
     * @param icon 图标
     */
    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /**
     * 设置infoWindow的锚点
     *
     * @param infoWindowAnchorU 水平方向坐标点（范围 0到1）
     * @param infoWindowAnchorV 竖直方向坐标点（范围 0到1）
     */
    public MarkerOptions infoWindowAnchor(float infoWindowAnchorU, float infoWindowAnchorV) {
        // The documented 0-to-1 range is not enforced; both values are stored as passed.
        this.infoWindowAnchorU = infoWindowAnchorU;
        this.infoWindowAnchorV = infoWindowAnchorV;
        return this;
    }

    /**
     * 设置Maker点击是是否显示infoWindow
     *
     * @param infoWindowEnable 是否显示infoWindow
     */
    public MarkerOptions infoWindowEnable(boolean infoWindowEnable) {
        this.infoWindowEnable = infoWindowEnable;
        return this;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public boolean isFlat() {
        return isFlat;
    }

    public boolean isInfoWindowEnable() {
        return infoWindowEnable;
    }

    /**
     * 获取Marker 是否可见
     */
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * 设置Marker的坐标
     */
    public MarkerOptions position(LatLng position) {
        // Keeps the same LatLng reference the caller passed; getPosition returns that reference.
        this.position = position;
        return this;
    }

    /**
     * 设置Marker的旋转角度
     */
    public MarkerOptions rotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
        return this;
    }

    /**
     * 设置Marker是否贴地
     */
    public MarkerOptions setFlat(boolean isFlat) {
        // Although it is named like a plain setter, it returns this like the others, so it can sit
        // in the middle of a chain.
        this.isFlat = isFlat;
        return this;
    }

    /**
     * 设置Marker的InfoWindow弹出时的偏移
     *
     * @param infoWindowOffsetX 水平方向偏移
     * @param infoWindowOffsetY 竖直方向偏移
     */
    public MarkerOptions setInfoWindowOffset(int infoWindowOffsetX, int infoWindowOffsetY) {
        // Both offsets are replaced together and kept as ints.
        this.infoWindowOffsetX = infoWindowOffsetX;
        this.infoWindowOffsetY = infoWindowOffsetY;
        return this;
    }

    /**
     * 设置Marker的段落
     */
    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    /**
     * 设置Marker的标题
     */
    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    /**
     * 设置Marker是否可见
     */
    public MarkerOptions visible(boolean isVisible) {
        this.isVisible = isVisible;
        return this;
    }

    /**
     * 设置Marker的z轴索引值
     */
    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }
}
