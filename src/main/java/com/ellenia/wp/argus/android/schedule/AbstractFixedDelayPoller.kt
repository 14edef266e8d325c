/*
 * Base for pollers that keep an initial delay and a period that can change. Subclasses supply
 * start, stop, period reset and realAction, and call scheduleAction to run the work.
 */
package com.ellenia.wp.argus.android.schedule

/**
 *
 * @param initialDelaySeconds 初始延迟
 * @param pollingPeriodSeconds 轮询间隔
 */
internal abstract class AbstractFixedDelayPoller(
    protected val initialDelaySeconds: Int,
    @Volatile protected var pollingPeriodSeconds: Int,
    private val scheduler: GlobalTaskScheduler?
) {

    abstract fun start()

    abstract fun stop()

    abstract fun resetPollingPeriodSec(seconds: Int)

    /**
     * 执行调度任务
     */
    protected abstract fun realAction()

    /**
     * 触发调度任务，由scheduler统一调度
     */
    protected fun scheduleAction() {
        // A non-null scheduler runs the action on its pool. With a null scheduler, the elvis
        // branch runs it on the calling thread instead.
        scheduler?.schedule {
            realAction()
        } ?: realAction()
    }
}
