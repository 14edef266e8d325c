/*
 * Routes a tap on another address. If the shared start point is in a city open for the current
 * order type, it opens POI search with the stored request point, the current coordinates and the
 * order type. Otherwise it opens city selection.
 */
package com.bellarix.user.view.new_homepage.strategys_home

import android.app.Activity
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.util.GsonUtil
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.view.poi_search.isOpenCityForOrder
import java.io.Serializable

internal class OtherAddressAction(
    private val strategy: HomeAMapStrategy,
    private val activity: Activity,
) : () -> Unit {
    override fun invoke() {
        // A null shareVM, start POI or value makes the let yield null, and null == true is false,
        // so city selection opens.
        if (strategy.shareVM?.startPoi?.value?.let { it.isOpenCityForOrder(strategy.orderFrom) } == true) {
            // Coordinates are sent as "longitude,latitude", for example "121.5,31.2", or as null
            // when no location is known. A null orderFrom sends a null order type. This branch
            // passes 100 to navigation, and the other branch passes 110.
            XlRouterProxy.newInstance("sydavex://order/poiSearch")
                .put("start_stop", GsonUtil.toJson(LocalCommonRepository.getRequestPoint()))
                .put("from", 0)
                .put(
                    "user_current_location",
                    strategy.shareVM?.aMapLocation?.value?.let { "${it.longitude},${it.latitude}" },
                )
                .put("order_from", strategy.orderFrom?.type as Serializable?)
                .navigation(activity, 100)
        } else {
            XlRouterProxy.newInstance("sydavex://order/cityChoose")
                .put("page_from", strategy.orderFrom?.type as Serializable?)
                .navigation(activity, 110)
        }
    }
}
