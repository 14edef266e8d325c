/*
 * Runs tasks on one shared executor, which is either injected through setExecutor or built on
 * demand with named threads. execute checks the current executor under the instance lock and
 * rebuilds it when it is null, shut down or terminated. It then submits the task outside the lock.
 */
package com.ellenia.wp.hdid.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * DID 模块的线程池。
 *
 * <p>设计要点：
 * <ul>
 *   <li>线程名为 {@code hdid-pool-thread-N}。</li>
 *   <li>懒加载单例，线程池关闭后首次 {@link #execute} 自动重建。</li>
 *   <li>{@link #setExecutor(ExecutorService)} 允许注入外部线程池。</li>
 * </ul>
 */
public class ThreadPool {
    private static ThreadPool instance;

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * With 8 processors the pool keeps 9 core threads and can grow to 17. ThreadPoolExecutor adds
     * threads beyond the core only once the 128-slot queue is full, and after that its default
     * handler throws from execute.
     */
    private static final int corePoolSize = 1 + cpuCount;
    private static final int maxPoolSize = 1 + cpuCount * 2;
    //秒为单位的过期值
    private static final int threadKeepAliveS = 60;
    private static final int queueCapacity = 128;

    //当前使用的线程池。
    private ExecutorService executor;

    private ThreadPool() {
    }

    public static ThreadPool getInstance() {
        if (instance == null) {
            synchronized (ThreadPool.class) {
                if (instance == null) {
                    instance = new ThreadPool();
                }
            }
        }
        return instance;
    }


    /**
     * 设置外部线程池。
     *
     * @param executor 可以是 JDK 的线程池，也可以是自定义的实现类。
     */
    public void setExecutor(ExecutorService executor) {
        this.executor = executor;
    }

    /**
     * 提交任务。线程池已关闭或不存在时自动重建，无需外部维护线程池生命周期。
     *
     * @param runnable 要执行的任务。
     */
    public void execute(Runnable runnable) {
        ExecutorService current;
        synchronized (this) {
            // An injected executor that has been shut down is also replaced here, by a new
            // internal pool.
            if (executor == null || executor.isShutdown() || executor.isTerminated()) {
                createExecutor();
            }
            current = executor;
        }

        if (current != null) {
            current.execute(runnable);
        }
    }

    /**
     * Creates a ThreadPoolExecutor whose threads are named "hdid-pool-thread-" + thread count.
     */
    private void createExecutor() {
        // The counter is local to each pool created, so thread numbering restarts at 1 whenever
        // the pool is rebuilt.
        final AtomicInteger count = new AtomicInteger(1);
        SecurityManager securityManager = System.getSecurityManager();
        final ThreadGroup group = (securityManager != null) ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
        ThreadFactory threadFactory = (r) -> newThread(group, count, r);

        executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, threadKeepAliveS, TimeUnit.SECONDS,
                new LinkedBlockingDeque<>(queueCapacity), threadFactory);
    }

    private static Thread newThread(ThreadGroup group, AtomicInteger count, Runnable runnable) {
        return new Thread(group, runnable, "hdid-pool-thread-" + count.getAndIncrement(), 0);
    }
}
