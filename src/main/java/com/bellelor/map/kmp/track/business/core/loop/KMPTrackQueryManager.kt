/*
 * Polls a point-search service for a vehicle's latest track points and passes the filtered results
 * to a callback. start launches queryTrackLoop on a background scope. Each pass checks its
 * preconditions, builds a time window with getStartTime, runs querySearchPoint on the main
 * dispatcher and waits for its completion callback before sleeping refreshTime. Responses are
 * filtered through isValidData and then go to reTryLoop, which picks the next interval and may
 * cancel and relaunch the loop through reStart. requestId, lastGTime, timeInterval and refreshTime
 * are shared across passes, and onDestroy must be the last call because isStop blocks any later
 * start.
 */
package com.bellelor.map.kmp.track.business.core.loop

import com.bellelor.map.kmp.common.core.delagate.base.KMPBaseDelegateUtils
import com.bellelor.map.kmp.common.core.delagate.control.KMPControlUtils
import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils
import com.bellelor.map.kmp.common.core.delagate.net.KMPMapApiCallBack
import com.bellelor.map.kmp.common.core.delagate.time.KMPTimeUtils
import com.bellelor.map.kmp.common.core.utils.KMPLatLonUtils
import com.bellelor.map.kmp.track.base.interfaces.IKMPTrackSearchPointQuery
import com.bellelor.map.kmp.track.base.loop.KMPTrackQueryCallback
import com.bellelor.map.kmp.track.base.loop.model.KMPFindOneData
import com.bellelor.map.kmp.track.base.loop.model.KMPOrderPathData
import com.bellelor.map.kmp.track.base.loop.model.KMPTrackSearchOptions
import com.bellelor.map.kmp.track.business.core.data.KMPTrackDataDelegate
import com.bellelor.map.kmp.track.business.core.data.KMPTrackOptions
import com.bellelor.map.kmp.track.common.report.KMPTrackReport
import kotlin.coroutines.coroutineContext
import kotlin.math.pow
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 车辆实时位置点查询和轨迹相关的管理
 */
class KMPTrackQueryManager(
    private var trackOptions: KMPTrackOptions,
    private val trackSearchPointQuery: IKMPTrackSearchPointQuery
) {

    internal val TAG = "KMPTrackQueryManager"

    /**
     * Read once at construction, so a later change to this control value does not affect an
     * existing instance.
     */
    private val isOrderStateFilterOpen: Boolean = KMPControlUtils.boolForKey("map_sdk_order_status_filter_track", false)

    private var callBack: KMPTrackQueryCallback? = null

    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * Poll interval in seconds as sent by the server; it stays 0 until the first success, and
     * getLoopFreq turns it into milliseconds.
     */
    private var loopFreq = 0
    private val defaultFreq = 6
    /**
     * Current wait between passes in milliseconds; reTryLoop and tryLoopNewData change it.
     */
    private var refreshTime: Long = defaultFreq * 1000L

    /**
     * Last gtime of the previous response before filtering; it is both the lower bound for
     * accepting points and the start of the next window.
     */
    private var lastGTime: Long = 0
    private var lastEndTime: Long = 0

    private var startJob: Job? = null

    /**
     * Server clock minus local clock, added to local time to build each request's endTime.
     */
    private var timeInterval: Long = 0

    /**
     * Bumped for every query so that callbacks carrying an older id can be discarded.
     */
    private var requestId = 0

    private var isFirstRequest: Boolean = true // 第1次查询 code==0 && orderStatusPathList数据不为空，视为第一次数据到达，

    private var isStop = false

    private var firstRequestRetryCount = 0  //第1次查询 code!=0 || orderStatusPathList数据为空，2s再请求，最多请求2次

    private var isInTryLoopNewData = false  // 为 true 进入loop new data 状态
    private var tryLoopNewDataTimes: Int = 0  // 第几次loop new data 请求
    private var tryLoopNewDataMaxTimes: Int = 3  // 当前currentLatLon盲区中，最大请求次数
    private var tryLoopNewDataFreq: Long = 1000L // 当前currentLatLon盲区中

    private var disableOptimize: Boolean =
        KMPControlUtils.boolForKey("map_sdk_ship_findone_optimization_disable", false)



    private var trackInterceptor: KMPTrackInterceptor? = null

    fun setCallBack(queryCallback: KMPTrackQueryCallback) {
        callBack = queryCallback
    }

    fun setTrackInterceptor(trackInterceptor: KMPTrackInterceptor) {
        this.trackInterceptor = trackInterceptor
    }

    fun getRefreshFreq(): Long {
        return refreshTime
    }

    /**
     * 获取下一个目的地的经纬度
     * @param trackDataDelegate 轨迹依赖的外部数据
     * @return  String 点A的经纬度，用","隔开，如:113.415255,23.091754
     */
    private fun getNextPoint(trackDataDelegate: KMPTrackDataDelegate?): String {
        if (trackDataDelegate == null) return ""
        val nextLatLon = trackDataDelegate.getToDestination()
        if (nextLatLon == null) {
            KMPLogUtils.offlineLog(TAG, "exception getNextPoint")
            return ""
        }
        // Longitude comes first, as the service expects "lon,lat".
        return "${nextLatLon!!.longitude},${nextLatLon!!.latitude}"
    }

    /**
     * @param trackDataDelegate 轨迹依赖的外部数据
     * @return String  经纬度，用","隔开,多个经纬度以分号(";")隔开，如:113.415255,23.091754;116.591916,4000.112520
     */
    private fun getTransitPoint(trackDataDelegate: KMPTrackDataDelegate?): String {
        if (trackDataDelegate == null) return ""
        val passDestination = trackDataDelegate.getPassDestination()
        // Points with invalid coordinates are dropped, and a null list yields an empty string.
        return passDestination?.filter { KMPLatLonUtils.isValid(it.latitude, it.longitude) }
            ?.joinToString(";") {
                "${it.longitude},${it.latitude}"
            } ?: ""
    }

    /**
     * 进入tryLoopNewData状态，自动触发 start()
     */
    fun tryLoopNewData(freq: Long, maxTimes: Int) {
        KMPLogUtils.offlineLog(TAG, "tryLoopNewData freq=$freq maxTimes=$maxTimes")
        isInTryLoopNewData = true
        // Starts at 1 because the query from this start counts as the first one. With maxTimes=3,
        // two more queries run at freq and the third result ends the mode.
        tryLoopNewDataTimes = 1
        tryLoopNewDataMaxTimes = maxTimes
        tryLoopNewDataFreq = freq
        refreshTime = freq
        // No initial delay, so the first query of the burst is sent immediately.
        start(false)
    }

    private fun reTryLoop(ret: Int, data: KMPFindOneData?) {
        KMPLogUtils.offlineLog(
            TAG,
            "reTryLoop ret=${ret} isFirstRequest=$isFirstRequest firstRequestRetryCount=$firstRequestRetryCount isInTryLoopNewData=$isInTryLoopNewData tryLoopNewDataTimes=$tryLoopNewDataTimes"
        )
        // Any non-empty result ends the first-request phase, even when it arrives during the
        // tryLoopNewData burst.
        if (!data?.orderPathList.isNullOrEmpty()) {
            isFirstRequest = false
        }
        // Leaves the burst once the count is reached, so this same result falls through to the
        // normal handling below.
        if (isInTryLoopNewData && tryLoopNewDataTimes >= tryLoopNewDataMaxTimes) {
            //结束 tryLoopNewData
            isInTryLoopNewData = false
            tryLoopNewDataTimes = 0
        }
        if (isInTryLoopNewData && tryLoopNewDataTimes < tryLoopNewDataMaxTimes) {
            //进入 tryLoopNewData
            refreshTime = tryLoopNewDataFreq
            // reStart cancels the job that is running the current pass. complete() runs after this
            // method, sees that job inactive and cancels cycleComplete, so the old loop stops and
            // only the relaunched one continues.
            tryLoopNewDataTimes++
            reStart(refreshTime)
            //需要展示一次位置onWayData
            if (!data?.orderPathList.isNullOrEmpty()) {
                callBack?.handlePointResult(ret, isFirstRequest, data)
            }
            return
        }

        // Covers both failures (data is null) and empty successes. At most 2 retries, 2000 ms
        // apart, and the callback is skipped for them.
        if (isFirstRequest && firstRequestRetryCount < 2 && data?.orderPathList.isNullOrEmpty()) {
            //第1次查询 code!=0 || orderStatusPathList数据为空，2s再请求，最多请求2次
            refreshTime = 2000L
            firstRequestRetryCount++
            reStart(refreshTime)
            return
        }

        val freq = getLoopFreq()
        // Restarts only when the interval changes. For example, freq=10 gives 10000 against the
        // current 6000, so the loop is relaunched; an unchanged interval just keeps the running
        // loop.
        if (refreshTime != freq) {
            refreshTime = freq
            reStart(refreshTime)
        }
        callBack?.handlePointResult(ret, isFirstRequest, data)

    }

    /**
     * 数据是否合法：
     * 1，数据点合法
     * 2，isOrderStateFilterOpen  开启时有效，如果OrderStateFilter状态合法
     * @param data  数据
     */
    private fun isValidData(data: KMPOrderPathData?): Boolean {
        if (data == null) return false

        // Points older than the previous response's last gtime are rejected, while an equal gtime
        // is kept.
        if (!(KMPLatLonUtils.isValid(
                data?.lat,
                data?.lon
            ) && data!!.gtime >= lastGTime)
        ) {
            return false
        }

        if (!isOrderStateFilterOpen) return true
        //订单状态过滤开关：打开；过滤不合法orderState数据
        val orderState = trackOptions.trackDataDelegate?.getCurrentOrderStatus() ?: -1            // 乘客请求全局状态
        // The filter applies only when both statuses are positive; a missing delegate gives -1, so
        // every point passes.
        if (orderState > 0 && data!!.orderState > 0) {  // 两者都大于0
            if (orderState == 5 && data.orderState != 2) {
                return false
            } else if (orderState == 3 && data.orderState != 1) {
                return false
            }
        }
        return true
    }

    /**
     * 查询查询请求api
     * @param startTime 开始时间，后台时间作参数
     * @param endTime 结束时间，后台时间作参数
     */
    internal fun querySearchPoint(
        startTime: Long,
        endTime: Long,
        complete: () -> Unit
    ) {
        // Captured so the callbacks can tell whether a newer query has been issued since this one.
        val tmpRequestId = ++requestId
        val des = getNextPoint(trackOptions.trackDataDelegate)
        val searchOption = KMPTrackSearchOptions()
        searchOption.startTime = startTime
        searchOption.endTime = endTime
        searchOption.orderId = trackOptions.orderId
        searchOption.driverId = trackOptions.driverId
        searchOption.serviceId = KMPBaseDelegateUtils.getAppSource()
        searchOption.serviceType = trackOptions.serviceType
        searchOption.nextPoint = des
        searchOption.transitPoint = getTransitPoint(trackOptions.trackDataDelegate)
        searchOption.fulfillmentPlatform = trackOptions.fulfillmentPlatform
        // An empty or inverted window still calls complete(), otherwise the loop would wait
        // forever on cycleComplete.
        if (searchOption.startTime >= searchOption.endTime || searchOption.startTime <= 0 || searchOption.endTime <= 0) {
            KMPLogUtils.offlineLog(
                TAG,
                "searchPoint() return "
            )
            complete()
            return
        }
        trackSearchPointQuery.searchPoint(searchOption, object :
            KMPMapApiCallBack<KMPFindOneData?>() {
            override fun onSuccess(data: KMPFindOneData?, originData: String?) {
                KMPTrackReport.reportTraceComplete(
                    0,
                    data,
                    if (isFirstRequest) 1 else 0,
                    trackOptions
                )
                // The stale response is still reported, but it must not change state or the
                // timing.
                if (tmpRequestId != requestId) {
                    complete()
                    KMPLogUtils.offlineLog(TAG, "Ignore expired onSuccess requests....")
                    return
                }
                val serverTime: Long = data?.timestamp ?: KMPTimeUtils.currentTimeMillis()
                // When the server sends no timestamp, the local time is used and the offset
                // becomes roughly 0.
                timeInterval = serverTime - KMPTimeUtils.currentTimeMillis()

                // A missing freq falls back to 6, which is 6000 ms after getLoopFreq.
                loopFreq = data?.freq ?: defaultFreq
                // This takes the last gtime of the unfiltered list. It is stored only after the
                // filter below has run isValidData against the previous value.
                val newGTime = data?.orderPathList?.lastOrNull()?.gtime ?: 0
                val updateStatusTime = trackOptions.trackDataDelegate?.getStatusUpdateTime() ?: 0
                val oldSize = data?.orderPathList?.size ?: 0
                // The filter compares against the previous lastGTime, because it is updated only
                // afterwards. Duplicates by rounded lat, lon and mmIdx keep their last occurrence
                // in the original order: [A1,B,A2] reversed is [A2,B,A1], distinct gives [A2,B],
                // and reversing again gives [B,A2].
                data?.orderPathList = data?.orderPathList?.filter { isValidData(it) }
                    ?.onEach {
                        // Digits past the sixth are truncated, not rounded: 23.0917549 becomes
                        // 23.091754.
                        it.lat = it.lat.roundToDecimalPlaces(6)
                        it.lon = it.lon.roundToDecimalPlaces(6)
                        //distance或duration无效时清空pathId
                        if (it.distance <= 0 || it.duration <= 0) {
                            it.pathId = ""
                        }
                    }?.asReversed()
                    ?.distinctBy {
                        "${it.lat} + ${it.lon} + ${it.mmIdx}"
                    }?.asReversed()?.toMutableList()
                // If the response had no points, this resets lastGTime to 0, and the next window
                // falls back to gTime minus timeLimit.
                lastGTime = newGTime
                //debug 用日志
                if (oldSize > 0) {
                    if (data?.orderPathList.isNullOrEmpty()) {
                        KMPLogUtils.offlineLog(
                            TAG,
                            "track data invalid filter  updateStatusTime = $updateStatusTime des=$des"
                        )
                    }
                }


                reTryLoop(0, data)
                complete()
            }

            override fun onFail(ret: Int, msg: String, originData: String?) {
                KMPTrackReport.reportTraceComplete(
                    ret,
                    null,
                    if (isFirstRequest) 1 else 0,
                    trackOptions
                )
                if (tmpRequestId != requestId) {
                    complete()
                    KMPLogUtils.offlineLog(TAG, "Ignore expired onFail requests....")
                    return
                }
                KMPLogUtils.offlineLog(TAG, "The query failed ${refreshTime}")
                // A failure is handled like an empty result, so it can trigger the first-request
                // retry.
                reTryLoop(ret, null)
                complete()
            }
        })
    }

    /**
     * 轨迹查询，使用协程 + while(true) + delay
     */
    internal suspend fun queryTrackLoop() {
        val loopJob: Job? = coroutineContext[Job]
        if (loopJob == null) {
            KMPLogUtils.offlineLog(TAG, "loopJob = null ")
        }
        KMPLogUtils.offlineLog(TAG, "pollot queryTrackLoop isStop=  ${isStop}")
        while (true) {
            // isStop is set by onDestroy; checking the scope too ends the loop once it has been
            // cancelled.
            if (isStop || !scope.isActive) return

            // With no token the pass is skipped, and the check is repeated after refreshTime.
            if (KMPBaseDelegateUtils.getToken().count() == 0) {
                delay(refreshTime)  // 协程下delay
                continue
            }


            if (trackOptions.driverId == null || trackOptions.driverId?.isEmpty() == true || "0" == trackOptions.driverId) {
                KMPLogUtils.offlineLog(
                    TAG,
                    "The parameters on the order itinerary page are not legitimate trackOptions.driverId= ${trackOptions.driverId}"
                )
                delay(refreshTime)  // 协程下delay
                continue
            }

            // The callback gets -1 with null data on every skipped pass while looping is turned
            // off.
            if (trackOptions?.isLoopTrack == false) {
                callBack?.handlePointResult(-1, false, null)
                delay(refreshTime)  // 协程下delay
                continue
            }

            if (trackInterceptor?.onInterceptor() == true) {
                KMPLogUtils.offlineLog(TAG, "onInterceptor= true")
                delay(refreshTime)  // 协程下delay
                continue
            }

            KMPLogUtils.offlineLog(TAG, "The order itinerary page is refreshing...")
            // The window ends at the estimated server time, using the offset from the last
            // success.
            val endTime =
                KMPTimeUtils.currentTimeMillis() + timeInterval
            val startTime = getStartTime(endTime, lastGTime)
            // Stored after getStartTime, so with optimization disabled the window starts at the
            // previous pass's end.
            lastEndTime = endTime
            //如果当前协程的Job存在，并处于活动状态
            if (loopJob != null && loopJob.isActive) {

                // 等待本次查询完成
                val cycleComplete = CompletableDeferred<Unit>()
                // 在协程内部使用 withContext 切换到主线程 （下一次 查询
                withContext(Dispatchers.Main) {
                    querySearchPoint(
                        startTime,
                        endTime
                    ) {
                        // The job is inactive when reTryLoop has relaunched the loop or the scope
                        // was cancelled; cancelling the deferred makes await throw, which ends
                        // this pass.
                        if (!loopJob.isActive) {
                            KMPLogUtils.offlineLog(TAG, " cycleComplete.cancel() ")
                            cycleComplete.cancel()
                        } else {
                            //单词轮询结束
                            cycleComplete.complete(Unit)  // 继续协程
                        }
                    }
                }
                // Suspends until the query finishes, so two passes of one loop never overlap.
                cycleComplete.await()
            } else {
                withContext(Dispatchers.Main) {
                    // Without an active job, the query is fired without waiting for its result.
                    querySearchPoint(
                        startTime,
                        endTime
                    ) {
                    }
                }
            }

            delay(refreshTime)  // 协程下delay
            KMPLogUtils.offlineLog(TAG, "Query frequency $refreshTime")
        }
    }


    /**
     * 启动轮询
     * @param isDelay 开始是否需要delay
     */
    fun start(isDelay: Boolean = true) {
        // The public start delays 1000 ms by default before the first pass.
        start(isDelay, 1000L)
    }

    private fun start(isDelay: Boolean = true, time: Long) {
        if (isStop) {
            KMPLogUtils.offlineLog(TAG, "Query  isStop ${isStop}")
            return
        }

        // Reset so the disableOptimize path in getStartTime begins from a window of one
        // refreshTime.
        lastEndTime = 0
        // Only one loop job runs at a time; relaunching always replaces the previous one.
        startJob?.cancel()//取消已有的轮询，以新的进行查询
        startJob = scope.launch {
            if (isDelay) {//如果延迟
                delay(time)
            }
            queryTrackLoop()
        }
    }

    private fun reStart(delay: Long) {
        KMPLogUtils.offlineLog(TAG, "reStart delay $delay")
        start(true, delay)
    }


    /**
     * 销毁释放，最后调用
     */
    fun onDestroy() {
        // Set first so any start call afterwards returns at once.
        isStop = true
        startJob?.cancel()
        startJob = null
        callBack = null
        trackInterceptor = null
        // A cancelled scope cannot launch again, so the instance cannot be restarted after this.
        scope.cancel()
    }

    private fun getLoopFreq(): Long {
        // The server value is in seconds and 0 or less falls back to 6: freq=0 gives 6000 ms and
        // freq=3 gives 3000 ms.
        val loopFreq = if (loopFreq <= 0) defaultFreq else loopFreq
        return loopFreq * 1000L
    }

    /**
     * 下一次轮询的开始时间
     * @param gTime  当前时间
     * @param lastGTime  上一个轨迹点的gtime
     */
    private fun getStartTime(gTime: Long, lastGTime: Long): Long {
        // The window reaches back at most two intervals. With refreshTime=6000 and gTime=100000, a
        // lastGTime of 95000 starts the window at 95000, while a lastGTime of 80000 or 0 starts it
        // at 88000.
        var timeLimit = refreshTime * 2
        if (timeLimit <= 0) {
            KMPLogUtils.offlineLog(TAG, "timeLimit exception $timeLimit")
            timeLimit = getLoopFreq() * 2
        }
        // This path ignores lastGTime and begins at the previous end time, reaching back at most
        // one refreshTime.
        if (disableOptimize) {
            return if (gTime - lastEndTime > refreshTime) {
                gTime - refreshTime
            } else {
                lastEndTime
            }
        }
        return if (gTime - lastGTime >= timeLimit) {
            gTime - timeLimit
        } else {
            lastGTime
        }
    }

    /**
     * Scales up, drops the fraction with toLong and scales back down, so the result is truncated
     * toward zero.
     */
    fun Double.roundToDecimalPlaces(decimalPlaces: Int): Double {
        val factor = 10.0.pow(decimalPlaces)
        return (this * factor).toLong() / factor
    }

}
