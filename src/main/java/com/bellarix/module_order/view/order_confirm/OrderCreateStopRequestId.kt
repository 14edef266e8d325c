/*
 * Maps a Stop to its requestId, or to an empty string when requestId is null.
 */
package com.bellarix.module_order.view.order_confirm

import com.wellaria.zenverex.xlmap.common.model.Stop

internal object OrderCreateStopRequestId : (Stop) -> CharSequence {
    override fun invoke(stop: Stop): CharSequence = stop.requestId ?: ""
}
