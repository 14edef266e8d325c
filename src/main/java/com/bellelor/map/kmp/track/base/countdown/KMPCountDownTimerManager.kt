/*
 * Drives a once-per-second countdown in two modes and reports each tick to a KMPICountDownListener
 * on the main dispatcher. Ride-hailing mode counts elapsed seconds in count, starting from
 * totalTime minus remainTime, and uses the local clock to catch up after stalls. Carpool mode
 * recomputes each tick from an absolute start time against server time, or local time when no
 * provider is set. Each start cancels the previous job and resets the shared counters, so only one
 * countdown runs at a time. stop() halts ticking, and onDestroy also drops the scope, listener and
 * provider; a later start rebuilds the scope.
 */
package com.bellelor.map.kmp.track.base.countdown

import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils
import com.bellelor.map.kmp.common.core.delagate.time.KMPTimeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class KMPCountDownTimerManager(
    private var serverTimeProvider: KMPServerTimeProvider?,
) {
    /**
     * Default-dispatcher scope with a SupervisorJob; onDestroy nulls it and the next start call
     * recreates it.
     */
    private var countDownScope: CoroutineScope? = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private var job: Job? = null
    private var listener: KMPICountDownListener? = null

    private val TAG = "KMPCountDownTimerManager"
    /**
     * Elapsed seconds in ride-hailing mode; only the seed step, the ticks and the restart reset
     * write it.
     */
    private var count = 0

    /**
     * Local wall-clock second of the previous ride-hailing tick, used to detect ticks that ran
     * late.
     */
    private var lastSystemTime = 0


    /**
     * Both loops and both tick functions check this, so a tick already queued on Main after stop()
     * returns without notifying.
     */
    private var isStop = false


    /**
     * The ride-hailing job overwrites these zeroed counters in its seed step before the first
     * tick.
     */
    private fun cancelRunningJobForRestart() {
        job?.cancel()
        job = null
        lastSystemTime = 0
        count = 0
    }

    /**
     * Adds one per call plus any seconds the clock skipped, then reports count/totalTime. After
     * finishing it only returns early, so onCountDownFinished repeats every second until stop().
     */
    private fun onRideHailingTick(totalTime: Int) {
        if (isStop) {
            return
        }
        try {
            if (totalTime <= 0) {
                listener?.onCountDownFinished()
                return
            }

            count++

            val systemTime = KMPTimeUtils.currentTimeSecond()

            if (lastSystemTime > 0) {
                // Example: lastSystemTime 100 and systemTime 104 add 3 here, so with the increment
                // count advances 4 for this tick.
                if (systemTime - lastSystemTime > 1) {
                    //如果大于1s说明线程阻塞
                    count += (systemTime - lastSystemTime - 1)
                }
            } else {
                lastSystemTime = systemTime
            }


            // An out-of-range count is set to totalTime, which the check below treats as finished.
            if (count < 0 || count > totalTime * 2) {
                count = totalTime
            }

            // Example: totalTime 300 and count 180 give progress 0.6, remain 120 and text 2:00.
            var progress =
                (count / Math.max(totalTime.toFloat(), 1.0f)).coerceIn(0.0f, 1.0f).toFloat()

            if (progress >= 1.0f || count >= totalTime) {
                listener?.onCountDownFinished()
                return
            }

            //剩余秒数
            val remain = (totalTime - count).coerceAtLeast(0)

            val remainString = getTimeStr(remain)
            lastSystemTime = systemTime


            listener?.onCountDownUpdate(progress, remain, remainString)
        } catch (e: Exception) {
            KMPLogUtils.offlineLog(TAG, "onRideHailingTick exception=$e")
        }
    }

    fun startRideHailingCountDown(totalTime: Int?, remainTime: Int?) {
        isStop = false
        KMPLogUtils.offlineLog(TAG, "startRideHailingCountDown totalTime=$totalTime,remainTime=$remainTime")
        // Rejects null values, a non-positive totalTime and a remainTime above totalTime before
        // any running job is cancelled.
        if (totalTime == null || remainTime == null || !validateTime(totalTime, remainTime)) {
            KMPLogUtils.offlineLog(TAG, "startRideHailingCountDown params error")
            return
        }
        val scope = countDownScope
        if (scope == null || !scope.isActive) {
            this.countDownScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
        }
        cancelRunningJobForRestart()
        job = countDownScope?.launch {
            KMPLogUtils.offlineLog(TAG, "startRideHailingCountDown isActive=${this.isActive},isStop=$isStop,listener=$listener")

            // Runs once to seed count with elapsed seconds less one, e.g. totalTime 300 and
            // remainTime 120 give count 179, so the first tick reports 120 remaining.
            while (isActive && !isStop) {
                withContext(Dispatchers.Main) {
                    count = -1
                    val countTime = totalTime - remainTime
                    if (countTime > 0) {
                        count += countTime
                    }
                    lastSystemTime = KMPTimeUtils.currentTimeSecond()
                }
                break
            }

            // Each tick runs on Main and then waits 1000 ms; time lost to slow ticks is recovered
            // by the clock-gap check in onRideHailingTick.
            while (isActive && !isStop) {
                withContext(Dispatchers.Main) {
                    onRideHailingTick(totalTime)
                }
                delay(1000)
            }
        }
    }

    /**
     * Before useCarTime it finishes. For the next 180 seconds it counts down to useCarTime plus
     * 180. After that it finishes again.
     */
    private fun onCarpoolTick(useCarTime: Int) {
        KMPLogUtils.offlineLog(TAG, "onCarpoolTick useCarTime=$useCarTime")
        if (isStop) {
            return
        }
        try {
            val currentTime = serverTimeProvider?.getServerTimeSecond() ?: KMPTimeUtils.currentTimeSecond()
            // A zero time skips this tick without notifying the listener, and the loop retries a
            // second later.
            if (currentTime == 0) {
                KMPLogUtils.offlineLog(TAG, "onCarpoolTick serverCurrentTime=0")
                return
            }
            if (currentTime - useCarTime < 0) {
                listener?.onCountDownFinished()
                return
            }
            if (currentTime - useCarTime <= 3 * 60) {
                val endTime = useCarTime + 3 * 60

                val endDiff = (endTime - currentTime).coerceAtLeast(0)

                // Example: useCarTime 1000 and currentTime 1060 give endDiff 120, progress about
                // 0.33 and text 2:00.
                val endProgress = if (endDiff <= 3 * 60) {
                    ((3 * 60 - endDiff) / (3 * 60f)).coerceIn(0.0f, 1.0f)
                } else {
                    1.0f
                }

                val remainString = getTimeStr(endDiff)
                listener?.onCountDownUpdate(endProgress.toFloat(), endDiff, remainString)
            } else {
                listener?.onCountDownFinished()
            }
        } catch (e: Exception) {
            KMPLogUtils.offlineLog(TAG, "onCarpoolTick exception=$e")
        }
    }


    fun startCarpoolCountDown(useCarTime: Int) {
        isStop = false
        KMPLogUtils.offlineLog(TAG, "startCarpoolCountDown useCarTime=$useCarTime")
        // useCarTime is an absolute second, so zero or a negative value is rejected before any
        // running job is cancelled.
        if (useCarTime <= 0) {
            KMPLogUtils.offlineLog(TAG, "startCarpoolCountDown params error")
            return
        }

        val scope = countDownScope
        if (scope == null || !scope.isActive) {
            this.countDownScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
        }
        cancelRunningJobForRestart()
        job = countDownScope?.launch {
            KMPLogUtils.offlineLog(TAG, "startCarpoolCountDown isActive=${this.isActive},isStop=$isStop,listener=$listener")
            while (isActive && !isStop) {
                withContext(Dispatchers.Main) {
                    onCarpoolTick(useCarTime)
                }
                delay(1000)
            }
        }
    }


    /**
     * Minutes are unpadded and seconds have two digits: 125 gives 2:05 and 600 gives 10:00.
     */
    private fun getTimeStr(remain: Int): String {
        if (remain <= 0) {
            return "0:00"
        }
        //换算成分钟 只取整数部分
        val mainDivision = remain / 60
        val remainDivision = remain % 60
        var main = mainDivision.toString()

        //秒数不够两位 补齐
        var remain = remainDivision.toString()
        if (remain.length == 1) {
            remain = "0$remain"
        }
        return "$main:$remain"
    }

    fun setListener(listener: KMPICountDownListener?) {
        this.listener = listener
    }

    /**
     * isStop is set before the cancel so that ticks already dispatched to Main also stop; the next
     * start call clears it.
     */
    fun stop() {
        KMPLogUtils.offlineLog(TAG, "stop CountDown")
        this.isStop = true
        job?.cancel()
        job = null
    }

    /**
     * After this, carpool ticks use local time only, because the provider can be set only through
     * the constructor.
     */
    fun onDestroy() {
        stop()

        KMPLogUtils.offlineLog(TAG, "destroy CountDown")
        listener = null
        serverTimeProvider = null
        countDownScope?.cancel()
        countDownScope = null
    }

    private fun validateTime(
        totalTime: Int,
        remainTime: Int,
    ): Boolean {
        return totalTime > 0 && totalTime >= remainTime
    }

}
