/*
 * Turns a KMPNaviRoute into a KMPTrackRouteModel and returns null when the route is null. It
 * copies the route's duration, distance, polyline and traffic flag, converts its segment list into
 * the traffic info array, sets the conversion time in seconds and writes the result to the offline
 * log. The uuid comes from UUIDUtils.getUUID only when the path id is missing.
 */
package com.bellelor.map.kmp.track.business.core.route.utils

import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils
import com.bellelor.map.kmp.common.core.delagate.route.response.KMPNaviRoute
import com.bellelor.map.kmp.common.core.delagate.time.KMPTimeUtils
import com.bellelor.map.kmp.common.core.model.KMPLatLng
import com.bellelor.map.kmp.track.business.core.route.model.KMPTrackRouteModel

class KMPTrackRouteModelUtil {
    companion object {
        fun convertKMPTrackRouteModel(
            pathId: String?,
            naviRoute: KMPNaviRoute?,
            isBackUpPath: Boolean,
            isCachePath: Boolean,
            backupTrackList: List<KMPLatLng>?,
        ): KMPTrackRouteModel? {
            // A null route stops the call before any model is built, so callers must handle a null
            // result.
            if (naviRoute == null) return null
            val kmpTrackRouteModel = KMPTrackRouteModel()
            // 是否是备选路线
            kmpTrackRouteModel.isBackUpPath = isBackUpPath
            // 是否是缓存路线
            kmpTrackRouteModel.isCachePath = isCachePath
            // pathId keeps the raw value, null or empty included, while uuid below gets the
            // fallback.
            kmpTrackRouteModel.pathId = pathId
            // pathId 为空时生成新的 uuid
            kmpTrackRouteModel.uuid =
                if (pathId.isNullOrEmpty()) UUIDUtils.getUUID() else pathId

            kmpTrackRouteModel.duration = naviRoute.duration
            kmpTrackRouteModel.distance = naviRoute.distance
            // toList gives the model its own list, so later changes to the route's list do not
            // reach it.
            kmpTrackRouteModel.polyline = naviRoute.polyline?.toList()
            // The timestamp marks when the conversion ran, not when the route was planned.
            kmpTrackRouteModel.dataTime = KMPTimeUtils.currentTimeSecond()

            kmpTrackRouteModel.hasTrafficInfo = naviRoute.hasTrafficInfo
            kmpTrackRouteModel.trafficInfoList = KMPNaviRouteUtil.convertTextureIndexes(
                naviRoute.segmentList
            ).toTypedArray()
            kmpTrackRouteModel.backupTrackList = backupTrackList
            KMPLogUtils.offlineLog(
                "KMPTrackRouteModel",
                kmpTrackRouteModel.toString()
            )

            return kmpTrackRouteModel
        }
    }
}
