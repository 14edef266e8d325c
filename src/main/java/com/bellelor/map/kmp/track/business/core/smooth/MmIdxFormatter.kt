package com.bellelor.map.kmp.track.business.core.smooth

import com.bellelor.map.kmp.track.business.core.data.model.KMPSmoothData

/**
 * Maps a KMPSmoothData to its mmIdx as text. Its type matches joinToString's transform parameter.
 */
internal object MmIdxFormatter : (KMPSmoothData) -> CharSequence {
    override fun invoke(smoothData: KMPSmoothData): CharSequence {
        return smoothData.mmIdx.toString()
    }
}
