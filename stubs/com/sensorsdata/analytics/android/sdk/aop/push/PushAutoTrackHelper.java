// Stand-in for the Sensors Analytics push auto-track hooks (PushAutoTrackHelper): the hooks only observe; nothing is sent.
package com.sensorsdata.analytics.android.sdk.aop.push;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushAutoTrackHelper {

    public static void onBroadcastReceiver(BroadcastReceiver receiver, Context context, Intent intent) {
    }

    public static void onNewIntent(Object activity, Intent intent) {
    }

    public static void hookIntentGetBroadcast(Context context, int requestCode, Intent intent, int flags) {
    }

    public static void hookPendingIntentGetBroadcast(PendingIntent pendingIntent, Context context, int requestCode, Intent intent, int flags) {
    }

    public static void hookIntentGetActivity(Context context, int requestCode, Intent intent, int flags) {
    }

    public static void hookPendingIntentGetActivity(PendingIntent pendingIntent, Context context, int requestCode, Intent intent, int flags) {
    }

    public static void onNotify(android.app.NotificationManager manager, int id, android.app.Notification notification) {
    }

    public static void onGeTuiReceiveMessageData(Object gtTransmitMessage) {
    }

    public static void onGeTuiNotificationClicked(Object gtNotificationMessage) {
    }

    public static void onServiceStartCommand(android.app.Service service, Intent intent, int flags, int startId) {
    }
}
