/*
 * Applies a new start and destination list: it logs both, redraws the start and end markers when a
 * map strategy exists, and then runs authCheck.
 */
package com.bellarix.module_order.view.order_confirm

import com.wellaria.zenverex.xlmap.common.model.Stop

internal class NewOrderConfirmUpdateFromAndDestAction(
    private val activity: NewOrderConfirmActivity
) : (Stop, List<Stop>) -> Unit {

    override fun invoke(start: Stop, dest: List<Stop>) {
        activity.onlineLog("start = $start, dest = $dest")
        activity.mapStrategy?.showStartAndEndMarker(start, dest)
        activity.authCheck()
    }

}
