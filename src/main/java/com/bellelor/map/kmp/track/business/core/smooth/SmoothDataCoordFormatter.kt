/*
 * Formats a KMPSmoothData as longitude then latitude with a comma, in the same layout
 * PositionCoordFormatter uses.
 */
package com.bellelor.map.kmp.track.business.core.smooth

import com.bellelor.map.kmp.track.business.core.data.model.KMPSmoothData

internal object SmoothDataCoordFormatter : (KMPSmoothData) -> CharSequence {
    override fun invoke(smoothData: KMPSmoothData): CharSequence {
        return "${smoothData.lon},${smoothData.lat}"
    }
}
