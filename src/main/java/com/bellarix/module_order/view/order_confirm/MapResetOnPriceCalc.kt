/*
 * Reacts to each price-calculation result by recentering the map on the current location; the
 * model passed in is ignored.
 */
package com.bellarix.module_order.view.order_confirm

import com.bellarix.lib_common_base.model.MCPriceCalcModel

internal class MapResetOnPriceCalc(
    private val activity: OrderConfirmActivity,
) : (MCPriceCalcModel) -> Unit {

    override fun invoke(model: MCPriceCalcModel) {
        activity.mBinding.mapView.resetMapToCurrentLocation()
    }
}
