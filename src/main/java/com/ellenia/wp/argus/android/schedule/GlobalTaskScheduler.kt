/*
 * Holds two lazily created pools for background work. schedule runs fire-and-forget actions on up
 * to four threads, and scheduleSingleBlock runs actions one at a time and returns a Future. Each
 * pool queues at most eight tasks, and even core threads end after 60 s idle. When a queue is
 * full, the oldest queued task is dropped to admit the new one.
 */
package com.ellenia.wp.argus.android.schedule

import com.ellenia.wp.argus.android.utilities.ArgusThreadFactory
import com.ellenia.wp.argus.common.InternalLog
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.Callable
import java.util.concurrent.Future
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * 实际任务调度
 */
object GlobalTaskScheduler {

    private val scheduler: ThreadPoolExecutor by lazy {
        ThreadPoolExecutor(
            2, 4,
            60L, TimeUnit.SECONDS,
            ArrayBlockingQueue(8),
            ArgusThreadFactory("global-scheduler"),
            object : ThreadPoolExecutor.DiscardOldestPolicy() {
                // Logs, then keeps the default behaviour: unless the pool is shut down, it drops
                // the head of the queue and retries this task.
                override fun rejectedExecution(r: Runnable, e: ThreadPoolExecutor) {
                    InternalLog.w("GlobalTaskScheduler", "rejectedExecution")
                    super.rejectedExecution(r, e)
                }
            }
        ).also { it.allowCoreThreadTimeOut(true) }
    }

    fun schedule(action: () -> Unit) {
        scheduler.execute {
            action()
        }
    }

    private val singleThreadScheduler: ThreadPoolExecutor by lazy {
        ThreadPoolExecutor(
            1, 1,
            60L, TimeUnit.SECONDS,
            ArrayBlockingQueue(8),
            ArgusThreadFactory("single-scheduler"),
            object : ThreadPoolExecutor.DiscardOldestPolicy() {
                override fun rejectedExecution(r: Runnable, e: ThreadPoolExecutor) {
                    InternalLog.w("GlobalTaskScheduler", "rejectedExecution")
                    // Unlike the default policy, this cancels the dropped entry when it is a
                    // Future. A caller blocked on that result then gets a cancellation instead of
                    // a Future that never completes.
                    if (!e.isShutdown) {
                        (e.queue.poll() as? Future<*>)?.cancel(false)
                        e.execute(r)
                    }
                }
            }
        ).also { it.allowCoreThreadTimeOut(true) }
    }

    fun <T> scheduleSingleBlock(action: () -> T): Future<T> {
        // The Callable wrapper keeps the action's return value, or its exception, in the returned
        // Future.
        return singleThreadScheduler.submit(Callable {
            action()
        })
    }
}
