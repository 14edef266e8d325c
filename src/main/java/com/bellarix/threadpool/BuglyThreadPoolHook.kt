/*
 * Hands out scheduled and single-thread executors. When ThreadPoolPlugin.buglyEnable is set they
 * come from the shared ThreadPool; otherwise they are new Executors pools with numbered thread
 * names. The flag is read on every call, so ThreadPoolPlugin.initSDK must run first for the shared
 * pool to be used.
 */
package com.bellarix.threadpool

import android.util.Log
import com.sydavex.util.tesla.ThreadPool
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * bugly 线程池hook类
 */
object BuglyThreadPoolHook {
    /**
     * One counter is shared by both kinds of thread name, so the numbers start at 1 and never
     * repeat across pools made here.
     */
    private val atomicInteger = AtomicInteger(1)

    @JvmStatic
    fun newScheduledThreadPool(corePoolSize: Int, threadFactory: ThreadFactory?): ScheduledExecutorService {
        Log.d("BuglyThreadPoolHook", "buglyEnable == ${ThreadPoolPlugin.buglyEnable}")
        // The given threadFactory is not used in either branch, and corePoolSize only sizes the
        // fallback pool.
        return if (ThreadPoolPlugin.buglyEnable) {
            ThreadPool.getScheduledExecutor() as ScheduledExecutorService
        } else {
            Executors.newScheduledThreadPool(corePoolSize) { r ->
                val thread = Thread(r)
                thread.name = "ReplaceScheduled-${atomicInteger.getAndIncrement()}"
                thread
            }
        }
    }

    @JvmStatic
    fun newScheduledThreadPool(size: Int): ScheduledExecutorService = newScheduledThreadPool(size, null)

    @JvmStatic
    fun newSingleThreadExecutor(): ExecutorService {
        Log.d("BuglyThreadPoolHook", "buglyEnable == ${ThreadPoolPlugin.buglyEnable}")
        return if (ThreadPoolPlugin.buglyEnable) {
            ThreadPool.getExecutor()
        } else {
            Executors.newSingleThreadExecutor {
                val thread = Thread(it)
                thread.name = "ReplaceNewSingleThread-${atomicInteger.getAndIncrement()}"
                thread
            }
        }
    }
}
