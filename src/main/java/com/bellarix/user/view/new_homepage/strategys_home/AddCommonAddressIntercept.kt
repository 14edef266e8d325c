/*
 * Checks the shared start point before the add-common-address flow goes on. A missing start shows
 * a pick-up warning, and a start outside the order's open cities shows a coming-soon warning.
 * Otherwise an AddCommonAddressRouteAction is handed to rideShareTabIntercept.
 */
package com.bellarix.user.view.new_homepage.strategys_home

import android.app.Activity
import android.os.Bundle
import com.sydavex.util.showWarnMessage
import com.bellarix.module_order.view.poi_search.isOpenCityForOrder

internal class AddCommonAddressIntercept(
    private val strategy: HomeAMapStrategy,
    private val activity: Activity,
    private val bundle: Bundle?,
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
            // If agreementStrategy is null, the safe call skips the hand-off and nothing happens.
            strategy.agreementStrategy?.rideShareTabIntercept(
                AddCommonAddressRouteAction(
                    bundle,
                    activity,
                )
            )
        }
    }
}
