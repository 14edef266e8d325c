/*
 * Caches navigation routes by path id and fetches only the ids that are not cached yet.
 * queryNavPath uses getUnDownPath to reduce the comma-separated ids to the uncached ones. If none
 * remain, it answers at once with ERROR_CODE_ALREADY_DOWNLOAD; otherwise it builds a
 * KMPNavPathQuery from the option and passes it to the strategy's path query manager. The
 * asynchronous response converts each detail into a KMPNaviRoute, stores it in mNaviRouteMap and
 * reports routes without traffic data, then forwards the result code. findPathById reads only that
 * cache, and onDestroy makes any later responses be dropped.
 */
package com.bellelor.map.kmp.track.business.core.route.navpath

import com.bellelor.map.kmp.common.core.delagate.route.response.KMPNaviRoute
import com.bellelor.map.kmp.track.base.interfaces.IKMPNavPathQuery
import com.bellelor.map.kmp.track.base.interfaces.KMPShipmentStrategy
import com.bellelor.map.kmp.track.base.navpath.KMPNavPathQuery
import com.bellelor.map.kmp.track.base.navpath.KMPNavPathQueryCallback
import com.bellelor.map.kmp.track.base.navpath.model.KMPNavMultiPathResult
import com.bellelor.map.kmp.track.business.core.route.KMPTrackRouteOption
import com.bellelor.map.kmp.track.business.core.route.utils.KMPNaviRouteUtil
import com.bellelor.map.kmp.track.common.report.KMPTrackReport

class KMPNavPathManager(private val shipmentStrategy: KMPShipmentStrategy) {

    /**
     * Once true, pending responses neither fill the cache nor reach the caller's callback.
     */
    private var isDestroy: Boolean = false
    private val manager: IKMPNavPathQuery = shipmentStrategy.navPathManager
    /**
     * Keyed by path id and filled only by query responses; a later response for the same id
     * overwrites the entry, and nothing here removes entries.
     */
    private val mNaviRouteMap: MutableMap<String, KMPNaviRoute> = mutableMapOf()

    companion object {
        const val TAG = "KMPNavPathManager"
        // Sent when the ids are null or empty or every id is already cached, so no query is
        // issued.
        const val ERROR_CODE_ALREADY_DOWNLOAD = -2
    }

    fun queryNavPath(
        pathIds: String?,
        option: KMPTrackRouteOption?,
        callback: KMPNavPathCallback
    ) {
        // For example, with "b" cached, "a,b,c" becomes "a,c".
        val unDownPath = getUnDownPath(pathIds)
        if (unDownPath.isNullOrEmpty()) {
            callback.handleNavPathResult(ERROR_CODE_ALREADY_DOWNLOAD)
            return
        }
        // A null option counts as false; the callback also captures this value to tag its reports.
        val resp = option?.needTrafficInfo ?: false
        val query = KMPNavPathQuery().apply {
            this.pathIds = unDownPath
            needTrafficInfo = resp
            driverId = option?.driverId
            fulfillmentPlatform = option?.fulfillmentPlatform
        }
        if (resp) {
            KMPTrackReport.reportTrafficResultByPathIds(
                unDownPath,
                option?.fulfillmentPlatform ?: "",
                "0",
                "0",
                "1"
            )
        }

        manager.queryNavPath(
            query,
            object : KMPNavPathQueryCallback {
                override fun handleNaviPathResult(
                    resultCode: Int,
                    query: KMPNavPathQuery?,
                    result: KMPNavMultiPathResult?
                ) {
                    // After onDestroy the callback is skipped as well, so callers waiting on it
                    // get no result.
                    if (isDestroy) return
                    if (result != null) {
                        val infos = result.navInfos
                        if (infos != null) {
                            for (detail in infos) {
                                if (detail != null) {
                                    val pathId = detail.pathId
                                    if (!pathId.isNullOrEmpty()) {
                                        val route =
                                            KMPNaviRouteUtil.convertKMPNavPathResultDetail(detail)
                                        if (route != null) {
                                            // The route is cached before the traffic check, so a
                                            // route without traffic data still counts as
                                            // downloaded and is not fetched again.
                                            mNaviRouteMap[pathId] = route
                                            val segmentList = route.segmentList
                                            if (segmentList != null) {
                                                // Only the first segment is checked for traffic
                                                // data.
                                                val tMCs = segmentList.firstOrNull()?.TMCs
                                                // Report routes that came back without traffic data
                                                if (tMCs.isNullOrEmpty()) {
                                                    KMPTrackReport.reportTrafficResult(
                                                        pathId,
                                                        query?.fulfillmentPlatform ?: "",
                                                        "-1",
                                                        "0",
                                                        if (resp) "1" else "0",
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Forwarded whether or not any route was parsed, including when result is
                    // null.
                    callback.handleNavPathResult(resultCode)
                }
            }
        )
    }

    // Comma-joined path ids that are not cached yet, or null if there are none
    private fun getUnDownPath(pathIds: String?) =
        if (pathIds.isNullOrEmpty()) null
        else {
            // Empty tokens from ",," or a trailing comma are dropped, but duplicates are kept, so
            // "a,a" stays "a,a".
            val unDownPaths =
                pathIds.split(",").filter { it.isNotEmpty() && !mNaviRouteMap.containsKey(it) }
            if (unDownPaths.isEmpty()) null else unDownPaths.joinToString(separator = ",")
        }


    fun findPathById(id: String?): KMPNaviRoute? {
        // Returns null for an empty id or an id that no response has cached yet.
        return if (id.isNullOrEmpty()) null else mNaviRouteMap[id]
    }

    fun onDestroy() {
        isDestroy = true
    }
}
