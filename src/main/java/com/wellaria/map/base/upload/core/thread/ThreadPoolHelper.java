/*
 * Runs background tasks on one shared pool of three threads and hands each outcome back on the
 * Android main thread. submit wraps a Callable in a RunnableWrapper whose run routes the result or
 * exception to onSuccess3 or onFail3. Its subclass posts these to mainHandler, which calls the
 * SingleThreadExeCallBack if one was given. execute and executeWithCallback adapt a Runnable into
 * a Callable returning 0, so onSuccess receives 0 for them. A rejected task is reported through
 * onRejected instead of an exception.
 */
package com.wellaria.map.base.upload.core.thread;

import android.os.Handler;
import android.os.Looper;

import com.wellaria.zenverex.map.xlcommon.util.LogUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolHelper {

    private final Handler mainHandler;
    private final ExecutorService executor;

    private ThreadPoolHelper() {
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Core and maximum size are both 3, so the pool never grows; with three tasks running and
        // 50 queued, the 54th pending task is rejected.
        this.executor = new ThreadPoolExecutor(3, 3, 0, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(50),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "ThreadPoolHelper");
                    }
                }, new ThreadPoolExecutor.AbortPolicy() { // 拒绝策略，交给应有的策略
                    // Overriding AbortPolicy means execute never throws
                    // RejectedExecutionException; onRejected2 runs on the submitting thread, which
                    // then posts onRejected to the main thread.
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
                        if (r instanceof RunnableWrapper) {
                            ((RunnableWrapper) r).onRejected2();
                        }
                        LogUtils.logInfo("ThreadPoolHelper", "Task " + r.toString() +
                                " rejected from " +
                                e.toString());
                    }
                });
    }

    /**
     * The holder class creates the singleton once, on the first call.
     */
    public static ThreadPoolHelper getInstance() {
        return Instance.INSTANCE;
    }

    public void execute(Runnable runnable) {
        executeWithCallback(runnable, null);
    }

    public void executeWithCallback(final Runnable runnable, final SingleThreadExeCallBack<Integer> callback) {
        submit(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                runnable.run();
                return 0;
            }
        }, callback);

    }

    public <T> void submit(final Callable<T> callable, final SingleThreadExeCallBack<T> callback) {
        // A null callable is dropped with no callback at all.
        if (callable == null) {
            return;
        }

        this.executor.execute(new RunnableWrapper<T>(callable) {
            @Override
            protected void onSuccess3(final T t) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The null check runs on the main thread, so a post is queued even when no
                        // callback was given.
                        if (callback != null) {
                            callback.onSuccess(t);
                        }
                    }
                });
            }

            @Override
            protected void onFail3(final Exception e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFail(e);
                        }
                    }
                });
            }

            @Override
            protected void onRejected2() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onRejected();
                        }
                    }
                });
            }
        });
    }

    abstract static class RunnableWrapper<T> implements Runnable {
        private Callable<T> callable;

        RunnableWrapper(Callable<T> callable) {
            this.callable = callable;
        }

        @Override
        public void run() {
            if (this.callable == null) {
                return;
            }
            try {
                onSuccess3(callable.call());
            } catch (Exception e) {
                onFail3(e);
            }
        }

        protected abstract void onSuccess3(final T t);

        protected abstract void onFail3(final Exception e);

        protected abstract void onRejected2();
    }

    public interface SingleThreadExeCallBack<T> {
        void onSuccess(T t);

        void onFail(Exception e);

        void onRejected();
    }

    private static class Instance {
        static final ThreadPoolHelper INSTANCE = new ThreadPoolHelper();
    }

}
