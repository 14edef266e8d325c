/*
 * Writes track diagnosis lines through KMPLogUtils.offlineLog, each under the package-level TAG
 * and starting with the name of the event it records. The companion functions keep no state and do
 * not depend on each other, so they can be called in any order. Each one only turns its arguments
 * into a single string, and null parts are printed as "null".
 */
package com.bellelor.map.kmp.track.common.utils

import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils
import com.bellelor.map.kmp.common.core.utils.KMPSafeList
import com.bellelor.map.kmp.track.business.core.data.model.KMPSmoothData
import com.bellelor.map.kmp.track.business.core.route.model.KMPTrackRouteModel
import com.bellelor.map.kmp.track.common.model.KMPOrder

const val TAG = "KMPTrackDiagnosisLogUtils"

class KMPTrackDiagnosisLogUtils {
    companion object {
        fun trackStart(
            order: KMPOrder
        ) {
            KMPLogUtils.offlineLog(TAG, "trackStart ${order}")
        }

        fun trackUpdateOrder(
            order: KMPOrder?
        ) {
            KMPLogUtils.offlineLog(TAG, "trackUpdateOrder ${order}")
        }

        fun queryBackPath(
            route: KMPTrackRouteModel?
        ) {
            // Points are written as "longitude, latitude" and joined with ";", so two points give
            // "116.1, 39.9;116.2, 39.8". A null route or polyline gives "queryBackPath null null".
            KMPLogUtils.offlineLog(
                TAG,
                "queryBackPath ${route?.uuid} ${
                    route?.polyline?.joinToString(";") {
                        "${it.longitude}, ${it.latitude}"
                    }
                }"
            )
            // This is a second, separate line that logs backupTrackList in the same point format,
            // marked with "param".
            KMPLogUtils.offlineLog(
                TAG,
                "queryBackPath param ${route?.uuid} ${
                    route?.backupTrackList?.joinToString(";") {
                        "${it.longitude}, ${it.latitude}"
                    }
                }"
            )
        }

        fun drawMainPath(
            route: KMPTrackRouteModel?
        ) {
            KMPLogUtils.offlineLog(
                TAG,
                "drawMainPath uuid= ${route?.uuid} pathId=${route?.pathId}"
            )
        }

        fun removeMainPath(
            route: KMPTrackRouteModel?
        ) {
            // A null route logs nothing here, whereas drawMainPath still logs "uuid= null".
            route ?: return
            KMPLogUtils.offlineLog(
                TAG,
                "removeMainPath uuid=${route.uuid} pathId=${route.pathId}"
            )
        }

        suspend fun smoothStart(
            current: KMPSmoothData?,
            trackDataList: KMPSafeList<KMPSmoothData>
        ) {
            // current comes first, then each list entry, and every item is followed by a comma. A
            // null current with entries a and b gives "null,a,b,".
            var str = "${current?.toLogStr()},"
            trackDataList.forEach {
                str += (it.toLogStr() + ",")
            }
            KMPLogUtils.offlineLog(
                TAG,
                "smoothStart $str "
            )
        }
        
        fun trackEnd(
            order: String
        ) {
            KMPLogUtils.offlineLog(TAG, "trackEnd $order")
        }
    }
}
