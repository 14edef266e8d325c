/*
 * Contract for the pick-up point selection map page, built on the business lifecycle interface. A
 * host calls init with view options and a delegate, then drives the map through the move, reset,
 * height, city list and scene methods.
 */
package com.wellaria.zenverex.xluser.pick;

import android.view.MotionEvent;

import com.wellaria.zenverex.xlmap.common.base.IBusinessLifecycle;
import com.wellaria.zenverex.xlmap.common.model.Stop;
import com.wellaria.zenverex.xlmap.pick.PickMapPage;
import com.wellaria.zenverex.xluser.model.OpenCityEntity;

import java.util.List;

/**
 * 上车点接口
 */
public interface IXLUserPickSelect extends IBusinessLifecycle {

    /**
     * Names the page class that provides this contract.
     */
    Class IMPLEMENT_CLASS = PickMapPage.class;

    /**
     * Scene values for updateBusinessScene. The recommend service sends type pickup only for
     * BUSINESS_SCENE_DEFAULT and treats any other value as a drop-off or path scene.
     */
    int BUSINESS_SCENE_DEFAULT = 0;
    int BUSINESS_SCENE_SF = 1;


    void init(XLUserPickSelectOptions options, IXLUserPickSelectDelegate delegate);

    void moveMapToPoiSearchAddress(int scene, Stop stop);

    void setOnMapTouchListener(OnTouchListener onTouchListener);

    interface OnTouchListener {
        boolean onTouch(MotionEvent event);
    }

    void updateVisibleMapHeight(int height);

    void clickBtnToCurrentLocation(int scene);

    void updateOpenCityList(List<OpenCityEntity> openCityList, List<OpenCityEntity> atWhiteAddressCityList);

    void moveMapToCityCenterLatLon(double lat, double lng);

    void onUserGrantedLocationPermission();

    void resetMapToCurrentLocation();

    void updateBusinessScene(int businessScene);
}
