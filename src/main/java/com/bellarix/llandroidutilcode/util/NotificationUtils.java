package com.bellarix.llandroidutilcode.util;

import android.app.NotificationManager;
import android.content.Context;

/** Whether the user lets this app post notifications. */
public final class NotificationUtils {

    private NotificationUtils() {
    }

    public static boolean areNotificationsEnabled() {
        NotificationManager nm = (NotificationManager) Utils.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        return nm != null && nm.areNotificationsEnabled();
    }
}
