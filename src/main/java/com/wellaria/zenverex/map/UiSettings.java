package com.wellaria.zenverex.map;

import com.wellaria.zenverex.map.interfaces.IUiSetting;

/**
 * 定义地图SDK界面相关设置的接口
 */
public class UiSettings {

    /**
     * Must be non-null for every method except setLogoBottomMargin, which alone checks it. All
     * others dereference it directly.
     */
    private IUiSetting setting;

    /**
     * Holds no state of its own. Getters reflect whatever the wrapped setting currently reports,
     * including changes made elsewhere.
     */
    public UiSettings(IUiSetting setting) {
        this.setting = setting;
    }

    /**
     * 获取当前Logo的位置。
     */
    public int getLogoPosition() {
        return setting.getLogoPosition();
    }

    /**
     * 获取缩放按钮的位置。
     */
    public int getZoomPosition() {
        return setting.getZoomPosition();
    }

    /**
     * 获取指南针图层是否启用。
     *
     * @return true启用，false 禁用。
     */
    public boolean isCompassEnabled() {
        return setting.isCompassEnabled();
    }

    /**
     * 获取旋转手势是否可用。
     *
     * @return true可用，false不可用。
     */
    public boolean isRotateGesturesEnabled() {
        return setting.isRotateGesturesEnabled();
    }

    /**
     * 获取比例尺控件是否启用。
     *
     * @return true启用，false禁用。
     */
    public boolean isScaleControlsEnabled() {
        return setting.isScaleControlsEnabled();
    }

    /**
     * 获取拖动手势是否可用。
     *
     * @return true可用，false不可用。
     */
    public boolean isScrollGesturesEnabled() {
        return setting.isScrollGesturesEnabled();
    }

    /**
     * @return true可用，false不可用
     */
    public boolean isTiltGesturesEnabled() {
        return setting.isTiltGesturesEnabled();
    }

    /**
     * 获取缩放按钮是否启用。
     *
     * @return true启用，false禁用。
     */
    public boolean isZoomControlsEnabled() {
        return setting.isZoomControlsEnabled();
    }

    /**
     * 获取缩放手势是否可用。
     *
     * @return true可用，false不可用。
     */
    public boolean isZoomGesturesEnabled() {
        return setting.isZoomGesturesEnabled();
    }

    /**
     * 控制是否同时使能所有的手势。
     *
     * @param enabled true使能所有手势，false失能所有手势。
     */
    public void setAllGesturesEnabled(boolean enabled) {
        setting.setAllGesturesEnabled(enabled);
    }

    /**
     * 设置指南针是否启用。
     *
     * @param enabled true启用，false禁用。
     */
    public void setCompassEnabled(boolean enabled) {
        setting.setCompassEnabled(enabled);
    }

    /**
     * 设置地图Scaling手势的目标点是否为地图中心点。
     *
     * @param enable true为目标点为地图中心点，false为doubleTapPoint
     */
    public void setGestureScaleByMapCenter(boolean enable) {
        setting.setGestureScaleByMapCenter(enable);
    }

    /**
     * Silently does nothing when no setting is wrapped.
     */
    public void setLogoBottomMargin(int margin) {
        if (setting != null) {
            setting.setLogoBottomMargin(margin);
        }
    }

    /**
     * 设置Logo位置，默认底部居左。
     * 默认底部居左：Logo在屏幕左下角。
     * 底部居中：Logo在屏幕底部中间。
     * 底部居右：Logo在屏幕右下角。
     *
     * @param position Logo的位置, 取值范围：
     *                 LOGO_POSITION_BOTTOM_LEFT: 底部居左，默认。
     *                 LOGO_POSITION_BOTTOM_CENTER: 底部居中。
     *                 LOGO_POSITION_BOTTOM_RIGHT: 底部居右。
     */
    public void setLogoPosition(int position) {
        // The position is passed through unchecked, so any validation of the allowed values is
        // left to the wrapped setting.
        setting.setLogoPosition(position);
    }

    /**
     * 设置地图内，旋转手势是否启用。
     *
     * @param enabled true启用，false禁用。
     */
    public void setRotateGesturesEnabled(boolean enabled) {
        setting.setRotateGesturesEnabled(enabled);
    }

    /**
     * 设置比例尺控件是否启用。（不适用于高德）
     *
     * @param enabled true启用，false禁用。
     */
    public void setScaleControlsEnabled(boolean enabled) {
        setting.setScaleControlsEnabled(enabled);
    }

    /**
     * 设置拖动手势是否启用。
     *
     * @param enabled true启用，false禁用。
     */
    public void setScrollGesturesEnabled(boolean enabled) {
        setting.setScrollGesturesEnabled(enabled);
    }

    /**
     * 控制俯视地图时 手势是否可用 。
     *
     * @param enabled true可用，false不可用
     */
    public void setTiltGesturesEnabled(boolean enabled) {
        setting.setTiltGesturesEnabled(enabled);
    }

    /**
     * 设置缩放按钮是否启用。
     *
     * @param enabled true启用，false禁用。
     */
    public void setZoomControlsEnabled(boolean enabled) {
        setting.setZoomControlsEnabled(enabled);
    }

    /**
     * 设置缩放手势是否启用。（不适用于高德）
     *
     * @param enabled true启用，false禁用。
     */
    public void setZoomGesturesEnabled(boolean enabled) {
        setting.setZoomGesturesEnabled(enabled);
    }

    /**
     * 是否根据屏幕中心点缩放级别，默认为true，不建议使用false
     * @param enable 默认true
     */
    public void setZoomInByScreenCenter(boolean enable) {
        setting.setZoomInByScreenCenter(enable);
    }

    /**
     * 设置缩放按钮的位置；默认底部居右。
     * 底部居右：缩放按钮在屏幕右下角。
     * 底部居左：缩放按钮在屏幕左下角。
     *
     * @param position 缩放按钮的位置
     */
    public void setZoomPosition(int position) {
        // The position is forwarded unchecked, like the logo position. Accepted values depend on
        // the wrapped setting.
        setting.setZoomPosition(position);
    }
}
