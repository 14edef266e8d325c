package welnolor.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Description: 线程池
 */
public class CrashThreadPool {
    /**
     * Pool thread counter
     */
    private static final AtomicInteger threadCounter = new AtomicInteger(1);

    /**
     * Processor count
     */
    private static final int processorCount = Runtime.getRuntime().availableProcessors();

    /**
     * Max pool size
     */
    private static final int maxPoolSize = processorCount * 2 + 1;

    /**
     * Singleton instance.
     */
    private static CrashThreadPool instance = new CrashThreadPool();

    /**
     * Crash thread pool executor.
     */
    private ExecutorService executor;

    /**
     * Private constructor prevents direct instantiation.
     */
    private CrashThreadPool() {

    }

    /**
     * Gets singleton instance.
     *
     * @return Singleton instance of CrashThreadPool
     */
    public static CrashThreadPool getInstance() {
        return instance;
    }

    /**
     * Creates a new thread instance.
     *
     * @param runnable Runnable object
     *
     * @return A new thread instance
     */
    private static Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        // The counter is static and starts at 1, so names run HadesCrashThread-1,
        // HadesCrashThread-2 and so on across every pool this class creates.
        thread.setName("HadesCrashThread-" + threadCounter.getAndIncrement());

        return thread;
    }

    /**
     * Hades transport thread pool.
     *
     * @return Executor object
     */
    public ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Set Hades transport thread pool, if value is null, create a default
     * thread pool. This interface can be used instead of default thread pool.
     *
     * @param pool Executor object
     */
    public void setExecutor(ExecutorService pool) {
        if (pool == null) {
            ThreadFactory factory = runnable -> newThread(runnable);

            // Threads beyond the single core thread start only once the 128-slot queue is full.
            // With 4 processors the pool tops out at 4 * 2 + 1 = 9 threads, and idle extra threads
            // end after 30 seconds. When the queue and all threads are busy, the oldest queued
            // task is dropped without an error.
            pool = new ThreadPoolExecutor(1, maxPoolSize, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(128), factory,
                    new ThreadPoolExecutor.DiscardOldestPolicy());
        }

        this.executor = pool;
    }

    /**
     * Executes the specified runnable.
     *
     * @param runnable Runnable object
     *
     * @return If runnable being submitted successfully, return TRUE, else FALSE
     */
    public final boolean execute(Runnable runnable) {
        // executor stays null until setExecutor is called, so execute returns false before that.
        if (isUnavailable()) {
            return false;
        }

        if (runnable == null) {
            return false;
        }

        // Rejection by a shut-down pool is turned into false. The returned Future is ignored, so
        // exceptions thrown inside the task are not seen here.
        try {
            executor.submit(runnable);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 当前线程池不可用
     * Description: Indicates the state of current thread pool
     *
     * @return If the thread pool is unavailable return TRUE, else return FALSE
     */
    public final synchronized boolean isUnavailable() {
        return executor == null || executor.isShutdown();
    }
}
