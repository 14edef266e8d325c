/*
 * Process-wide thread pool for download work, obtained through getInstance. Its Holder class
 * delays building the pool until first use and relies on class initialization for thread safety.
 */
package com.ellenia.wp.library;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

class ThreadPoolUtils {
    private static class Holder {
        private static final ThreadPoolUtils INSTANCE = new ThreadPoolUtils();
    }

    public static ThreadPoolUtils getInstance() {
        return Holder.INSTANCE;
    }

    private ThreadPoolUtils() {
        initExecutor();
    }

    private ThreadPoolExecutor executor;

    private void initExecutor() {
        // Keeps up to 4 core threads and grows to 6 only once the 6-slot queue is full; with 6
        // running and 6 queued, a further task is rejected, logged and never run.
        executor = new ThreadPoolExecutor(
                4,
                6,
                60,
                TimeUnit.SECONDS,
                new ArrayBlockingQueue<>(6),
                new MyThreadFactory(),
                (Runnable r, ThreadPoolExecutor executor) -> logRejectedTask(r, executor));
        // Core threads also stop after 60 idle seconds, so an unused pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
    }

    private static void logRejectedTask(Runnable r, ThreadPoolExecutor executor) {
        DownloadLogger.log("Start the denial policy ---- runnable："+ r.toString()
                + "threadPoolExecutor："+executor.toString());
    }

    public static class MyThreadFactory implements ThreadFactory {
        private final AtomicInteger threadCounter = new AtomicInteger();
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            // Names threads download-1, download-2 and so on, counting separately for each factory
            // instance.
            thread.setName("download-"+threadCounter.incrementAndGet());
            return thread;
        }
    }

    /**
     * 获取线程池对象
     *
     * @return ThreadPoolExecutor
     */
    public ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            initExecutor();
        }
        return executor;
    }
}
