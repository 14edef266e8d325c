/*
 * Maps a Stop to its poiId, or to an empty string when poiId is null.
 */
package com.bellarix.module_order.view.order_confirm

import com.wellaria.zenverex.xlmap.common.model.Stop

internal object OrderCreateStopPoiId : (Stop) -> CharSequence {
    override fun invoke(stop: Stop): CharSequence = stop.poiId ?: ""
}
