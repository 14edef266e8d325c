/*
 * Maps a Stop to the source tag that toSourceTag derives from its addressUpdateType field.
 */
package com.bellarix.module_order.view.order_confirm

import com.wellaria.zenverex.xlmap.common.model.Stop
import com.bellarix.module_order.utils.toSourceTag

internal object OrderCreateStopAddressUpdateType : (Stop) -> CharSequence {
    override fun invoke(stop: Stop): CharSequence = stop.addressUpdateType.toSourceTag()
}
