/*
 * Extension functions that let the order confirmation activity open the add-passenger and
 * modify-address routes, each started with its own request code.
 */
package com.bellarix.module_order.view.order_confirm

import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.util.GsonUtil
import com.bellarix.lib_common_base.module.route.XlRouterProxy

internal fun OrderConfirmActivity.navigateToAddPassenger(
    passengerInfo: PassengerInfo,
    whence: Int
) {
    XlRouterProxy.newInstance("sydavex://setting/callagent/addPassenger")
        .put("passenger_info", passengerInfo)
        .put("whence", whence)
        .navigation(this, 1023)
}

internal fun OrderConfirmActivity.navigateToModifyAddress(
    stop: Stop
) {
    // Gson turns the Stop into a JSON string, which is sent under key_from_stop instead of the
    // object itself.
    XlRouterProxy.newInstance("sydavex://order/modifyAddress")
        .put("key_from_stop", GsonUtil.toJson(stop))
        .navigation(this, 10011)
}
