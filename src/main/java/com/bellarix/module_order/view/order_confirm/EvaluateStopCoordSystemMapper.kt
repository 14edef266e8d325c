/*
 * Maps every stop to the fixed GCJ-02 label, ignoring the stop itself.
 */
package com.bellarix.module_order.view.order_confirm

import com.wellaria.zenverex.xlmap.common.model.Stop

internal val EvaluateStopCoordSystemMapper = { _: Stop -> "GCJ-02" }
