/*
 * Lazily creates one process-wide ThreadPoolExecutor for web I/O work and hands it out through a
 * double-checked singleton. The executor is built in the constructor, so getExecutor returns it
 * ready for use.
 */
package com.wellaria.zenverex.client.enhancements.webview.network;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class EnhWebIoThreadPool {
    
    protected final static int processorCount = Runtime.getRuntime().availableProcessors();
    /**
     * On one core this is 3, which the Math.max below raises to 5.
     */
    protected final static int maxPoolSize = 2 * processorCount + 1;
    
    private ThreadPoolExecutor executor;
    private static volatile EnhWebIoThreadPool instance;
    
    public static EnhWebIoThreadPool getInstance() {
        if(instance == null) {
            synchronized (EnhWebIoThreadPool.class) {
                if(instance == null) {
                    instance = new EnhWebIoThreadPool();
                }
            }
        }
        return instance;
    }
    
    private EnhWebIoThreadPool() {
        initExecutor();
    }

    @androidx.annotation.NonNull
    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

    private void initExecutor() {
        final AtomicInteger threadNumber = new AtomicInteger(1);
        SecurityManager sm = System.getSecurityManager();
        final ThreadGroup group = sm != null ? sm.getThreadGroup() : Thread.currentThread().getThreadGroup();
        ThreadFactory factory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(group, r, "track io-pool-thread-" + threadNumber.getAndIncrement(), 0);
            }
        };
        // Five core threads, 60-second idle timeout and a deque bounded at 128 tasks; threads
        // beyond five start only when the deque is full.
        executor = new ThreadPoolExecutor(5,
                Math.max(5, maxPoolSize),
                60,
                TimeUnit.SECONDS,
                new LinkedBlockingDeque(128),
                factory);
        // Core threads also exit after 60 idle seconds, so an idle pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
        // With the deque full and all threads busy, the oldest queued task is dropped without
        // notice and the new one retried; after shutdown the new task is discarded.
        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardOldestPolicy() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
                super.rejectedExecution(r, e);
            }
        });
    }
    
}
