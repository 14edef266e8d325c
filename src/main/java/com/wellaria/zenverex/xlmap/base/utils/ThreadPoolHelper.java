/*
 * Runs callables or runnables on one shared pool of three worker threads and reports each outcome
 * (result, exception or rejection) to the caller's callback on the main thread. A runnable is
 * first wrapped in a callable that returns 0, then every callable is wrapped in a RunnableWrapper
 * whose hooks post to a main-looper Handler. The single instance is created lazily through the
 * nested holder class. At most 50 tasks wait in the queue; beyond that the rejection handler
 * notifies the wrapper and logs a warning.
 */
package com.wellaria.zenverex.xlmap.base.utils;

import android.os.Handler;
import android.os.Looper;

import com.wellaria.zenverex.map.common.util.LogUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolHelper {

    private final static String TAG = "ThreadPoolHelper";
    /**
     * Bound of the waiting queue: with 3 threads busy and 50 tasks queued, a 54th concurrent
     * submission is rejected.
     */
    private static final int MAX_TASK_NUM = 50;
    private final ExecutorService mThreadExecutor;
    private final Handler mHandler;

    private ThreadPoolHelper() {
        int corePoolSize = 3;
        mHandler = new Handler(Looper.getMainLooper());
        // Core and maximum size are equal, so the pool never grows past three threads.
        mThreadExecutor = new ThreadPoolExecutor(corePoolSize,
            corePoolSize,
            0, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(MAX_TASK_NUM),
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    // Every worker thread is given the same name, TAG.
                    return new Thread(r, TAG);
                }
            }, new ThreadPoolExecutor.AbortPolicy() {
            // This override does not call super, so no RejectedExecutionException reaches the
            // submitter; the task is dropped after the callback and the log line.
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
                // Tasks submitted through execute(Callable, callback) are RunnableWrapper
                // instances, so their onRejected posts the rejection to the callback.
                if (r instanceof RunnableWrapper) {
                    ((RunnableWrapper) r).onRejected();
                }
                LogUtils.w(TAG, "Task " + (r.toString())
                    + " rejected from "
                    + e.toString());
            }
        });
    }

    /**
     * Holder idiom: the instance is built on first access to Instance, and class initialization
     * makes that setup happen once across threads.
     */
    public static ThreadPoolHelper getInstance() {
        return Instance.sInstance;
    }

    public interface SingleThreadExeCallBack<T> {

        void onSuccess(T result);

        void onFail(Exception e);

        void onRejected();
    }

    public <T> void execute(Callable<T> r) {
        execute(r, null);
    }

    public void execute(final Runnable r) {
        execute(r, null);
    }

    /**
     * On success the callback receives 0, since the wrapping callable returns 0 after r.run().
     */
    public void execute(final Runnable r, SingleThreadExeCallBack<Integer> callBack) {
        execute(new Callable() {
            @Override
            public Object call() throws Exception {
                r.run();
                return 0;
            }
        }, callBack);
    }

    /**
     * A null callable is ignored with no callback at all. With a null callback, every outcome is
     * posted but then discarded.
     */
    public <T> void execute(Callable<T> r, SingleThreadExeCallBack<T> callBack) {
        if (r == null) {
            return;
        }
        mThreadExecutor.execute(new RunnableWrapper<T>(r) {
            @Override
            protected void onSuccess(final T result) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onSuccess(result);
                        }
                    }
                });
            }

            @Override
            protected void onFail(final Exception exception) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onFail(exception);
                        }
                    }
                });
            }

            @Override
            protected void onRejected() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onRejected();
                        }
                    }
                });
            }
        });
    }

    private static class Instance {
        static final ThreadPoolHelper sInstance = new ThreadPoolHelper();
    }

    /**
     * Adapts a Callable to Runnable, sending its return value to onSuccess and any thrown
     * Exception to onFail; Errors are not caught here.
     */
    abstract static class RunnableWrapper<T> implements Runnable {
        private Callable<T> mRealRunnable;

        RunnableWrapper(Callable<T> r) {
            mRealRunnable = r;
        }

        abstract protected void onSuccess(T result);

        abstract protected void onFail(Exception exception);

        abstract protected void onRejected();

        @Override
        public void run() {
            if (mRealRunnable == null) {
                return;
            }
            try {
                T result = mRealRunnable.call();
                onSuccess(result);
            } catch (Exception e) {
                onFail(e);
            }
        }
    }
}
