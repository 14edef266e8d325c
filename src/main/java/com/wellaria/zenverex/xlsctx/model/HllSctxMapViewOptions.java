/*
 * Configures the map view: line style, navigation bottom view, vehicle, default center point and
 * per-scene margins. The constructor selects the traffic line style and stores a default margin
 * for the confirm-order page, built from 120, 50, 100 and 100 dp converted to pixels by
 * DeviceUtils. Other scenes have no margin until addMarginConfig is called.
 */
package com.wellaria.zenverex.xlsctx.model;

import android.view.View;

import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.xlcommon.util.DeviceUtils;
import com.wellaria.zenverex.xlsctx.view.MarginEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * 地图配置类
 */


public class HllSctxMapViewOptions {

    /**
     * Values for mLineType; setLineType stores any int without checking it against these two.
     */
    public static final int LINE_STYLE_TRAFFIC = 0;
    public static final int LINE_STYLE_ARC = 1;


    private final Map<MarginEnum,HllMarginModel> mMarginMap ;
    private View mNaviBottomView;
    private HllVehicleInfo mVehicleInfo;
    private int mLineType;
    private LatLng mDefaultCenterPoint;

    public HllSctxMapViewOptions() {
        mLineType = LINE_STYLE_TRAFFIC;
        mMarginMap = new HashMap<>(8);
        //设置默认边距
        HllMarginModel defaultMargin = new HllMarginModel(
                DeviceUtils.dp2px(120f), DeviceUtils.dp2px(50f),
                DeviceUtils.dp2px(100f), DeviceUtils.dp2px(100f));
        mMarginMap.put(MarginEnum.CONFIRM_ORDER_PAGE, defaultMargin);
    }

    /**
     * Ignores a null model, so an existing margin cannot be removed this way. A non-null model
     * replaces any earlier one for the same scene, including the confirm-order default.
     */
    public void addMarginConfig(MarginEnum marginEnum, HllMarginModel marginModel) {
        if (marginModel != null) {
            mMarginMap.put(marginEnum, marginModel);
        }
    }

    public LatLng getDefaultCenterPoint() {
        return mDefaultCenterPoint;
    }

    public int getLineType() {
        return mLineType;
    }

    /**
     * Returns null for a scene that was never configured.
     */
    public HllMarginModel getMargin(MarginEnum scene) {
        return mMarginMap.get(scene);
    }

    public View getNaviBottomView() {
        return mNaviBottomView;
    }

    public HllVehicleInfo getVehicleInfo() {
        return mVehicleInfo;
    }

    public void setDefaultCenterPoint(LatLng defaultCenterPoint) {
        mDefaultCenterPoint = defaultCenterPoint;
    }

    public void setLineType(int lineType) {
        mLineType = lineType;
    }

    public void setNaviBottomView(View naviBottomView) {
        mNaviBottomView = naviBottomView;
    }

    public void setVehicleInfo(HllVehicleInfo vehicleInfo) {
        mVehicleInfo = vehicleInfo;
    }
}
