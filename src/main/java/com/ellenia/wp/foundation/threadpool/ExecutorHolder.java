/*
 * Lazily builds two shared thread pools and hands the same instance back on every later call; both
 * initializers are synchronized, so concurrent first calls still create only one pool each.
 */
package com.ellenia.wp.foundation.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class ExecutorHolder {

    private static ExecutorService COMPUTE;
    private static ExecutorService IO;

    /**
     * 计算线程池，线程数固定为CPU核数，任务队列无界
     */
    public static synchronized ExecutorService initCompute() {
        if (COMPUTE == null) {
            // cpu
            int nBits = Runtime.getRuntime().availableProcessors();
            // Core and maximum sizes are equal, so threads never time out and extra tasks wait in
            // the unbounded queue; for example, 8 cores give 8 threads.
            COMPUTE = new ThreadPoolExecutor(nBits, nBits, 0L,
                    TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(),
                    new FoundationThreadFactory("compute")
            );
        }
        return COMPUTE;
    }


    /**
     * io 线程池，没有任务不存在空闲线程，且线程空闲存活时间为1分钟
     */
    public static synchronized ExecutorService initIO() {
        if (IO == null) {
            // A SynchronousQueue holds no tasks, so each submit needs an idle or new thread, and
            // once 50 threads are busy the default policy rejects the task with
            // RejectedExecutionException.
            IO = new ThreadPoolExecutor(0, 50,
                    60L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(),
                    new FoundationThreadFactory("io")
            );
        }
        return IO;
    }
}
