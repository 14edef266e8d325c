/*
 * Resolves and caches the host application's Context, then answers package queries (label, package
 * name, version name and code, manifest meta-data, process name) from the PackageManager, each
 * with a fixed fallback when no context or package info is available. Every query goes through
 * getApplicationContext, which tries an explicitly set context first and otherwise looks up the
 * current application by reflection. Successful results are stored in fields so later calls skip
 * the PackageManager, while fallback values are not stored and are retried next time. Lifecycle
 * registration and page-status calls are forwarded to an optional WPFActivityLifecycleCallback and
 * silently dropped while none is set.
 */
package com.ellenia.wp.foundation.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ellenia.wp.foundation.application.callback.WPFLifecycleCallback;
import com.ellenia.wp.foundation.innerlog.InnerLogger;
import com.bellarix.privacyinterface.replacer.PrivacyInterfaceReplacerHookSeed;

import java.lang.reflect.Method;

/**
 * @Desc: Application
 */
public class WPFApplication {

    private WPFActivityLifecycleCallback mActivityLifecycleMonitor;
    /**
     * Integer.MIN_VALUE is the sentinel for a version code not yet read; getVersionCode overwrites
     * it after the first successful lookup, and on failure it returns -1 instead of this value.
     */
    private int verCode = Integer.MIN_VALUE;
    private String verName;

    private String pkgName;

    private String appName;

    /**
     * Resolved context cached by getApplicationContext; once it is non-null it is returned without
     * consulting setContext again, so a later setApplicationContext call no longer changes it.
     */
    private Context CONTEXT;
    private Context setContext;

    private WPFApplication() {
    }

    private static final class WPFApplicationHolder {
        /**
         * Holder idiom: the JVM initialises this nested class, and so creates the single instance,
         * on the first getInstance call, and class initialisation guarantees one instance across
         * threads.
         */
        static final WPFApplication wpfApplication = new WPFApplication();
    }

    public static WPFApplication getInstance() {
        return WPFApplicationHolder.wpfApplication;
    }

    /**
     * application 上下文
     *
     * @param context 上下文
     */
    public void setApplicationContext(Context context) {
        // Only stored here; the context is resolved lazily on the next getApplicationContext call,
        // and has no effect if CONTEXT was already resolved.
        this.setContext = context;
    }

    public Context getApplicationContext() {
        try {
            if (CONTEXT != null) {
                return CONTEXT;
            }
            // Prefer the application context of the supplied context, so passing an Activity does
            // not leave that Activity as the cached context.
            if (setContext != null) {
                CONTEXT = setContext.getApplicationContext();
                if (CONTEXT != null) {
                    return CONTEXT;
                }
            }
            // Reached when getApplicationContext gave null; an Application instance can itself
            // serve as the application context.
            if (setContext != null && setContext instanceof Application) {
                CONTEXT = setContext;
                return CONTEXT;
            }
            // Fall back to ActivityThread.currentApplication() via reflection
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method method = activityThreadClass.getMethod("currentApplication");
            // The static method is called with a null receiver and no arguments through
            // hookInvoke; a null result is stored as well, so CONTEXT stays null and the whole
            // chain is retried on the next call.
            Context application = (Context) PrivacyInterfaceReplacerHookSeed.hookInvoke(method, null, (Object[]) null);
            CONTEXT = application;
            return CONTEXT;
        } catch (Exception e) {
            // Any lookup or reflection failure is logged and becomes a null return, so every
            // method below checks for a null context.
            InnerLogger.e(e.getMessage() == null ? "invoke getApplicationContext method has exception" : e.getMessage());
        }
        return null;
    }

    /**
     * Set activity lifecycle callback.
     *
     * @param callback The callback, null if want to cancel.
     */
    public void setActivityLifecycleMonitor(WPFActivityLifecycleCallback callback) {
        // Must be set before registerLifecycleCallback, unRegisterLifecycleCallback or
        // addPageNameAndStatus, which do nothing while it is null.
        mActivityLifecycleMonitor = callback;
    }

    public WPFActivityLifecycleCallback getActivityLifecycleMonitor() {
        return mActivityLifecycleMonitor;
    }

    /**
     * getAppName
     */
    public String getAppName() {
        if (appName != null) {
            return appName;
        }
        Context context = getApplicationContext();
        if (context == null) {
            return "";
        }
        // This local shadows the field and starts as "", so a NameNotFoundException makes the
        // method return "" without caching anything.
        String appName = "";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
            if (applicationInfo == null) {
                return "";
            }
            appName = (String) pm.getApplicationLabel(applicationInfo);
            if (appName == null) {
                return "";
            }
            this.appName = appName;
        } catch (PackageManager.NameNotFoundException e) {
            InnerLogger.e(e.getMessage() == null ? "invoke getAppName method has exception" : e.getMessage());
        }
        return appName;
    }

    public String getPackageName() {
        if (pkgName != null) {
            return pkgName;
        }
        Context context = getApplicationContext();
        if (context == null) {
            return "";
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            if (packageInfo == null || packageInfo.packageName == null) {
                return "";
            }
            // Cached only on success; every "" fallback leaves pkgName null, so the lookup runs
            // again on the next call.
            pkgName = packageInfo.packageName;
            return pkgName;
        } catch (PackageManager.NameNotFoundException e) {
            InnerLogger.e(e.getMessage() == null ? "invoke getPackageName method has exception" : e.getMessage());
        }
        return "";
    }

    public String getVersionName() {
        if (verName != null) {
            return verName;
        }
        Context context = getApplicationContext();
        if (context == null) {
            // "0.0.0" is the fallback for no context, no package info or a missing versionName; it
            // is never cached.
            return "0.0.0";
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            if (packageInfo == null || packageInfo.versionName == null) {
                return "0.0.0";
            }
            verName = packageInfo.versionName;
            return verName;
        } catch (PackageManager.NameNotFoundException e) {
            InnerLogger.e(e.getMessage() == null ? "invoke getVersionName method has exception" : e.getMessage());
        }
        return "0.0.0";
    }

    public int getVersionCode() {
        // Example: a first successful call stores, say, 42 and later calls return 42 directly; a
        // failure returns -1 and keeps the sentinel, so the next call queries again.
        if (verCode != Integer.MIN_VALUE) {
            return verCode;
        }
        Context context = getApplicationContext();
        if (context == null) {
            return -1;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                // Unlike the other lookups this one catches any Exception, not only
                // NameNotFoundException.
                verCode = packageInfo.versionCode;
                return verCode;
            }
        } catch (Exception e) {
            InnerLogger.e(e.getMessage() == null ? "invoke getVersionCode method has exception" : e.getMessage());
        }
        return -1;
    }

    public Bundle getMetaData() {
        // Not cached: each call queries with GET_META_DATA and returns the manifest meta-data
        // Bundle, or Bundle.EMPTY when there is no context, no meta-data or the package is not
        // found.
        Context context = getApplicationContext();
        if (context == null) {
            return Bundle.EMPTY;
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                return appInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            InnerLogger.e(e.getMessage() == null ? "invoke getMetaData method has exception" : e.getMessage());
        }
        return Bundle.EMPTY;
    }

    public String getCurrentProcessName() {
        if (getApplicationContext() == null) {
            return "";
        }
        try {
            return ProcessUtil.getCurrentProcessName(getApplicationContext());
        } catch (Exception e) {
            InnerLogger.e(e.getMessage() == null ? "invoke getCurrentProcessName method has exception" : e.getMessage());
        }
        return "";
    }

    public boolean isMainProcess() {
        if (getApplicationContext() == null) {
            // Defaults to true both without a context and when ProcessUtil throws, so an unknown
            // process is treated as the main one.
            return true;
        }
        try {
            return ProcessUtil.isMainProcess(getApplicationContext());
        } catch (Exception e) {
            InnerLogger.e(e.getMessage() == null ? "invoke isMainProcess method has exception" : e.getMessage());
        }
        return true;
    }

    /**
     * @param callback 生命周期回调
     */
    public void registerLifecycleCallback(WPFLifecycleCallback callback) {
        // Registration is dropped, not queued, while no monitor is set; a callback registered
        // before setActivityLifecycleMonitor is never delivered.
        if (mActivityLifecycleMonitor == null) {
            return;
        }
        mActivityLifecycleMonitor.registerLifecycleCallback(callback);
    }

    /**
     * @param callback 生命周期回调
     */
    public void unRegisterLifecycleCallback(WPFLifecycleCallback callback) {
        if (mActivityLifecycleMonitor == null) {
            return;
        }
        mActivityLifecycleMonitor.unRegisterLifecycleCallback(callback);
    }

    /**
     * @param name ：页面名称
     * @param status ：页面状态
     */
    public void addPageNameAndStatus(String name, String status) {
        if (mActivityLifecycleMonitor == null) {
            return;
        }
        mActivityLifecycleMonitor.addPageNameAndStatus(name, status);
    }
}
