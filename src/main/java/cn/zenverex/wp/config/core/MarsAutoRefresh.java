/*
 * Calls a callback when the app returns to the foreground after staying in the background longer
 * than a threshold, 30 seconds by default. It watches activity lifecycle events registered on the
 * Application at construction, and destroy unregisters them.
 */
package cn.zenverex.wp.config.core;

import android.app.Application;
import android.content.Context;

import cn.zenverex.wp.config.utils.AppLifeCycleCallback;

public class MarsAutoRefresh {
    public interface Callback {
        void autoRefresh();
    }

    private Callback callback;
    private long mMillSeconds;
    private Application app;

    public MarsAutoRefresh(Application app) {
        this(app, 30 * 1000);
    }

    public MarsAutoRefresh(Application app, long mMillSeconds) {
        this.mMillSeconds = mMillSeconds;
        this.app = app;
        if (app != null) {
            app.registerActivityLifecycleCallbacks(freshConfigCallback);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void destroy() {
        if (app != null) {
            app.unregisterActivityLifecycleCallbacks(freshConfigCallback);
        }
    }

    private final AppLifeCycleCallback freshConfigCallback = new AppLifeCycleCallback() {
        // Starts at 0 and is reset to 0 on each return to the foreground. A foreground event with
        // no recorded background time therefore compares against the epoch and always exceeds the
        // threshold. For example, now − 0 > 30000 triggers a refresh.
        private long backgroundTimestamp = 0;

        @Override
        protected void onAppBroughtToBackground(Context activity) {
            super.onAppBroughtToBackground(activity);
            backgroundTimestamp = System.currentTimeMillis();
        }

        @Override
        protected void onAppBroughtToForeground(Context activity) {
            // Strictly greater than the threshold: with the default, a background stay of exactly
            // 30000 ms does not refresh.
            if (callback != null && (System.currentTimeMillis() - backgroundTimestamp) > mMillSeconds) {
                callback.autoRefresh();
            }
            backgroundTimestamp = 0;
        }
    };
}
