/*
 * A function object for a pass over the smooth list. It sets the shared result flag to true when
 * an item matches data's point and route's path, and logs each match. It never sets the flag back
 * to false, so the caller must start it as false and read it after the pass.
 */
package com.bellelor.map.kmp.track.business.core.smooth

import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils
import com.bellelor.map.kmp.track.business.core.data.model.KMPSmoothData
import com.bellelor.map.kmp.track.business.core.route.model.KMPTrackRouteModel
import kotlin.jvm.internal.Ref

/**
 * 平滑列表中存在相同点位和路线的数据时标记结果
 */
internal class SameSmoothDataSmoothListFilter(
    val manager: KMPSmoothManager,
    val data: KMPSmoothData,
    val route: KMPTrackRouteModel,
    val result: Ref.BooleanRef,
) : (KMPSmoothData) -> Unit {
    override fun invoke(item: KMPSmoothData) {
        if (manager.isSamePoint(data, item)
            && manager.isSamePath(route, item)
        ) {
            KMPLogUtils.offlineLog(manager.TAG, "smoothDataList has  same, filtered")
            result.element = true
        }
    }
}
