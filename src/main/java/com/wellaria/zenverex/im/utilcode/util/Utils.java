package com.wellaria.zenverex.im.utilcode.util;

import android.annotation.SuppressLint;
import android.app.Application;

/**
 * The application for the IM code: the one given to init, else the process's current one.
 */
public final class Utils {

    @SuppressLint("StaticFieldLeak")
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        if (app == null) {
            try {
                app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("Utils needs init(application) first", e);
            }
        }
        return app;
    }
}
