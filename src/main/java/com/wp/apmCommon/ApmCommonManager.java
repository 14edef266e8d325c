package com.wp.apmCommon;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.wp.apmCommon.callback.IApmCommonCallback;
import com.wp.apmCommon.config.ApmCommonConfig;
import com.wp.apmCommon.http.EasyOkHttpClient;
import com.wp.apmCommon.upload.ApmUploadManager;
import com.wp.apmCommon.upload.IUpload;
import com.wp.apmCommon.upload.oss.IFileUploader;
import com.wp.apmCommon.utils.BroadcastUtil;
import com.wp.apmCommon.utils.DeviceInfoUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Shared state of the APM modules: context, worker threads, app callback, upload manager, and
 * which page is in front.
 */
public class ApmCommonManager {
    private static final ApmCommonManager INSTANCE = new ApmCommonManager();

    private Application application;
    private Context context;
    private ApmExecutor executor;
    private final Executor mainExecutor = new Executor() {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            mainHandler.post(command);
        }
    };
    private IApmCommonCallback callback;
    private ApmUploadManager uploadManager;
    private String env = "";
    private boolean debugMode;
    private String extra;
    private int startedActivities;
    private String currentPage = "";

    public static ApmCommonManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initContext(Context context) {
        if (this.context != null || context == null) {
            return;
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (this.context instanceof Application) {
            application = (Application) this.context;
            application.registerActivityLifecycleCallbacks(new PageTracker());
        }
        BroadcastUtil.Companion.getInstance().addFilter(Intent.ACTION_BATTERY_CHANGED).register(this.context);
    }

    public synchronized void initBase(Context context, ExecutorService executorService, String env, boolean debugMode, String deviceId) {
        initContext(context);
        if (executor == null) {
            executor = new ApmExecutor(executorService);
        }
        this.env = env;
        this.debugMode = debugMode;
        DeviceInfoUtil.setDeviceId(deviceId);
    }

    public synchronized void initCommon(Context context, ExecutorService executorService, IUpload upload, IFileUploader fileUploader,
                                        SSLSocketFactory sslSocketFactory, X509TrustManager trustManager,
                                        ApmCommonConfig config, IApmCommonCallback callback) {
        initContext(context);
        if (executor == null) {
            executor = new ApmExecutor(executorService);
        }
        if (sslSocketFactory != null && trustManager != null) {
            EasyOkHttpClient.init(sslSocketFactory, trustManager);
        }
        this.callback = callback;
        if (uploadManager == null) {
            uploadManager = new ApmUploadManager(config, upload, fileUploader);
        }
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public String getEnv() {
        return env;
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return context;
    }

    public synchronized ApmExecutor getExecutor() {
        if (executor == null) {
            executor = new ApmExecutor(null);
        }
        return executor;
    }

    public ApmExecutor getTaskExecutor() {
        return getExecutor();
    }

    public ApmExecutor getThreadManager() {
        return getExecutor();
    }

    public Executor getMainExecutor() {
        return mainExecutor;
    }

    /**
     * The monitors' own looper thread.
     */
    public Handler getMonitorHandler() {
        return getExecutor().handler;
    }

    /**
     * Null until initCommon ran.
     */
    public IApmCommonCallback getCallback() {
        return callback;
    }

    public IApmCommonCallback getApmCallback() {
        return callback;
    }

    public IApmCommonCallback getOuterEventCallback() {
        return callback;
    }

    /**
     * Null until initCommon ran.
     */
    public ApmUploadManager getUploadManager() {
        return uploadManager;
    }

    public boolean isForeground() {
        return startedActivities > 0;
    }

    public boolean isAppForeground() {
        return isForeground();
    }

    /**
     * Traces run at their own interval while the app is in front, five times slower behind.
     */
    public boolean isSpecialMode() {
        return isForeground();
    }

    /**
     * Class name of the activity last resumed.
     */
    public String getCurrentPageUrl() {
        return currentPage;
    }

    public String getCurrentScene() {
        return currentPage;
    }

    public String getProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == android.os.Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return "";
    }

    /**
     * A pool for the work and one low-priority looper thread for timers; post* run on the looper,
     * execute/submit on the pool.
     */
    public static class ApmExecutor {
        private final ExecutorService pool;
        final Handler handler;

        ApmExecutor(ExecutorService pool) {
            this.pool = pool != null ? pool : Executors.newFixedThreadPool(2);
            HandlerThread thread = new HandlerThread("HadesApm_monitor", Thread.MIN_PRIORITY);
            thread.start();
            handler = new Handler(thread.getLooper());
        }

        public void execute(Runnable runnable) {
            pool.execute(runnable);
        }

        public Future<?> submit(Runnable runnable) {
            return pool.submit(runnable);
        }

        public Future<?> submitTask(Runnable runnable) {
            return submit(runnable);
        }

        public void executeDelayed(final Runnable runnable, long delayMs) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pool.execute(runnable);
                }
            }, delayMs);
        }

        public void post(Runnable runnable) {
            handler.post(runnable);
        }

        public void postDelayed(Runnable runnable, long delayMs) {
            handler.postDelayed(runnable, delayMs);
        }

        public void removeCallbacks(Runnable runnable) {
            handler.removeCallbacks(runnable);
        }
    }

    private class PageTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentPage = activity.getClass().getName();
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (startedActivities > 0) {
                startedActivities--;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
