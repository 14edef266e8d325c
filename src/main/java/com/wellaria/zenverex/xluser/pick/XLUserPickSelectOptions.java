/*
 * Fluent holder for the two home views handed to the pick page's init. Each setter returns this so
 * calls can be chained, and a view that is never set stays null.
 */
package com.wellaria.zenverex.xluser.pick;

import com.wellaria.zenverex.xluser.view.HomeAddressView;
import com.wellaria.zenverex.xluser.view.HomeStationSelectView;

public class XLUserPickSelectOptions {
    private HomeAddressView mHomeAddressView;

    public HomeAddressView getHomeAddressView() {
        return mHomeAddressView;
    }

    public XLUserPickSelectOptions setHomeAddressView(HomeAddressView homeAddressView) {
        mHomeAddressView = homeAddressView;
        return this;
    }

    private HomeStationSelectView mHomeStationSelectView;

    public HomeStationSelectView getHomeStationSelectView() {
        return mHomeStationSelectView;
    }

    public XLUserPickSelectOptions setHomeStationSelectView(HomeStationSelectView homeStationSelectView) {
        mHomeStationSelectView = homeStationSelectView;
        return this;
    }
}
