/*
 * Receives the address page's events: city or POI search navigation, permission prompts and the
 * selected stop.
 */
package com.bellarix.map.xluser.interfaces;

import com.wellaria.zenverex.xlmap.common.model.Stop;

public interface IModifyCallback {

    void clickGoCityPage(Stop curStop);

    void clickGoPoiSearchPage(Stop stop);

    void showLocationPermissionDialog();

    void onSelectAddress(Stop stop);

}
