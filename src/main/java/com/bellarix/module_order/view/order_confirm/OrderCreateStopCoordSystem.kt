/*
 * Returns the constant GCJ-02 for every stop, whatever the stop's fields hold.
 */
package com.bellarix.module_order.view.order_confirm

import com.wellaria.zenverex.xlmap.common.model.Stop

internal object OrderCreateStopCoordSystem : (Stop) -> CharSequence {
    override fun invoke(stop: Stop): CharSequence = "GCJ-02"
}
