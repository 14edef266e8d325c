/*
 * Formats the stop's GCJ position longitude first, e.g. longitude 116.4, latitude 39.9 gives
 * "116.4,39.9".
 */
package com.bellarix.module_order.view.order_confirm

import com.wellaria.zenverex.xlmap.common.model.Stop

internal object OrderCreateEventOtherPoiLocation : (Stop) -> CharSequence {
    override fun invoke(stop: Stop): CharSequence =
        "${stop.latLonGcj.longitude},${stop.latLonGcj.latitude}"
}
