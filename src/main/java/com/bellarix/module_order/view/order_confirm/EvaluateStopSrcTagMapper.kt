/*
 * Maps a stop's address update type to its source tag, lowercased with Locale.ROOT so the device
 * locale cannot change it.
 */
package com.bellarix.module_order.view.order_confirm

import com.wellaria.zenverex.xlmap.common.model.Stop
import com.bellarix.module_order.utils.toSourceTag

import java.util.Locale

internal val EvaluateStopSrcTagMapper =
    { stop: Stop -> stop.addressUpdateType.toSourceTag().lowercase(Locale.ROOT) }
