/*
 * Runs background tasks on one shared single-thread executor, created once when the class loads,
 * so tasks run one at a time in submission order. execute silently drops a null command and any
 * task submitted once the executor is missing or shut down. It logs a submission error rather than
 * throwing it.
 */
package com.wellaria.zenverex.location.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {
    private static final String TAG = "ThreadUtil";
    
    private ExecutorService mSingleThreadPool;
    /**
     * Set in the static block, so the executor is already created by the time getInstance returns.
     */
    private static final ThreadUtil INSTANCE;

    static {
        INSTANCE = new ThreadUtil();
    }

    private ThreadUtil() {
        try {
            if (mSingleThreadPool == null) {
                mSingleThreadPool = Executors.newSingleThreadExecutor();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LocationUtils.locationOfflineLog(TAG, "SingleThreadPool error" + e.toString());
        }
    }

    public static ThreadUtil getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable command) {
        if (command == null){
            return;
        }
        
        try {
            if (mSingleThreadPool == null || mSingleThreadPool.isTerminated() || mSingleThreadPool.isShutdown()) {
                return;
            }

            mSingleThreadPool.execute(command);
        } catch (Exception e) {
            LocationUtils.locationOfflineLog(TAG, "execute single thread pool error = " + e.toString());
        }

    }
}
