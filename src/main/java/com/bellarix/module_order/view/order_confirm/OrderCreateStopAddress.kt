/*
 * Maps a Stop to its address, or to an empty string when the address is null.
 */
package com.bellarix.module_order.view.order_confirm

import com.wellaria.zenverex.xlmap.common.model.Stop

internal object OrderCreateStopAddress : (Stop) -> CharSequence {
    override fun invoke(stop: Stop): CharSequence = stop.address ?: ""
}
