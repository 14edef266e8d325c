/*
 * Returns the stop's recSource as an event value, empty when null.
 */
package com.bellarix.module_order.view.order_confirm

import com.wellaria.zenverex.xlmap.common.model.Stop

internal object OrderCreateEventRecSource : (Stop) -> CharSequence {
    override fun invoke(stop: Stop): CharSequence = stop.recSource ?: ""
}
