/*
 * Maps every stop to one fixed map-name string, ignoring the stop.
 */
package com.bellarix.module_order.view.order_confirm

import com.wellaria.zenverex.xlmap.common.model.Stop

internal val EvaluateStopMapNameMapper = { _: Stop -> "高德" }
