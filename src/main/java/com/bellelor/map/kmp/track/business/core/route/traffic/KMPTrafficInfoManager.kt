/*
 * Throttles traffic-info queries for the path that is currently shown and runs a periodic timer
 * that notifies a listener. updateOption stores the route option. It starts the timer when traffic
 * info is wanted and cancels it when the option explicitly turns it off. updateTrafficInfo queries
 * only for the path last recorded by updateTrafficShowTime and only once its refresh interval has
 * nearly elapsed, and it restamps the time before querying. onDestroy drops the listener and
 * cancels both the timer and the coroutine scope, which is never recreated.
 */
package com.bellelor.map.kmp.track.business.core.route.traffic

import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils
import com.bellelor.map.kmp.common.core.delagate.time.KMPTimeUtils
import com.bellelor.map.kmp.track.base.interfaces.IKMPTrafficInfoQueryManager
import com.bellelor.map.kmp.track.base.interfaces.KMPShipmentStrategy
import com.bellelor.map.kmp.track.base.traffic.KMPTrafficInfoQuery
import com.bellelor.map.kmp.track.base.traffic.KMPTrafficInfoQueryCallback
import com.bellelor.map.kmp.track.business.core.route.KMPTrackRouteOption
import com.bellelor.map.kmp.track.business.core.route.model.KMPTrackRouteModel
import com.bellelor.map.kmp.track.common.report.KMPTrackReport
import com.bellelor.map.kmp.track.common.utils.KMPTimer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class KMPTrafficInfoManager(private val shipmentStrategy: KMPShipmentStrategy) {
    companion object {
        const val TAG = "KMPTrafficInfoManager"
        /**
         * Default refresh interval in seconds, used when the option gives none; it is mutable and
         * shared by every instance.
         */
        var TRAFFIC_QUERY_FEQ: Int = 300
    }

    private var listener: KMPTrafficTimerListener? = null
    private val queryManager: IKMPTrafficInfoQueryManager = shipmentStrategy.trafficInfoQueryManager
    private var scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var timer: KMPTimer = KMPTimer(scope)
    /**
     * Seconds from KMPTimeUtils.currentTimeSecond; it stays 0 until updateTrafficShowTime records
     * a time.
     */
    private var lastUpdateTime: Int = 0
    private var currentPathId: String? = null
    private var timerTask: Job? = null
    private var routeOption: KMPTrackRouteOption? = null

    init {
        KMPLogUtils.offlineLog(TAG, "KMPTrafficInfoManager init")
    }


    // True only for the path already shown once its refresh interval has (almost) elapsed
    private fun needUpdateTrafficInfo(pathId: String?): Boolean {
        if (pathId.isNullOrEmpty()) return false
        val freq = routeOption?.refreshTrafficInfoInterval ?: TRAFFIC_QUERY_FEQ
        val currentPathId1: String? = currentPathId
        // Example: with freq 300 the threshold is 285, so a path stamped at 1000 is refreshed from
        // 1286 on; a path never recorded by updateTrafficShowTime is never queried.
        return currentPathId1 != null && currentPathId1 == pathId && KMPTimeUtils.currentTimeSecond() - lastUpdateTime > freq * 0.95
    }

    fun updateOption(routeOption: KMPTrackRouteOption?) {
        this.routeOption = routeOption
        if (routeOption?.needTrafficInfo == true) {
            // Avoids starting a second periodic job when updateOption is called repeatedly.
            val isTimerRunning = timer.isRunning(this.timerTask)
            KMPLogUtils.offlineLog(
                TAG,
                "isTimerRunning timer=$timer,isTimerRunning=$isTimerRunning"
            )
            if (!isTimerRunning) {
                this.timerTask = timer.startPeriodic(10000, 6000) {
                    // The listener is read on each tick, so a listener set later still receives
                    // updates.
                    listener?.onTimerUpdate()
                }
                KMPLogUtils.offlineLog(TAG, "startPeriodic timerTask=$timerTask")
            }
        }

        // A null option leaves the timer running; only an explicit false cancels it.
        if (routeOption != null && !routeOption.needTrafficInfo) {
            timer.cancelAllJob()
        }
    }

    fun setTimerListener(listener: KMPTrafficTimerListener?) {
        this.listener = listener
        KMPLogUtils.offlineLog(TAG, "setTimerListener=$listener")
    }

    fun updateTrafficInfo(routeModel: KMPTrackRouteModel?, callback: KMPTrafficInfoQueryCallback) {
        val pathId = routeModel?.pathId
        // A null hasTrafficInfo is treated as allowed; only an explicit false skips the query.
        val isTrafficInfoPathId = routeModel?.hasTrafficInfo
        if (pathId.isNullOrEmpty()) {
            return
        }
        if (routeOption?.needTrafficInfo == true && isTrafficInfoPathId != false) {
            if (needUpdateTrafficInfo(pathId)) {
                // The time is stamped before querying, so calls within the next interval send
                // nothing even while this query is pending or if it fails.
                updateTrafficShowTime(pathId, null)
                val query = KMPTrafficInfoQuery().apply {
                    this.pathId = pathId
                    driverId = routeOption?.driverId
                    fulfillmentPlatform = routeOption?.fulfillmentPlatform
                }
                queryManager.queryTrafficInfo(query, callback)
                KMPTrackReport.reportTrafficResult(
                    pathId,
                    routeOption?.fulfillmentPlatform ?: "",
                    "0",
                    "1",
                    "1"
                )
            }
        }
    }

    fun updateTrafficShowTime(pathId: String?, updateTime: Int?) {
        if (pathId.isNullOrEmpty()) {
            return
        }
        // When traffic info is not wanted, nothing is recorded, so updateTrafficInfo will not
        // query this path.
        if (routeOption?.needTrafficInfo == true) {
            currentPathId = pathId
            // A null time means now, in seconds.
            lastUpdateTime = updateTime ?: KMPTimeUtils.currentTimeSecond()
            KMPLogUtils.offlineLog(TAG, "updateTrafficShowTime pathId=$currentPathId,lastUpdateTime=$lastUpdateTime")
        }
    }

    fun onDestroy() {
        KMPLogUtils.offlineLog(TAG, "onDestroy")
        listener = null
        timer.cancelAllJob()
        // The timer runs in this scope, and the scope is never recreated here.
        scope.cancel()
    }
}
