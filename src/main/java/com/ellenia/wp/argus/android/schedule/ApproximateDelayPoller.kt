/*
 * Runs realAction once after the initial delay, then repeatedly at the polling period, through
 * poll tasks registered with HDLXManager. start registers a one-shot init task. When that task
 * fires past its deadline, it runs the action, replaces itself with the shared pollTask and sets
 * pollTaskFirstExecuteWhen one period ahead. Both tasks compare elapsedRealtime with their own
 * deadline and skip earlier calls, so timing is only approximate. The running flag rejects a
 * second start or a stop without a start.
 */
package com.ellenia.wp.argus.android.schedule

import android.content.Context
import android.os.SystemClock
import com.ellenia.wp.argus.common.InternalLog
import com.ellenia.wp.poll.HDLXManager
import com.ellenia.wp.poll.HDPollTask
import java.util.concurrent.TimeUnit

/**
 * 约定延时轮询，不保证准时，有可能会慢一点执行
 */
internal abstract class ApproximateDelayPoller internal constructor(
    context: Context,
    initialDelaySeconds: Int,
    pollingPeriodSeconds: Int,
    val pollerTag: String,
    scheduler: GlobalTaskScheduler?
) : AbstractFixedDelayPoller(initialDelaySeconds, pollingPeriodSeconds, scheduler) {

    @Volatile
    private var running = false

    /**
     * Earliest elapsedRealtime in ms at which pollTask acts. It stays 0 until the init task fires,
     * so it skips nothing before then.
     */
    @Volatile
    internal var pollTaskFirstExecuteWhen: Long = 0

    @Volatile
    private var initDelayTask: HDPollTask? = null

    /**
     * Built once and reused across start and stop. getPollTime reads the volatile period on each
     * call, so a change made by resetPollingPeriodSec is reported.
     */
    private val pollTask: HDPollTask by lazy {
        object : HDPollTask(pollerTag, secondsToMillis(this@ApproximateDelayPoller.pollingPeriodSeconds)) {

            override fun getPollTime(): Long {
                return secondsToMillis(this@ApproximateDelayPoller.pollingPeriodSeconds)
            }

            override fun onPoll() {
                if (SystemClock.elapsedRealtime() < pollTaskFirstExecuteWhen) {
                    InternalLog.d(TAG, "$pollerTag pollTask onPoll skip")
                    return
                }
                InternalLog.d(TAG, "$pollerTag pollTask onPoll")
                scheduleAction()
            }
        }
    }

    init {
        InternalLog.d(TAG, "$pollerTag initialDelaySeconds:${initialDelaySeconds}, pollingPeriodSeconds:${pollingPeriodSeconds}")
        // Runs for each instance, so the manager is set up before start registers any task.
        HDLXManager.initialize(context, false, false)
        HDLXManager.getInstance().start(1000)
    }

    override fun start() {
        if (running) {
            InternalLog.w(TAG, "$pollerTag is already running, can not start again")
            return
        }
        InternalLog.d(TAG, "poller starting")
        // Read by the init task's onPoll and assigned after registration. For example, a 5 s delay
        // started at 10000 ms gives 15000, and an onPoll call at 14000 is skipped.
        var initDelayTaskFirstExecuteWhen: Long = 0
        val initDelayTask = object : HDPollTask(
            pollerTag + "-init",
            secondsToMillis(initialDelaySeconds)
        ) {

            override fun onPoll() {
                val curTime = SystemClock.elapsedRealtime()
                if (curTime < initDelayTaskFirstExecuteWhen) {
                    InternalLog.d(TAG, "initDelayTask onPoll, skip")
                    return
                }
                InternalLog.d(TAG, "$pollerTag  initDelayTask onPoll")
                scheduleAction()
                InternalLog.d(TAG, "$pollerTag  register poll task")
                // The order is: run the action, switch to the periodic task, then set its
                // deadline. If the task fires at 20000 ms with a 30 s period, pollTask skips calls
                // until 50000.
                HDLXManager.getInstance().registerPollTask(pollTask)
                HDLXManager.getInstance().unregisterPollTask(this)
                pollTaskFirstExecuteWhen = curTime + secondsToMillis(pollingPeriodSeconds)
            }
        }
        HDLXManager.getInstance().registerPollTask(initDelayTask)
        this.initDelayTask = initDelayTask
        initDelayTaskFirstExecuteWhen = SystemClock.elapsedRealtime() + secondsToMillis(initialDelaySeconds)
        running = true
    }

    override fun stop() {
        if (running) {
            initDelayTask?.let { HDLXManager.getInstance().unregisterPollTask(it) }
            initDelayTask = null
            HDLXManager.getInstance().unregisterPollTask(pollTask)
            running = false
        } else {
            InternalLog.w(TAG, "$pollerTag is not running, can not stop")
        }
    }

    /**
     * Only stores the value. Nothing is registered again, because pollTask reads the field through
     * getPollTime.
     */
    override fun resetPollingPeriodSec(seconds: Int) {
        if (pollingPeriodSeconds == seconds) {
            return
        }
        pollingPeriodSeconds = seconds
    }

    internal fun secondsToMillis(seconds: Int): Long {
        return TimeUnit.SECONDS.toMillis(seconds.toLong())
    }

    companion object {
        private const val TAG = "ApproximateDelayPoller"
    }
}
