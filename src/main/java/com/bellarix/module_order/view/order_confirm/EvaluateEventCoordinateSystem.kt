/*
 * Ignores the stop and always returns the same fixed coordinate-system label.
 */
package com.bellarix.module_order.view.order_confirm

import com.wellaria.zenverex.xlmap.common.model.Stop

internal object EvaluateEventCoordinateSystem : (Stop) -> CharSequence {
    override fun invoke(stop: Stop): CharSequence = "GCJ-02"
}
