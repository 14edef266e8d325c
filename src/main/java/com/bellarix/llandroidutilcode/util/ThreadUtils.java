package com.bellarix.llandroidutilcode.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Main-thread posting and a pool for blocking work. */
public final class ThreadUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static ExecutorService sIoPool;

    private ThreadUtils() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static Handler getMainHandler() {
        return HANDLER;
    }

    public static void runOnUiThread(Runnable runnable) {
        if (isMainThread()) runnable.run();
        else HANDLER.post(runnable);
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    private static synchronized ExecutorService ioPool() {
        if (sIoPool == null) {
            sIoPool = Executors.newFixedThreadPool(2 * Runtime.getRuntime().availableProcessors() + 1, r -> {
                Thread t = new Thread(r, "util-io");
                t.setDaemon(true);
                return t;
            });
        }
        return sIoPool;
    }

    /** Runs doInBackground on the IO pool and hands the result (or failure) to the main thread. */
    public static <T> void executeByIo(Task<T> task) {
        ioPool().execute(() -> {
            try {
                T result = task.doInBackground();
                HANDLER.post(() -> task.onSuccess(result));
            } catch (Throwable t) {
                HANDLER.post(() -> task.onFail(t));
            }
        });
    }

    public abstract static class Task<T> {
        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);

        public abstract void onCancel();

        public abstract void onFail(Throwable t);
    }

    public abstract static class SimpleTask<T> extends Task<T> {
        @Override
        public void onCancel() {
        }

        @Override
        public void onFail(Throwable t) {
        }
    }
}
