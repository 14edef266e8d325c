/*
 * Formats the stop's GCJ coordinates as "longitude,latitude", longitude first, with no space.
 */
package com.bellarix.module_order.view.order_confirm

import com.wellaria.zenverex.xlmap.common.model.Stop

internal val EvaluateStopLocationMapper =
    { stop: Stop -> "${stop.latLonGcj.longitude},${stop.latLonGcj.latitude}" }
