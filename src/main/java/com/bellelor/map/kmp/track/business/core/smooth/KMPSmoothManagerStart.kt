/*
 * Starts the loop move, first clearing when asked. willClear is reset before starting so that
 * runLoopMoveStep moves the car rather than resetting.
 */
package com.bellelor.map.kmp.track.business.core.smooth

import com.bellelor.map.kmp.common.core.delagate.marker.KMPMarkerDelegate
import com.bellelor.map.kmp.track.business.core.data.model.KMPSmoothData

internal suspend fun KMPSmoothManager.startWithOptionalClear(
    clearFirst: Boolean,
    onCarMove: (KMPSmoothData?, KMPMarkerDelegate?) -> Unit,
) {
    if (clearFirst) {
        clear()
    }
    willClear = false
    startLoopMove(onCarMove)
}
