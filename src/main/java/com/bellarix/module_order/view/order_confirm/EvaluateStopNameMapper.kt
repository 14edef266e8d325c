/*
 * Maps a stop to its name, or an empty string when null.
 */
package com.bellarix.module_order.view.order_confirm

import com.wellaria.zenverex.xlmap.common.model.Stop

internal val EvaluateStopNameMapper = { stop: Stop -> stop.name ?: "" }
