/*
 * Forwards service notification arguments unchanged to NotificationUtilKt.notifyService, giving
 * Java callers a plain static entry point.
 */
package com.sydavex.util;

import android.app.Service;

public class XlServiceUtil {
    public static void notifyService(Service service, String channelId, int notificationId,
                                     int layoutId, String title) {
        NotificationUtilKt.notifyService(service, channelId, notificationId, layoutId, title);
    }
}
