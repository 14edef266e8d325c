package com.wellaria.zenverex.im.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import java.util.LinkedList;

/**
 * Activities of this process, tracked from the first use on.
 */
public final class ActivityUtils {

    private static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();
    private static boolean registered;

    private static synchronized void ensureRegistered() {
        if (registered) return;
        registered = true;
        Utils.getApp().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { ACTIVITIES.remove(a); ACTIVITIES.addLast(a); }
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) { ACTIVITIES.remove(a); ACTIVITIES.addLast(a); }
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) { ACTIVITIES.remove(a); }
        });
    }

    /** The most recently created or resumed live activity, or null. */
    public static Activity getTopActivity() {
        ensureRegistered();
        for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
            Activity a = ACTIVITIES.get(i);
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return null;
    }

    public static Activity getActivityByContext(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Finishes every live activity of that class. */
    public static void finishActivity(Class<? extends Activity> clz) {
        ensureRegistered();
        for (Activity a : new LinkedList<>(ACTIVITIES)) {
            if (a.getClass() == clz) a.finish();
        }
    }

    public static void startActivity(Intent intent) {
        Activity top = getTopActivity();
        if (top != null) {
            top.startActivity(intent);
        } else {
            Utils.getApp().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
