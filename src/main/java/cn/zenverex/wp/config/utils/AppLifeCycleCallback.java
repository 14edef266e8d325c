package cn.zenverex.wp.config.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * 监听前后台切换
 */
public class AppLifeCycleCallback implements Application.ActivityLifecycleCallbacks {
    /**
     * 当前处于可见状态的activity的数量
     */
    private int visibleActivityCount = 0;
    /**
     * 应用当前是否正在后台运行
     */
    private boolean backgroundRunning = false;

    /**
     * Visible count is started minus stopped activities. It must be registered before the first
     * activity starts, or stops without matching starts push it below zero.
     */
    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // Fires while the flag from the last stop is still set. The flag is cleared here so the
        // callback fires once per return to the foreground.
        if (backgroundRunning) {
            backgroundRunning = false;
            onAppBroughtToForeground(activity.getApplication());
        }
        visibleActivityCount++;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        visibleActivityCount--;
        // The app counts as backgrounded only when the last visible activity stops, not on every
        // stop.
        backgroundRunning = visibleActivityCount == 0;
        if (backgroundRunning) {
            onAppBroughtToBackground(activity.getApplication());
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    /**
     * 当前可见的Activity个数
     */
    public final int getVisibleActivityCount() {
        return visibleActivityCount;
    }

    /**
     * 当应用程序可见时，调用此方法
     *
     * @param context context
     */
    protected void onAppBroughtToForeground(Context context) {

    }

    /**
     * 当应用程序进入后台时，调用此方法
     *
     * @param context context
     */
    protected void onAppBroughtToBackground(Context context) {

    }
}
