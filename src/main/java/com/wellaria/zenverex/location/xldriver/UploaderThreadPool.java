/*
 * Runs upload tasks one at a time on a lazily created single-thread executor with an unbounded
 * queue. After release has shut the executor down, the next execute builds a new one.
 */
package com.wellaria.zenverex.location.xldriver;

import com.wellaria.zenverex.map.xlcommon.util.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @description: 上传线程池
 */
public class UploaderThreadPool {
    private String TAG = "UploaderThreadPool";
    private ExecutorService mSingleThreadPool;

    /**
     * shutdown lets already queued tasks finish but refuses new ones; nulling the field makes the
     * next execute create a fresh pool rather than submit to the shut-down one.
     */
    public void release() {
        try {
            if (mSingleThreadPool != null && !mSingleThreadPool.isShutdown()) {
                LogUtils.logError(TAG, "shutdown UploaderThreadPool", true);
                mSingleThreadPool.shutdown();
                mSingleThreadPool = null;
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "shutdown UploaderThreadPool error =" + e.getMessage(), true);
        }

    }

    private ExecutorService getUploaderThreadPool() {
        if (mSingleThreadPool == null || mSingleThreadPool.isShutdown()) {
            LogUtils.logError(TAG, "create UploaderThreadPool", true);
            // A core and maximum size of 1 with a LinkedBlockingQueue gives FIFO, one-at-a-time
            // execution; the queue has no bound, so submissions are never rejected for capacity.
            mSingleThreadPool = new ThreadPoolExecutor(
                    1,
                    1,
                    0L,
                    TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(),
                    new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable runnable) {
                            return new Thread(runnable, "UploaderThreadPool");
                        }
                    });

        }
        return mSingleThreadPool;
    }

    /**
     * Null tasks are ignored, and submission errors are logged rather than thrown.
     */
    public void execute(Runnable runnable) {
        if (runnable == null) return;
        try {
            getUploaderThreadPool().execute(runnable);
        } catch (Exception e) {
            LogUtils.logError(TAG, "execute UploaderThreadPool error = " + e.getMessage(), true);
        }

    }
}
