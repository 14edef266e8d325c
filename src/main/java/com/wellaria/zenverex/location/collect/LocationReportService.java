/*
 * Runs a started, unbound Android service that keeps itself in the foreground while a
 * LocReportManager does the location reporting work. The manager is built in onCreate with the
 * application context, and onDestroy hands its teardown back to that manager. The static
 * startService and stopService helpers wrap the platform calls and only print any exception, so
 * callers are not told when a start or stop fails. On API 26 and above, foreground promotion runs
 * in both onCreate and onStartCommand, because a service started with startForegroundService must
 * call startForeground soon after it starts.
 */
package com.wellaria.zenverex.location.collect;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.wellaria.zenverex.location.LocReportManager;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class LocationReportService extends Service {

    private final static String TAG = "LocationReportService";
    private final static String CHANNEL_ID = "gps";
    private final static String CHANNEL_NAME = "update_gps";
    private LocReportManager mReportManager;

    /**
     * Picks startForegroundService on API 26 and above, which obliges the service to call
     * startForeground itself, and plain startService below that.
     */
    public static void startService(Context context) {
        Intent intent = new Intent(context, LocationReportService.class);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopService(Context context) {
        try {
            Intent intent = new Intent(context, LocationReportService.class);
            context.stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        //设置service为前台服务，提高优先级
        startForeground();
        // Created only after startForeground so the foreground requirement is met before the
        // manager's own setup runs.
        mReportManager = new LocReportManager(getApplicationContext());
        mReportManager.onCreate();
    }

    /**
     * Android 8.0 以上start service必须调用startForeground
     * 否则报错
     */
    private void startForeground() {
        // Below API 26 nothing happens here, so the service runs as an ordinary background service
        // on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
                    CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel that already exists with the same ID does not fail, so running
            // this on every start command is harmless.
            manager.createNotificationChannel(notificationChannel);
            Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID)
                    .build();
            // The notification id passed to startForeground must not be 0, which is why 1 is used.
            startForeground(1, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        //设置service为前台服务，提高优先级
        startForeground();
        // START_NOT_STICKY means the system does not recreate the service after its process is
        // killed until startService is called again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        LogUtils.logInfo(TAG, "onDestroy");
        super.onDestroy();
        // Guards against onDestroy running without a manager, for example if the LocReportManager
        // constructor threw during onCreate.
        if (mReportManager != null) {
            mReportManager.onDestroy();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients can only start and stop the service.
        return null;
    }
}
