// Stand-in for Chuck's NotificationHelper (Chuck AAR): shows the last recorded request as a notification.
package com.readystatesoftware.chuck.internal.support;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.readystatesoftware.chuck.internal.data.HttpTransaction;

public class NotificationHelper {
    private static final String CHANNEL_ID = "chuck";
    private static final int NOTIFICATION_ID = 1138;
    private final Context context;
    private final NotificationManager manager;

    public NotificationHelper(Context context) {
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Chuck", NotificationManager.IMPORTANCE_LOW));
        }
    }

    public synchronized void show(HttpTransaction transaction) {
        if (manager == null) {
            return;
        }
        String code = transaction.getResponseCode() == null ? "..." : String.valueOf(transaction.getResponseCode());
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_sync)
                .setContentTitle("Recording HTTP activity")
                .setContentText(code + " " + transaction.getMethod() + " " + transaction.getUrl())
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }
}
