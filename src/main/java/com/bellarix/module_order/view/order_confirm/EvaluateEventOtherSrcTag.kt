/*
 * Converts the stop's address update type with toSourceTag, then lowercases the result so this
 * value always reaches the event in lower case.
 */
package com.bellarix.module_order.view.order_confirm

import com.wellaria.zenverex.xlmap.common.model.Stop
import com.bellarix.module_order.utils.toSourceTag

internal object EvaluateEventOtherSrcTag : (Stop) -> CharSequence {
    override fun invoke(stop: Stop): CharSequence =
        stop.addressUpdateType.toSourceTag().lowercase()
}
