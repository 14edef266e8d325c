/*
 * Ignores the stop and always returns the same fixed map-provider label.
 */
package com.bellarix.module_order.view.order_confirm

import com.wellaria.zenverex.xlmap.common.model.Stop

internal object EvaluateEventMapProvider : (Stop) -> CharSequence {
    override fun invoke(stop: Stop): CharSequence = "高德"
}
