/*
 * Holds the application that other utilities read; it stays null until setApplication receives a
 * non-null value.
 */
package com.wellaria.zenverex.map.common.util;

import android.app.Application;

public final class Utils {

    private static Application utils;

    public static Application getApplication() {
        return utils;
    }

    public static void setApplication(Application application) {
        // Null is ignored, so an application once set is never cleared.
        if (application == null) {
            return;
        }
        utils = application;
    }

}
