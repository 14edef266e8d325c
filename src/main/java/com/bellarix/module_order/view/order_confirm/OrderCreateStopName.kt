/*
 * Maps a Stop to its name, or to an empty string when the name is null.
 */
package com.bellarix.module_order.view.order_confirm

import com.wellaria.zenverex.xlmap.common.model.Stop

internal object OrderCreateStopName : (Stop) -> CharSequence {
    override fun invoke(stop: Stop): CharSequence = stop.name ?: ""
}
