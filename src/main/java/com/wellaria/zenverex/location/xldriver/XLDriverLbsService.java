/*
 * Runs an unbound foreground service that keeps location reporting alive and passes its lifecycle
 * calls to an XLDriverLocReportManager. Callers use the static startService. On Android O and
 * later it stores the notification and its id in static fields before calling
 * startForegroundService, and onCreate and onStartCommand read those fields for startForeground.
 * stopService clears the WORKING flag, stops the service and sends report event 1001 in a finally
 * block. restartService chains a stop and a start using the stored notification.
 */
package com.wellaria.zenverex.location.xldriver;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.wellaria.zenverex.map.xlcommon.util.LogUtils;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class XLDriverLbsService extends Service {
    private static final String TAG  = "XLDriverLbsService";
    /**
     * Set to true as soon as startService gets a non-null context, even when it then returns false
     * or the start throws. Only stopService clears it.
     */
    private static boolean WORKING = false;
    /**
     * Shared between the static starter and the instance callbacks, and kept across calls, so a
     * later start may pass null and reuse it.
     */
    private static Notification sNotification = null;
    private static int sNotificationId = 0;
    private XLDriverLocReportManager mLocReportManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.logError(TAG, "service onCreate:", true);
        // Depends on startService having stored the id and notification first, because the system
        // calls onCreate only after the start request.
        startForeground(sNotificationId, sNotification);
        mLocReportManager = new XLDriverLocReportManager(getApplicationContext());
        mLocReportManager.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        LogUtils.logError(TAG, "service onStartCommand:", true);
        // A service launched with startForegroundService must enter the foreground soon after
        // starting, so every start command posts the stored notification again. This is skipped
        // while none is stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (sNotification != null) {
                startForeground(sNotificationId, sNotification);
            }
        }
        if (mLocReportManager != null) {
            mLocReportManager.onStartCommand(intent, flags, startId);
        }
        // If the process is killed the system does not recreate the service; only another
        // startService or restartService brings it back.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logError(TAG, "service onDestroy:", true);
        if (mLocReportManager != null) {
            mLocReportManager.onDestroy();
        }
        stopForeground(true);
    }

    public static boolean startService(Context context, int notificationId, Notification notification) {
        if (context == null) {
            return false;
        }
        WORKING = true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Fails only when neither this call nor an earlier one supplied a notification. A
                // null argument keeps the previously stored one, but the id is always replaced.
                if (sNotification == null && notification == null) {
                    return false;
                }
                if (notification != null) {
                    sNotification = notification;
                }
                sNotificationId = notificationId;
                Intent intent =new Intent(context, XLDriverLbsService.class);
                context.startForegroundService(intent);
            } else {
                context.startService(new Intent(context, XLDriverLbsService.class));
            }
        } catch (Exception exception) {
            LogUtils.logError(TAG, "start service exception:" + exception.getMessage(), true);
        }
        // Returns true even if starting threw, because the exception is only logged.
        return true;
    }

    public static void stopService(Context context) {
        WORKING = false;
        try {
            context.stopService(new Intent(context, XLDriverLbsService.class));
        } catch (Exception e) {
            LogUtils.logError(TAG, "stop service exception:" + e.getMessage(), true);
        } finally {
            XLDriverReportManager.getInstance().sendReportEvent(1001);
        }
    }

    protected static void restartService(Context context) {
        LogUtils.logError(TAG, "restartService service", true);
        // Only startService on O and later stores a notification, so before O this always logs and
        // returns without restarting.
        if (context == null || sNotification == null) {
            LogUtils.logError(TAG, "restartService service exception", true);
            return;
        }
        stopService(context);
        startService(context, sNotificationId, sNotification);
    }

    protected static boolean isWorking() {
        return WORKING;
    }
}
