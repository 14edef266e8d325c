/*
 * Performs the same match check as the smooth-list filter, but for a pass over the track list, and
 * logs a track-list message. The flag only ever turns true, so one match anywhere in the list
 * marks the data as a duplicate.
 */
package com.bellelor.map.kmp.track.business.core.smooth

import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils
import com.bellelor.map.kmp.track.business.core.data.model.KMPSmoothData
import com.bellelor.map.kmp.track.business.core.route.model.KMPTrackRouteModel
import kotlin.jvm.internal.Ref

/**
 * 轨迹列表中存在相同点位和路线的数据时标记结果
 */
internal class SameSmoothDataTrackListFilter(
    val manager: KMPSmoothManager,
    val data: KMPSmoothData,
    val route: KMPTrackRouteModel,
    val result: Ref.BooleanRef,
) : (KMPSmoothData) -> Unit {
    override fun invoke(item: KMPSmoothData) {
        if (manager.isSamePoint(data, item)
            && manager.isSamePath(route, item)
        ) {
            KMPLogUtils.offlineLog(manager.TAG, "trackDataList has  same, filtered")
            result.element = true
        }
    }
}
