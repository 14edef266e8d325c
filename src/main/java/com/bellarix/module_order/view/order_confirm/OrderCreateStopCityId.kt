/*
 * Maps a Stop to its cityId, or to an empty string when cityId is null.
 */
package com.bellarix.module_order.view.order_confirm

import com.wellaria.zenverex.xlmap.common.model.Stop

internal object OrderCreateStopCityId : (Stop) -> CharSequence {
    override fun invoke(stop: Stop): CharSequence = stop.cityId ?: ""
}
