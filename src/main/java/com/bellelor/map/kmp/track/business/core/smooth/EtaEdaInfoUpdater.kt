/*
 * A function object that fills in a KMPSmoothData's etaEdaInfo with the held value only when it is
 * null, so existing info is never overwritten.
 */
package com.bellelor.map.kmp.track.business.core.smooth

import com.bellelor.map.kmp.track.business.core.data.model.KMPSmoothData
import com.bellelor.map.kmp.track.common.model.KMPEtaEdaInfo

/**
 * 仅为尚无 eta/eda 信息的数据补充信息
 */
internal class EtaEdaInfoUpdater(
    val etaEdaInfo: KMPEtaEdaInfo,
) : (KMPSmoothData) -> Unit {
    override fun invoke(smoothData: KMPSmoothData) {
        if (smoothData.etaEdaInfo == null) {
            smoothData.etaEdaInfo = etaEdaInfo
        }
    }
}
