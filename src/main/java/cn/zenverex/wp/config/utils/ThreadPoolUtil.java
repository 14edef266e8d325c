package cn.zenverex.wp.config.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Worker pool of the config SDK (the builder's executor, or one of its own) and posts to the UI thread. */
public final class ThreadPoolUtil {
    private static ScheduledThreadPoolExecutor executorService;
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    public static synchronized void setExecutorService(ScheduledThreadPoolExecutor executor) {
        if (executor != null) {
            executorService = executor;
        }
    }

    private static synchronized ScheduledThreadPoolExecutor getExecutor() {
        if (executorService == null) {
            executorService = new ScheduledThreadPoolExecutor(1);
        }
        return executorService;
    }

    public static void postRunWorkerThread(Runnable runnable) {
        getExecutor().execute(runnable);
    }

    public static void postRunUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            UI_HANDLER.post(runnable);
        }
    }

    public static void scheduleAtFixedRate(Runnable runnable, long initialDelayMs, long periodMs) {
        getExecutor().scheduleAtFixedRate(runnable, initialDelayMs, periodMs, TimeUnit.MILLISECONDS);
    }
}
