package com.wellaria.zenverex.map.interfaces;

/**
 * The logo and zoom position constants overlap: 0 and 1 are used by both sets. A wrong constant
 * passed to a setter still compiles, because both take a plain int.
 */
public interface IUiSetting {

    /**
     * Logo positions 0 to 2, for setLogoPosition and getLogoPosition.
     */
    public static final int LOGO_POSITION_BOTTOM_LEFT = 0;
    public static final int LOGO_POSITION_BOTTOM_CENTER = 1;
    public static final int LOGO_POSITION_BOTTOM_RIGHT = 2;
    /**
     * Zoom control positions 0 to 1, for setZoomPosition and getZoomPosition.
     */
    public static final int ZOOM_POSITION_RIGHT_CENTER = 0;
    public static final int ZOOM_POSITION_RIGHT_BUTTON = 1;

    /**
     * 为地图设置是否开启缩放手势
     * @param enabled 控制是否开启缩放手势
     */
    public void setZoomGesturesEnabled(boolean enabled);

    /**
     * 控制缩放控件位置
     *
     * @param position ZOOM_POSITION_RIGHT_CENTER|ZOOM_POSITION_RIGHT_BUTTON
     */
    public void setZoomPosition(int position);

    /**
     * 修改LOGO位置
     * @param position LOGO_POSITION_BOTTOM_LEFT|LOGO_POSITION_BOTTOM_CENTER|LOGO_POSITION_BOTTOM_RIGHT
     */
    public void setLogoPosition(int position);

    /**
     * 相对地图主窗口，修改Logo距底部边距，单位像素
     * @param marginHeight 底部边距，单位像素
     */
    public void setLogoBottomMargin(int marginHeight);

    /**
     * 为地图设置是否开启指南针。
     * @param enabled 控制是否开启指南针
     */
    public void setCompassEnabled(boolean enabled);

    /**
     * 为地图设置是否开启所有op手势
     * @param enabled 控制是否开启op手势
     */
    public void setAllGesturesEnabled(boolean enabled);

    /**
     * 为地图设置是否开启op滚动手势
     * @param enabled 控制是否开启滚动手势
     */
    public void setScrollGesturesEnabled(boolean enabled);

    /**
     * 为地图设置是否开启op旋转手势
     * @param enabled 控制是否开启旋转手势
     */
    public void setRotateGesturesEnabled(boolean enabled);

    /**
     * 为地图设置是否开启op俯仰手势
     *
     * @param enabled 控制是否开启俯仰手势
     */
    public void setTiltGesturesEnabled(boolean enabled);

    /**
     * 为地图设置是否开启op精度圈，比例尺的可见性
     * @param enabled 控制是否开启op精度圈，比例尺的可见性
     */
    public void setScaleControlsEnabled(boolean enabled);

    /**
     * 获取LOGO 位置
     * @return LOGO 位置
     */
    public int getLogoPosition();

    /**
     * 获取指南针是否可用
     * @return true可用 ，false不可用
     */
    public boolean isCompassEnabled();

    /**
     * 获取缩放按钮是否可见
     * @return true可见 ，false不可见
     */
    public boolean isZoomControlsEnabled();

    /**
     * 获取缩放按钮位置
     * @return ZOOM_POSITION_RIGHT_CENTER|ZOOM_POSITION_RIGHT_BUTTON
     */
    public int getZoomPosition();

    /**
     * 为地图设置是否开启op缩放按钮的可见性
     *
     * @param enabled 控制是否开启op的缩放按钮
     */
    public void setZoomControlsEnabled(boolean enabled);

    /**
     * 获取缩放手势是否可用
     * @return true可用 ，false不可用
     */
    public boolean isZoomGesturesEnabled();

    /**
     * 获取滚动手势是否可用
     * @return true可用 ，false不可用
     */
    public boolean isScrollGesturesEnabled();

    /**
     * 获取旋转手势是否可用
     * @return true可用 ，false不可用
     */
    boolean isRotateGesturesEnabled();

    /**
     * 获取俯仰手势是否可用
     *
     * @return true可用 ，false不可用
     */
    boolean isTiltGesturesEnabled();

    /**
     * 获取op精度圈，比例尺的可见性
     * @return true可见 ，false不可见
     */
    public boolean isScaleControlsEnabled();

    /**
     * 是否以缩放加号为中心缩放
     *
     * @param isZoomInByScreenCenter true为以缩放加号为中心缩放,false为以手势为中心缩放
     */
    public void setZoomInByScreenCenter(boolean isZoomInByScreenCenter);

    /**
     * 将地图手势缩放是否以中心点为中心.
     * @param gestureScaleByViewCenter true为地图手势缩放以中心点为中心
     *                                 false为地图手势缩放不以中心点为中心
     */
    public void setGestureScaleByMapCenter(boolean gestureScaleByViewCenter);
}
