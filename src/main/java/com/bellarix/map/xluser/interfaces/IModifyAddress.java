/*
 * Declares a map page for changing a stop's address; init hands it the open cities, the current
 * stop and the callback it reports back to.
 */
package com.bellarix.map.xluser.interfaces;

import com.amap.api.maps.model.LatLng;
import com.wellaria.zenverex.xlmap.common.base.IBusinessLifecycle;
import com.wellaria.zenverex.xlmap.common.model.Stop;
import com.wellaria.zenverex.xlmap.pick.PickModifyMapPage;
import com.wellaria.zenverex.xluser.model.OpenCityEntity;

import java.util.List;

public interface IModifyAddress extends IBusinessLifecycle {


    Class IMPLEMENT_CLASS = PickModifyMapPage.class;

    /**
     * Interface fields are implicitly static final, so this layout id is read once, when the
     * interface is first initialized.
     */
    int LAYOUT_ID = PickModifyMapPage.getLayoutId();

    LatLng getCurrentLocation();

    void init(List<OpenCityEntity> openCityEntityList,Stop curStop,IModifyCallback callback);


    void moveMapToAddress(Stop stop);

    void onUserGrantedLocationPermission();

}
