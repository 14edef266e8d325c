/*
 * Formats the stop's GCJ coordinates with longitude first; for example, longitude 114.05 and
 * latitude 22.54 give 114.05,22.54.
 */
package com.bellarix.module_order.view.order_confirm

import com.wellaria.zenverex.xlmap.common.model.Stop

internal object OrderCreateStopOtherPoiLocation : (Stop) -> CharSequence {
    override fun invoke(stop: Stop): CharSequence =
        stop.latLonGcj.longitude.toString() + "," + stop.latLonGcj.latitude.toString()
}
