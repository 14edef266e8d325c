/*
 * Top-level helpers that report home-page and personal-center events. Each one creates a
 * HomeSensor.Builder, adds its parameters, names the event in build and calls track right away.
 * Nullable inputs are replaced with "" or 0.0, so no parameter value passed here is null.
 */
package com.bellarix.user.view.new_homepage

import android.text.TextUtils
import com.wellaria.zenverex.xlmap.address.CommonAddressApi
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.base.sensor.HomeSensor

/**
 * A stop with no latLonGcj is sent as "0.0,0.0". A null poiId or poiType is sent as "".
 */
fun trackPoiExposure(poi: Stop, orderType: String) {
    // The saved-address count is read at the moment of each call, so it reflects the current saved
    // addresses.
    val commonAddressCount =
        CommonAddressApi.getCommonAddressApi().commonAddressCount
    HomeSensor.Builder()
        .putParams("order_type", orderType)
        .putParams("page_exposure", "首页曝光")
        .putParams("poi_source", "amap")
        .putParams("poi_id", poi.poiId ?: "")
        .putParams("poi_name", poi.name)
        .putParams("poi_type", poi.poiType ?: "")
        .putParams("poi_coordinates", "${poi.latLonGcj?.latitude ?: 0.0},${poi.latLonGcj?.longitude ?: 0.0}")
        .putParams("savedaddr_number", commonAddressCount)
        .build("homepage_expo")
        .track()
}

fun trackHomeTabExposure(tab: String?, tabSign: String?) {
    // A null tab sends no event at all.
    tab ?: return
    HomeSensor.Builder()
        .putParams("home_tab", listOf(tab))
        .apply {
            // tab_sign is added only when tabSign has text. For example, tab "car" with sign "new"
            // gives "car-new".
            if(!tabSign.isNullOrEmpty() && !TextUtils.isEmpty(tabSign)) {
                putParams("tab_sign", tab + "-" + tabSign)
            }
        }
        .build("new_homepage_expo")
        .track()
}

fun trackMapPinBubbleClick(orderType: String) {
    HomeSensor.Builder()
        .putParams("order_type", orderType)
        .build("map_pin_bubble_click")
        .track()
}
fun trackSavedAddrClick(orderType: String) {
    HomeSensor.Builder()
        .putParams("order_type", orderType)
        .build("mainpage_savedaddr_click")
        .track()
}
/**
 * A null homeTab is still reported, as a one-element list holding "".
 */
fun trackHomepageClick(moduleName: String, homeTab: String?) {
    HomeSensor.Builder()
        .putParams("module_name", moduleName)
        .putParams("home_tab", listOf(homeTab ?: ""))
        .build("homepage_click")
        .track()
}

/**
 * Carries only the module name, with no order type or tab.
 */
fun trackPersonalCenterClick(moduleName: String) {
    HomeSensor.Builder()
        .putParams("module_name", moduleName)
        .build("personal_center")
        .track()
}
