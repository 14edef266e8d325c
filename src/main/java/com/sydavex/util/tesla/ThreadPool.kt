package com.sydavex.util.tesla

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * The app's shared threads: one pool that BufferExecutor feeds and resizes, a scheduled pool, and
 * the main thread.
 */
object ThreadPool {
    private val CPU_COUNT = Runtime.getRuntime().availableProcessors()

    val CORE_POOL_SIZE = maxOf(2, minOf(CPU_COUNT - 1, 4))
    val BIGGER_CORE_POOL_SIZE = CORE_POOL_SIZE * 2
    val MAXIMUM_CORE_POOL_SIZE = maxOf(BIGGER_CORE_POOL_SIZE, CPU_COUNT * 2 + 1)

    private fun factory(prefix: String): ThreadFactory {
        val count = AtomicInteger(1)
        return ThreadFactory { r ->
            Thread(r, "$prefix-${count.getAndIncrement()}").apply { isDaemon = true }
        }
    }

    val threadPoolExecutor: ThreadPoolExecutor by lazy {
        ThreadPoolExecutor(
            CORE_POOL_SIZE, MAXIMUM_CORE_POOL_SIZE, 30L, TimeUnit.SECONDS,
            LinkedBlockingQueue(), factory("tesla-pool")
        ).apply { allowCoreThreadTimeOut(true) }
    }

    private val buffered: ExecutorService by lazy { BufferExecutor() }

    private val scheduled: ScheduledExecutorService by lazy {
        ScheduledThreadPoolExecutor(CORE_POOL_SIZE, factory("tesla-scheduled"))
    }

    private val mainThread: Executor by lazy {
        val handler = Handler(Looper.getMainLooper())
        Executor { r -> if (Looper.myLooper() == Looper.getMainLooper()) r.run() else handler.post(r) }
    }

    @JvmStatic
    fun getExecutor(): ExecutorService = buffered

    @JvmStatic
    fun getScheduledExecutor(): ScheduledExecutorService = scheduled

    @JvmStatic
    fun getMain(): Executor = mainThread
}
