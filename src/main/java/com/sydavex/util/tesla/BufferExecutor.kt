/*
 * Queues tasks in a local deque and feeds them to ThreadPool.threadPoolExecutor, at most one per
 * scheduleNext call. Each call also resizes that pool's core size by backlog. execute wraps each
 * task so that its finish decrements the in-flight count and schedules the next task, which keeps
 * the buffer draining. Only execute goes through the buffer: submit, invokeAll and invokeAny pass
 * straight to the pool. shutdown does nothing, while the status and wait methods report on the
 * shared pool.
 */
package com.sydavex.util.tesla

import java.util.ArrayDeque
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executor
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

/**
 * Buffers tasks and hands them one by one to ThreadPool.threadPoolExecutor,
 * growing its core pool size as the buffer fills up.
 */
internal class BufferExecutor : Executor, ExecutorService {
    /**
     * After each hand-off this is reset to null, so execute finds it null and calls scheduleNext
     * on every submission.
     */
    var mActive: Runnable? = null
    val mTasks: ArrayDeque<Runnable> = ArrayDeque()
    /**
     * Counts this buffer's tasks handed to the pool and not yet finished; it is guarded by the
     * instance monitor.
     */
    private var mRunning = 0

    @Synchronized
    override fun execute(r: Runnable) {
        mTasks.offer(Runnable {
            try {
                r.run()
            } finally {
                // The decrement and scheduleNext run in finally, so a task that throws still frees
                // its slot and lets the next buffered task go.
                synchronized(this@BufferExecutor) { mRunning-- }
                scheduleNext()
            }
        })
        if (mActive == null) {
            this.scheduleNext()
        }
    }

    @Synchronized
    private fun scheduleNext() {
        // Both values are read before the core size changes, so the check below compares the old
        // active count with the newly set core size.
        val activeCount = ThreadPool.threadPoolExecutor.activeCount
        val queueSize: Int = ThreadPool.threadPoolExecutor.queue.size
        // The thresholds work on backlog: above 1000 buffered tasks the pool gets
        // MAXIMUM_CORE_POOL_SIZE, from 101 to 1000 BIGGER_CORE_POOL_SIZE, and otherwise
        // CORE_POOL_SIZE. For example, 150 waiting tasks select the bigger size.
        if (mTasks.size > 1000) {
            ThreadPool.threadPoolExecutor.setCorePoolSize(ThreadPool.MAXIMUM_CORE_POOL_SIZE)
        } else if (mTasks.size > 100) {
            ThreadPool.threadPoolExecutor.setCorePoolSize(ThreadPool.BIGGER_CORE_POOL_SIZE)
        } else {
            ThreadPool.threadPoolExecutor.setCorePoolSize(ThreadPool.CORE_POOL_SIZE)
        }

        // Hands over at most one buffered task per call. This happens while none of this buffer's
        // tasks is in flight, or while the pool queue holds 10 or fewer and active threads are
        // below the core size just set. Otherwise tasks wait until a finishing task calls
        // scheduleNext again.
        if (mRunning == 0 || (queueSize <= 10 && activeCount < ThreadPool.threadPoolExecutor.corePoolSize)) {
            mActive = mTasks.poll()
            if (mActive != null) {
                ThreadPool.threadPoolExecutor.execute(mActive)
                mRunning++
                mActive = null
            }
        }
    }

    override fun shutdown() {
    }

    override fun shutdownNow(): MutableList<Runnable> {
        return ArrayList()
    }

    override fun isShutdown(): Boolean {
        return ThreadPool.threadPoolExecutor.isShutdown
    }

    override fun isTerminated(): Boolean {
        return ThreadPool.threadPoolExecutor.isTerminated
    }

    override fun awaitTermination(timeout: Long, unit: TimeUnit): Boolean {
        return ThreadPool.threadPoolExecutor.awaitTermination(timeout, unit)
    }

    override fun <T : Any?> submit(task: Callable<T>): Future<T> {
        return ThreadPool.threadPoolExecutor.submit<T>(task)
    }

    override fun <T : Any?> submit(task: Runnable, result: T): Future<T> {
        return ThreadPool.threadPoolExecutor.submit<T>(task, result)
    }

    override fun submit(task: Runnable): Future<*> {
        return ThreadPool.threadPoolExecutor.submit(task)
    }

    override fun <T : Any?> invokeAll(tasks: MutableCollection<out Callable<T>>): MutableList<Future<T>> {
        return ThreadPool.threadPoolExecutor.invokeAll<T>(tasks)
    }

    override fun <T : Any?> invokeAll(
        tasks: MutableCollection<out Callable<T>>,
        timeout: Long,
        unit: TimeUnit
    ): MutableList<Future<T>> {
        return ThreadPool.threadPoolExecutor.invokeAll<T>(tasks, timeout, unit)
    }

    override fun <T : Any?> invokeAny(tasks: MutableCollection<out Callable<T>>): T {
        return ThreadPool.threadPoolExecutor.invokeAny<T>(tasks)
    }

    override fun <T : Any?> invokeAny(
        tasks: MutableCollection<out Callable<T>>,
        timeout: Long,
        unit: TimeUnit
    ): T {
        return ThreadPool.threadPoolExecutor.invokeAny<T>(tasks, timeout, unit)
    }

}
