/*
 * Provides one process-wide ThreadPoolExecutor for image compression, created lazily on the first
 * getInstance call. getInstance uses double-checked locking on a volatile field, so concurrent
 * first calls still build a single instance. The executor's threads are named share-1, share-2 and
 * so on, and the pool size is derived from the processor count.
 */
package com.wellaria.zenverex.sharesdk.photo;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class CompressThreadPool {

    private static final int CORE_COUNT = Runtime.getRuntime().availableProcessors() + 1;
    /**
     * With 8 processors, CORE_COUNT is 9 and MAX_COUNT is 17. Only MAX_COUNT reaches the executor,
     * as both its core and maximum size.
     */
    private static final int MAX_COUNT = CORE_COUNT * 2 - 1;

    /**
     * Seconds an idle thread waits for work before it ends.
     */
    private static final int TIME_OUT = 60;
    private static volatile CompressThreadPool mShareThreadPool;
    private ThreadPoolExecutor mThreadPoolExecutor;

    public static CompressThreadPool getInstance() {
        if (mShareThreadPool == null) {
            synchronized (CompressThreadPool.class) {
                if (mShareThreadPool == null) {
                    mShareThreadPool = new CompressThreadPool();
                }
            }
        }
        return mShareThreadPool;
    }

    private CompressThreadPool() {
        initThreadPool();
    }

    public ThreadPoolExecutor getmThreadPoolExecutor() {
        return mThreadPoolExecutor;
    }

    private void initThreadPool() {
        // One counter is shared by every thread the factory creates, giving each a distinct,
        // increasing number.
        final AtomicInteger threadNumber = new AtomicInteger(1);
        SecurityManager securityManager = System.getSecurityManager();
        final ThreadGroup group = securityManager != null ? securityManager.getThreadGroup() :
                Thread.currentThread().getThreadGroup();
        ThreadFactory threadFactory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // A stack size of 0 lets the platform choose its default.
                return new Thread(group, r, "share-" + threadNumber.getAndIncrement(), 0);
            }
        };
        // Core threads may time out, so every thread ends when idle. The queue has no capacity limit, so
        // tasks are never rejected for lack of room.
        mThreadPoolExecutor = new ThreadPoolExecutor(MAX_COUNT, MAX_COUNT, TIME_OUT, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), threadFactory);
        mThreadPoolExecutor.allowCoreThreadTimeOut(true);
    }


}
