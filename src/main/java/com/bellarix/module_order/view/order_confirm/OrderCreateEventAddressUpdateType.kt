/*
 * Passes the stop's address update type through toSourceTag unchanged, without the lowercasing
 * that the evaluate-event variant applies.
 */
package com.bellarix.module_order.view.order_confirm

import com.wellaria.zenverex.xlmap.common.model.Stop
import com.bellarix.module_order.utils.toSourceTag

internal object OrderCreateEventAddressUpdateType : (Stop) -> CharSequence {
    override fun invoke(stop: Stop): CharSequence = stop.addressUpdateType.toSourceTag()
}
