/*
 * Maps a Stop to its recSource, or to an empty string when recSource is null.
 */
package com.bellarix.module_order.view.order_confirm

import com.wellaria.zenverex.xlmap.common.model.Stop

internal object OrderCreateStopRecSource : (Stop) -> CharSequence {
    override fun invoke(stop: Stop): CharSequence = stop.recSource ?: ""
}
