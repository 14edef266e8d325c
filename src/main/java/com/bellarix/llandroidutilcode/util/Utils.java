package com.bellarix.llandroidutilcode.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the running Application and follows its activities: the stack of live activities and
 * whether the app is in front. Nothing has to call init; the first getApp() finds the Application.
 */
public final class Utils {

    private static Application sApp;
    private static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();
    private static final CopyOnWriteArrayList<OnAppStatusChangedListener> STATUS_LISTENERS = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<Object[]> ACTIVITY_CALLBACKS = new CopyOnWriteArrayList<>();
    private static int sStartedCount;
    private static boolean sForeground;

    private Utils() {
    }

    public static void init(Application app) {
        if (app == null || sApp == app) return;
        if (sApp != null) sApp.unregisterActivityLifecycleCallbacks(LIFECYCLE);
        sApp = app;
        ACTIVITIES.clear();
        sStartedCount = 0;
        sForeground = false;
        app.registerActivityLifecycleCallbacks(LIFECYCLE);
    }

    /** The running Application; a new one (a restarted process, a new test) replaces the old. */
    public static Application getApp() {
        Application current = currentApplication();
        if (current != null && current != sApp) init(current);
        if (sApp == null) throw new NullPointerException("The Application is not running yet");
        return sApp;
    }

    private static Application currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app instanceof Application ? (Application) app : null;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static Context getContext() {
        return getApp();
    }

    static List<Activity> activities() {
        getApp();
        return new ArrayList<>(ACTIVITIES);
    }

    static boolean isForeground() {
        getApp();
        return sForeground;
    }

    static void addStatusListener(OnAppStatusChangedListener listener) {
        getApp();
        if (!STATUS_LISTENERS.contains(listener)) STATUS_LISTENERS.add(listener);
    }

    static void removeStatusListener(OnAppStatusChangedListener listener) {
        STATUS_LISTENERS.remove(listener);
    }

    static void addActivityCallbacks(Activity activity, ActivityLifecycleCallbacks callbacks) {
        getApp();
        ACTIVITY_CALLBACKS.add(new Object[]{activity, callbacks});
    }

    private static void dispatch(Activity activity, int event) {
        for (Object[] pair : ACTIVITY_CALLBACKS) {
            if (pair[0] != activity) continue;
            ActivityLifecycleCallbacks cb = (ActivityLifecycleCallbacks) pair[1];
            switch (event) {
                case 0: cb.onActivityCreated(activity); break;
                case 1: cb.onActivityStarted(activity); break;
                case 2: cb.onActivityResumed(activity); break;
                case 3: cb.onActivityPaused(activity); break;
                case 4: cb.onActivityStopped(activity); break;
                default:
                    cb.onActivityDestroyed(activity);
                    ACTIVITY_CALLBACKS.remove(pair);
                    break;
            }
        }
    }

    private static void setForeground(boolean foreground, Activity activity) {
        if (sForeground == foreground) return;
        sForeground = foreground;
        for (OnAppStatusChangedListener l : STATUS_LISTENERS) {
            if (foreground) l.onForeground(activity); else l.onBackground(activity);
        }
    }

    private static final Application.ActivityLifecycleCallbacks LIFECYCLE = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ACTIVITIES.remove(activity);
            ACTIVITIES.addLast(activity);
            dispatch(activity, 0);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            sStartedCount++;
            dispatch(activity, 1);
            setForeground(true, activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // the resumed activity is the top one
            ACTIVITIES.remove(activity);
            ACTIVITIES.addLast(activity);
            dispatch(activity, 2);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            dispatch(activity, 3);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (sStartedCount > 0) sStartedCount--;
            dispatch(activity, 4);
            // a stop caused by a configuration change is not a trip to the background
            if (sStartedCount == 0 && !activity.isChangingConfigurations()) setForeground(false, activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ACTIVITIES.remove(activity);
            dispatch(activity, 5);
        }
    };

    /** Told when the whole app comes to the front or goes to the back. */
    public interface OnAppStatusChangedListener {
        void onForeground(Activity activity);

        void onBackground(Activity activity);
    }

    /** Per-activity callbacks; override only what is needed. */
    public abstract static class ActivityLifecycleCallbacks {
        public void onActivityCreated(Activity activity) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivityDestroyed(Activity activity) {
        }
    }
}
