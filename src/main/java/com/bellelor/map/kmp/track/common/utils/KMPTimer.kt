/*
 * Runs delayed and repeating actions as coroutines in the given scope, catching and logging
 * anything an action throws so that the coroutine keeps running. Only periodic jobs are recorded
 * in jobs, so cancelAllJob reaches only those; one-shot jobs are controlled through the Job that
 * startOnce returns.
 */
package com.bellelor.map.kmp.track.common.utils

import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class KMPTimer(private val scope: CoroutineScope) {

    var TAG = "KMPTimer"

    /**
     * Holds periodic jobs only and is emptied by cancelAllJob.
     */
    private val jobs: MutableList<Job> = mutableListOf()

    /**
     * 启动一个延迟后执行一次的倒计时
     * @param delayMs 延迟时间（毫秒）
     * @param action 延迟结束后执行的操作
     */
    fun startOnce(delayMs: Long, action: () -> Unit): Job {
        val timerJob = scope.launch {
            delay(delayMs)
            try {
                action()  // 执行倒计时后的操作
            } catch (t: Throwable) {
                KMPLogUtils.offlineLog(TAG, "exception=${t.message}")
            }
        }
        return timerJob
    }

    /**
     * 启动一个周期性定时器
     * @param initialDelayMs 第一次延迟启动
     * @param periodMs 周期执行间隔（≥1000）
     */
    fun startPeriodic(initialDelayMs: Long, periodMs: Long, action: () -> Unit): Job {
        val initialDelay = maxOf(initialDelayMs, 0L)
        // Example: periodMs 200 becomes 1000 and an initialDelayMs of -50 becomes 0.
        val period = maxOf(periodMs, 1000L) // 最小 1000ms
        val job = scope.launch {
            delay(initialDelay)
            // The delay starts after the action returns, so the real interval is the period plus
            // however long the action takes.
            while (isActive) {
                try {
                    action()  // 执行周期性操作
                } catch (t: Throwable) {
                    KMPLogUtils.offlineLog(TAG, "exception=${t.message}")
                }
                // If cancellation happened while the action ran, the loop ends here instead of
                // sleeping again.
                if (!isActive) {
                    break
                }
                delay(period)
            }
        }
        jobs.add(job)
        return job
    }


    fun cancelAllJob() {
        jobs.forEach {
            it.cancel()
        }
        // Clearing after cancelling drops references to the stopped jobs; periodic jobs started
        // later are tracked afresh.
        jobs.clear()
    }

    /**
     * 判断定时器是否在运行
     */
    fun isRunning(job: Job?): Boolean {
        // A null job counts as not running, and so does a completed or cancelled one.
        return job?.isActive == true
    }
}
