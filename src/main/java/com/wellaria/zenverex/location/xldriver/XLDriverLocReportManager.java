/*
 * Drives periodic location reporting with two timers: a single-thread scheduled executor that
 * sends report event 1 every collect interval, and a wakeup alarm broadcast that acts as a
 * watchdog. onCreate registers the alarm receiver, sets the collect and upload intervals to 3,
 * gets the AlarmManager and starts both timers. Every onStartCommand after the first restarts
 * them. Each alarm restarts the executor task if no report was sent for two intervals, then
 * re-arms itself. onDestroy unregisters the receiver, cancels the alarm and shuts the executor
 * down.
 */
package com.wellaria.zenverex.location.xldriver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.wellaria.zenverex.location.collect.GlobalConfigCenter;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class XLDriverLocReportManager {
    private static final String TAG = "XLDriverLocReportManager";
    private static final String ALARM_ACTION = "com.wellaria.zenverex.xlmapsdk.ACTION_SEND";
    /**
     * 3 minutes, or 180000 ms; setAlarm swaps in 10 minutes for some brands.
     */
    private static final int ALARM_INTERVAL           = 3 * 60 * 1000;
    private static final String EXTRA_LAST_TIME       = "extra_last_time";
    private static final int ONE_SEC = 1000;
    private final Context mContext;

    private long mCollectInterval = 0L;
    /**
     * Written by mRunnable on the executor thread and read by the alarm receiver to detect a
     * stalled task.
     */
    private long mCurrentSendTime = 0L;
    /**
     * onCreate has already started both timers, so the first onStartCommand, which follows
     * onCreate, must not start them again; later ones do.
     */
    private boolean firstInitialization;
    private String mBrand;

    private PendingIntent mPendingIntent;
    private AlarmManager mAlarmManager;
    private PendingReceiver mPendingReceiver;
    private ScheduledThreadPoolExecutor mThreadPool;
    private ScheduledFuture<?> scheduledFuture;

    public XLDriverLocReportManager(Context context) {
        mContext = context;
    }

    public void onCreate() {
        LogUtils.logError(TAG, " create XLDriverLocReportManager", true);
        LbsIndicatorReport.startLbsReportRecord();
        registerReceiver();
        GlobalConfigCenter.getInstance().setCollectInterval(3);
        GlobalConfigCenter.getInstance().setUploadInterval(3);
        mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        startAlertAndTask();
        firstInitialization = true;
        mBrand = TextUtils.isEmpty(android.os.Build.BRAND) ? "unknow" : android.os.Build.BRAND;
    }

    private void registerReceiver() {
        IntentFilter pendingFilter = new IntentFilter();
        pendingFilter.addAction(ALARM_ACTION);
        mPendingReceiver = new PendingReceiver();
        mContext.registerReceiver(mPendingReceiver, pendingFilter);
    }

    private void startAlertAndTask() {
        setAlarm();
        startTask();
    }

    class PendingReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            long lastTime = intent.getLongExtra(EXTRA_LAST_TIME, 0);
            // The extra holds the time the alarm was set, so this is the actual delay of the
            // alarm; it is only logged.
            long interval = System.currentTimeMillis() - lastTime;

            // The config value is in seconds; with the 3 set in onCreate this is 3000 ms.
            long locCollectInterval = GlobalConfigCenter.getInstance().getCollectInterval() * ONE_SEC;
            LogUtils.logError(TAG, "::: PendingReceiver#onReceive called at" + System.currentTimeMillis()
                    + " ," + "目前收集间隔:" + interval + " ," + "默认收集间隔:" + locCollectInterval + ", "
                    + (locCollectInterval >= interval ? "定时准确" : "定时超出范围") +
                    "距离上次上报间隔" + (System.currentTimeMillis() - mCurrentSendTime), false);

            // Restarts the task when no report went out for two intervals. Example: with 3000 ms,
            // a last send 6500 ms ago is at least 6000, so startTask runs.
            if (System.currentTimeMillis() - mCurrentSendTime >= 2 * locCollectInterval) {
                LogUtils.logError(TAG, "PendingReceiver#onReceive Restart startTask", true);
                startTask();
            }
            // The alarm fires once, so it must be set again on every broadcast or the watchdog
            // stops.
            setAlarm();
        }
    }

    public void onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.logError(TAG, "service onStartCommand :" + firstInitialization, true);
        if (!firstInitialization) {
            startAlertAndTask();
        }
        firstInitialization = false;
    }

    /**
     * Synchronized because it is called from the main thread (lifecycle calls and the receiver)
     * and from mRunnable on the collect_task thread.
     */
    private synchronized void startTask() {
        if (mThreadPool == null || mThreadPool.isShutdown()) {
            LogUtils.logError(TAG, " create collect_task ThreadPool ", true);
            // Recreated when missing or after onDestroy shut it down.
            mThreadPool = new ScheduledThreadPoolExecutor(1, (r) -> new Thread(r, "collect_task"));

        }
        mCollectInterval = GlobalConfigCenter.getInstance().getCollectInterval() * ONE_SEC;
        LogUtils.logError(TAG, " : startTask CollectInterval = " + mCollectInterval, true);
        // Cancels the previous periodic run so that only one schedule sends reports.
        if (scheduledFuture != null && !scheduledFuture.isCancelled()) {
            LogUtils.logError(TAG, " : cancel scheduledFuture", true);
            scheduledFuture.cancel(true);
        }
        // An initial delay of 0 sends a report at once; a collect interval of 0 would make
        // scheduleAtFixedRate throw IllegalArgumentException.
        scheduledFuture = mThreadPool.scheduleAtFixedRate(mRunnable, 0, mCollectInterval, TimeUnit.MILLISECONDS);
    }

    private void setAlarm() {
        try {
            // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent, so the old
            // alarm is cancelled before its extras are replaced.
            if (mPendingIntent != null && mAlarmManager != null) {
                mAlarmManager.cancel(mPendingIntent);
            }
            long now = System.currentTimeMillis();
            long nextCollectTime = now + ALARM_INTERVAL;
            // Case-insensitive substring match. onCreate calls setAlarm before setting mBrand, so
            // the first alarm always uses the 3-minute interval.
            boolean zte =!TextUtils.isEmpty(mBrand) && mBrand.toLowerCase().contains("zte");
            boolean nubia =!TextUtils.isEmpty(mBrand) && mBrand.toLowerCase().contains("nubia");
            boolean samsung =!TextUtils.isEmpty(mBrand) && mBrand.toLowerCase().contains("samsung");

            if (zte || nubia || samsung) {
                nextCollectTime = now + 10 * 60 * 1000;
            }

            Intent intent = new Intent(ALARM_ACTION);
            intent.putExtra(EXTRA_LAST_TIME, now);
            PushAutoTrackHelper.hookIntentGetBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            mPendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            PushAutoTrackHelper.hookPendingIntentGetBroadcast(mPendingIntent, mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // From M onward this alarm can fire in Doze; from KitKat onward plain set is inexact,
            // so setExact is used there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextCollectTime, mPendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, nextCollectTime, mPendingIntent);
            } else {
                mAlarmManager.set(AlarmManager.RTC_WAKEUP, nextCollectTime, mPendingIntent);
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, e.toString(), true);
        }
    }

    public void onDestroy() {
        LogUtils.logError(TAG, "onDestroy : this = " + this, true);
        if (mPendingReceiver != null) {
            mContext.unregisterReceiver(mPendingReceiver);
        }
        if (mAlarmManager != null) {
            mAlarmManager.cancel(mPendingIntent);
        }
        if (scheduledFuture != null && !scheduledFuture.isCancelled()) {
            scheduledFuture.cancel(true);
        }
        if (mThreadPool != null) {
            // Removing the runnable and shutting the pool down stops further periodic runs;
            // startTask builds a new pool if needed.
            mThreadPool.remove(mRunnable);
            mThreadPool.shutdown();
        }
    }

    private final Runnable mRunnable = () -> {
        try {
            XLDriverReportManager.getInstance().sendReportEvent(1);
            mCurrentSendTime = System.currentTimeMillis();
            long locationParamsCollectInterval = GlobalConfigCenter.getInstance().getCollectInterval() * ONE_SEC;
            // Picks up a changed config. Example: when the interval goes from 3000 to 5000 ms, the
            // task is rescheduled with a 5000 ms period.
            if (mCollectInterval != locationParamsCollectInterval) {
                LogUtils.logError(TAG, "Alarm Runnable Restart startTask : mCollectInterval = " + mCollectInterval
                        + " , collectInterval = " + locationParamsCollectInterval, true);
                mCollectInterval = locationParamsCollectInterval;
                startTask();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, e.toString(), true);
        }
    };
}
