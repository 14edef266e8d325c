/*
 * Opens the elder ordering flow when the start POI lies in a city open for orders, passing the
 * start stop as JSON and the location as "longitude,latitude", or null if unknown. Otherwise it
 * opens city selection.
 */
package com.bellarix.user.view

import android.app.Activity

import com.sydavex.util.GsonUtil
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.view.poi_search.isOpenCityForOrder
import com.bellarix.user.view.new_homepage.vm.MainShareVM

class ElderClickAction(
    private val mainViewModel: MainShareVM, private  val manager: LauncherRenderManager
) : () -> Unit {

    override fun invoke() {
        if (mainViewModel.startPoi.value?.isOpenCityForOrder() == true) {
            XlRouterProxy.newInstance("sydavex://elder/order/main")
                .put("start_stop", GsonUtil.toJson(mainViewModel.startPoi.value))
                .put(
                    "user_current_location",
                    mainViewModel.aMapLocation.value?.run { "${longitude},${latitude}" }
                ).navigation(manager.context)
        } else {
            // Needs manager.context to be an Activity, since the cast fails otherwise and request
            // code 110 is used.
            XlRouterProxy.newInstance("sydavex://order/cityChoose").navigation(manager.context as Activity, 110)
        }
    }
}
