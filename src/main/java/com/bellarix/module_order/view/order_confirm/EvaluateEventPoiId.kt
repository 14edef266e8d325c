/*
 * Returns the stop's POI id as an event value, empty when null.
 */
package com.bellarix.module_order.view.order_confirm

import com.wellaria.zenverex.xlmap.common.model.Stop

internal object EvaluateEventPoiId : (Stop) -> CharSequence {
    override fun invoke(stop: Stop): CharSequence = stop.poiId ?: ""
}
