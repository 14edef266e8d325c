/*
 * Last step of choosing a saved address as the destination. It checks the shared start point the
 * same way AddCommonAddressIntercept does. Then, for a non-null stop, it reports the destination
 * and opens the ride-share or general order-confirm route, with the start and destination as JSON.
 * Finally it stores the destination's source tag and saved-address label.
 */
package com.bellarix.user.view.new_homepage.strategys_home

import android.app.Activity
import com.google.gson.Gson
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.base.constant.enums.ConfirmPageOrderFrom
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.datacollection.DataCollectionSensorWrapper
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.util.showWarnMessage
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.utils.toSourceTag
import com.bellarix.module_order.view.poi_search.isOpenCityForOrder

internal class SelectCommonAddressConfirm(
    private val strategy: HomeAMapStrategy,
    private val activity: Activity,
    private val stop: Stop?,
) : () -> Unit {
    override fun invoke() {
        if (strategy.shareVM?.startPoi?.value == null) {
            showWarnMessage(
                activity,
                "请选择上车地址"
            )
        } else if (strategy.shareVM?.startPoi?.value?.let { !it.isOpenCityForOrder(strategy.orderFrom) } == true) {
            showWarnMessage(
                activity,
                "出发地即将开城，敬请期待"
            )
        } else {
            // A null stop passes the checks but does nothing, and no warning is shown.
            if (stop != null) {
                // This changes the caller's stop in place. Because Gson omits null fields by
                // default, filling poiId makes sure the field is still written.
                if (stop.poiId == null) {
                    stop.poiId = ""
                }
                DataCollectionSensorWrapper.reportDestination()
                // Only RideShareOrder selects the ride-share route and page source; any other
                // value, including a null orderFrom, selects the general ones.
                val route = if (strategy.orderFrom == OrderFrom.RideShareOrder) {
                    "sydavex://order/rideShareOrderConfirm"
                } else {
                    "sydavex://order/newOrderConfirm"
                }
                val pageFrom = if (strategy.orderFrom == OrderFrom.RideShareOrder) {
                    ConfirmPageOrderFrom.RIDESHARECONFIRM_HOME.value
                } else {
                    ConfirmPageOrderFrom.GENERALCONFIRM_HOME.value
                }
                // destPoi is a JSON list with one element, and navigation is called without the
                // activity.
                XlRouterProxy.newInstance(route)
                    .put(
                        "fromPoi",
                        Gson().toJson(strategy.shareVM?.startPoi?.value),
                    )
                    .put("destPoi", Gson().toJson(listOf(stop)))
                    .put("page_from", pageFrom)
                    .navigation()
                // These writes run after navigation() returns, and a null tagType is stored as an
                // empty label.
                LocalCommonRepository.setEnd_src_tag(stop.addressUpdateType.toSourceTag())
                LocalCommonRepository.setEnd_savedaddr_label(stop.tagType ?: "")
            }
        }
    }
}
