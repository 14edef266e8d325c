package com.bellarix.llandroidutilcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.List;

/** The app's live activities, as Utils records them. */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static Activity getTopActivity() {
        List<Activity> list = Utils.activities();
        for (int i = list.size() - 1; i >= 0; i--) {
            Activity a = list.get(i);
            if (isActivityAlive(a)) return a;
        }
        return null;
    }

    public static List<Activity> getActivityList() {
        return Utils.activities();
    }

    public static boolean isActivityAlive(Context context) {
        return isActivityAlive(getActivityByContext(context));
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static Activity getActivityByContext(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == c) break;
            c = base;
        }
        return null;
    }

    public static boolean isActivityExistsInStack(Class<? extends Activity> clz) {
        for (Activity a : Utils.activities()) {
            if (a.getClass().equals(clz)) return true;
        }
        return false;
    }

    public static void finishActivity(Class<? extends Activity> clz) {
        for (Activity a : Utils.activities()) {
            if (a.getClass().equals(clz)) a.finish();
        }
    }

    public static void finishAllActivities() {
        List<Activity> list = Utils.activities();
        for (int i = list.size() - 1; i >= 0; i--) list.get(i).finish();
    }

    public static void addActivityLifecycleCallbacks(Activity activity, Utils.ActivityLifecycleCallbacks callbacks) {
        if (activity == null || callbacks == null) return;
        Utils.addActivityCallbacks(activity, callbacks);
    }
}
