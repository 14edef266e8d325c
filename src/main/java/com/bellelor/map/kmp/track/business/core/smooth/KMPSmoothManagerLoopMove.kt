/*
 * Loop-move steps for KMPSmoothManager. Each step moves the car to whatever element firstDesc
 * holds at that moment. When willClear is set, the step resets the last smooth data and logs it
 * instead of moving.
 */
package com.bellelor.map.kmp.track.business.core.smooth

import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils
import com.bellelor.map.kmp.common.core.delagate.marker.KMPMarkerDelegate
import com.bellelor.map.kmp.track.business.core.data.model.KMPSmoothData
import kotlin.jvm.internal.Ref

internal fun KMPSmoothManager.runLoopMoveStep(
    firstDesc: Ref.ObjectRef<KMPSmoothData>,
    onCarMove: (KMPSmoothData?, KMPMarkerDelegate?) -> Unit,
) {
    if (!willClear) {
        move(firstDesc.element, onCarMove)
    } else {
        resetLastSmoothData()
        KMPLogUtils.offlineLog(TAG, "willClear $willClear")
    }
}

internal fun KMPSmoothManager.endLoopMove() {
    removeCarMarker()
}
