/*
 * Returns the same fixed vendor label for every stop, whatever its fields hold.
 */
package com.bellarix.module_order.view.order_confirm

import com.wellaria.zenverex.xlmap.common.model.Stop

internal object OrderCreateStopMapVendor : (Stop) -> CharSequence {
    override fun invoke(stop: Stop): CharSequence = "高德"
}
