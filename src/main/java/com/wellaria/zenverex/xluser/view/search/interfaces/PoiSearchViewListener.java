/*
 * Declares what a search view reports to its host: showing and hiding a progress dialog, cancel,
 * city choice, POI item clicks, address upload, adding a common address and setting the waypoint
 * action code.
 */
package com.wellaria.zenverex.xluser.view.search.interfaces;

import android.os.Bundle;

import com.wellaria.zenverex.xlmap.common.model.Stop;
import com.wellaria.zenverex.xluser.model.PoiObjectBean;

import java.util.List;

public interface PoiSearchViewListener {

    void hideSearchProgressDialog();

    /**
     * @param address 天安门(假)
     * @param cityName 北京市
     */
    void onAddressUploadClick(String name, String address, String cityName, PoiObjectBean[] starPoiInfo);

    void onClickAddCommonAddress(Bundle bundle);
    /**
     * 取消
     */
    void onClickCancelBtn();

    void onClickCityChooseBtn();

    void onClickPoiItem(final int position, List<Stop> data);

    /**
     *
     * @param action value is:0 add /1 pick
     */
    void setWayPointAction(int action);

    void showSearchProgressDialog();
}
