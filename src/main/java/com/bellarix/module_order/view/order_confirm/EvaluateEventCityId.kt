/*
 * Returns the stop's city id as an event value, empty when null.
 */
package com.bellarix.module_order.view.order_confirm

import com.wellaria.zenverex.xlmap.common.model.Stop

internal object EvaluateEventCityId : (Stop) -> CharSequence {
    override fun invoke(stop: Stop): CharSequence = stop.cityId ?: ""
}
