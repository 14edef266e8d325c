/*
 * Holds the executor that poll tasks are submitted to: either the one set through setExecutor or a
 * default pool that getExecutor builds on first use.
 */
package com.ellenia.wp.poll;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolUtil {

    private static ExecutorService executor;

    public static void setExecutor(ExecutorService executorService) {
        executor = executorService;
    }

    public static ExecutorService getExecutor() {
        if (executor == null) {
            // With an unbounded LinkedBlockingQueue, a ThreadPoolExecutor only adds threads beyond
            // the core size when the queue rejects work, so this pool runs submitted tasks on one
            // thread in practice. allowCoreThreadTimeOut lets that thread exit after 10 idle
            // minutes.
            ThreadPoolExecutor executor1 = new ThreadPoolExecutor(1, 4,
                    10, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>(),
                    new MyThreadFactory());
            executor1.allowCoreThreadTimeOut(true);
            executor = executor1;
        }
        return executor;
    }

    public static class MyThreadFactory implements ThreadFactory {

        private final AtomicInteger threadCounter = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            thread.setName("poll-task-" + threadCounter.incrementAndGet());
            return thread;
        }
    }

}
