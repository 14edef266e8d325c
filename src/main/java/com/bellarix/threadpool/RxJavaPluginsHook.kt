/*
 * When ThreadPoolPlugin.rxJavaEnable is set, points RxJava's single, new-thread, io and
 * computation schedulers at schedulers built on the shared ThreadPool scheduled executor.
 * ThreadPoolPlugin.initSDK calls it after storing the flag.
 */
package com.bellarix.threadpool

import com.sydavex.util.tesla.ThreadPool
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executor

/**
 * RxJava线程池hook
 */
object RxJavaPluginsHook {
    fun setRxjavaPlugins() {
        // When the hook is disabled, no handlers are installed and RxJava keeps its default
        // schedulers.
        if (!ThreadPoolPlugin.rxJavaEnable) {
            return
        }
        RxJavaPlugins.setSingleSchedulerHandler { Schedulers.from(ThreadPool.getScheduledExecutor() as Executor) }
        RxJavaPlugins.setNewThreadSchedulerHandler { Schedulers.from(ThreadPool.getScheduledExecutor() as Executor) }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from(ThreadPool.getScheduledExecutor() as Executor) }
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.from(ThreadPool.getScheduledExecutor() as Executor) }
    }
}
