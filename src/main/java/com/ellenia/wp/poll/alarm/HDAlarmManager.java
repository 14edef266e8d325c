/*
 * Keeps polling alive through AlarmManager. scheduleRepeatingAlarm builds a broadcast
 * PendingIntent for HDAlarmReceiver carrying the interval. On KitKat and later it sends that
 * intent at once; the receiver calls scheduleExactAsync, which sets a one-shot exact alarm with
 * the same PendingIntent, so each delivery schedules the next. Before KitKat a repeating alarm is
 * set instead. init must supply a context first, and disabling it stops both scheduling paths.
 * Scheduling also registers a receiver whose user background or foreground broadcast cancels the
 * alarm.
 */
package com.ellenia.wp.poll.alarm;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

import com.ellenia.wp.poll.ThreadPoolUtil;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class HDAlarmManager {

    /**
     * The last PendingIntent built; it stays null until scheduleRepeatingAlarm succeeds, so exact
     * scheduling and cancelling do nothing before then.
     */
    private volatile PendingIntent pendingIntent;
    private Context appContext;
    private AlarmManager alarmManager;

    private static volatile HDAlarmManager instance;

    public static HDAlarmManager getInstance() {
        if (instance == null) {
            synchronized (HDAlarmManager.class) {
                if (instance == null) {
                    instance = new HDAlarmManager();
                }
            }
        }
        return instance;
    }

    private BroadcastReceiver userStateReceiver = null;
    private boolean enabled = true;

    private HDAlarmManager() {
    }

    public void init(Context context, boolean alarmEnabled) {
        enabled = alarmEnabled;
        if (null != context) {
            appContext = context.getApplicationContext();
            alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        }
    }


    public void scheduleRepeatingAlarm(long duration) {
        try {
            if (!enabled) {
                return;
            }
            if (null != appContext && null != alarmManager) {
                // Example: a 60000 ms request becomes 120000 ms.
                long interval = Math.max(120 * 1000, duration); //保证最小的定时时间
                Intent intent = new Intent(appContext, HDAlarmReceiver.class);
                // HDAlarmReceiver reads this extra back and falls back to 120000 ms if it is
                // absent.
                intent.putExtra("ExtraPollInterval", interval);
                // Request code 18 with FLAG_UPDATE_CURRENT reuses the same PendingIntent identity,
                // so repeated calls update its extras. Android 12 and later require a mutability
                // flag, which FLAG_IMMUTABLE supplies from M on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PushAutoTrackHelper.hookIntentGetBroadcast(appContext, 18, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    PendingIntent broadcast = PendingIntent.getBroadcast(appContext, 18,
                            intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    PushAutoTrackHelper.hookPendingIntentGetBroadcast(broadcast, appContext, 18, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    pendingIntent = broadcast;
                } else {
                    PushAutoTrackHelper.hookIntentGetBroadcast(appContext, 18, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    PendingIntent broadcast = PendingIntent.getBroadcast(appContext, 18,
                            intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    PushAutoTrackHelper.hookPendingIntentGetBroadcast(broadcast, appContext, 18, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    pendingIntent = broadcast;
                }
                // The immediate broadcast reaches HDAlarmReceiver, which sets the first exact
                // alarm for interval ms from now.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // 发送alarm设定消息到BroadcastReceiver中处理
                    appContext.sendBroadcast(intent);
                } else {
                    // The first delivery is immediate, then it repeats every interval.
                    alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(),
                            interval, pendingIntent);
                }
                //监听当前用户是否处于前后台状态
                registerUserStateReceiver(appContext);
            }
        } catch (Throwable t) {
            // Any failure while scheduling is only printed, never rethrown.
            t.printStackTrace();
        }
    }

    /**
     * 停止定时器
     */
    public void cancelAlarm() {
        // Cancelling needs both an AlarmManager and a PendingIntent that was built earlier.
        if (isNonNull(alarmManager) && isNonNull(pendingIntent)) {
            alarmManager.cancel(pendingIntent);
        }

        unregisterUserStateReceiver();
    }

    public void scheduleExactAsync(final long interval) {
        if (!enabled) {
            return;
        }
        // Runs on the shared poll executor rather than the receiver's thread.
        ThreadPoolUtil.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                scheduleExactAlarm(interval);
            }
        });
    }

    private void scheduleExactAlarm(long interval) {
        if (null == appContext) return;
        // On Android 12 and later, a denied permission makes this return silently without touching
        // the current alarm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                ContextCompat.checkSelfPermission(appContext, Manifest.permission.SCHEDULE_EXACT_ALARM) == PackageManager.PERMISSION_DENIED) {
            return;
        }
        if (canScheduleAlarm()) {
            try {

                // Cancelling first leaves only the new one-shot alarm, interval ms from now,
                // pending on the shared PendingIntent.
                if (isNonNull(pendingIntent)) {
                    alarmManager.cancel(pendingIntent);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                                SystemClock.elapsedRealtime() + interval, pendingIntent);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                                SystemClock.elapsedRealtime() + interval, pendingIntent);
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }

        }

    }

    /**
     * Returns false without an AlarmManager; on Android 12 and later the system decides, and on
     * earlier versions it is always true.
     */
    private boolean canScheduleAlarm() {
        boolean canSchedule = false;
        if (!isNonNull(alarmManager)) {
            return canSchedule;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            canSchedule = alarmManager.canScheduleExactAlarms();
        } else {
            canSchedule = true;
        }
        return canSchedule;
    }

    /***
     * 注册监听，当前用户处于前后台的状态改变
     */
    private void registerUserStateReceiver(Context context) {
        // Only one receiver exists at a time; a new one is created after
        // unregisterUserStateReceiver clears the field.
        if (userStateReceiver == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_USER_BACKGROUND);
                intentFilter.addAction(Intent.ACTION_USER_FOREGROUND);
                userStateReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                        // Any user switch cancels the alarm and, through cancelAlarm, unregisters
                        // this receiver; nothing reschedules here.
                        cancelAlarm();
                    }
                };
                if (null != context) {
                    context.registerReceiver(userStateReceiver, intentFilter);
                }

            }

        }
    }

    protected void unregisterUserStateReceiver() {
        if (userStateReceiver != null && isNonNull(appContext)) {
            try {
                appContext.unregisterReceiver(userStateReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            userStateReceiver = null;
        }
    }

    private boolean isNonNull(Object obj) {
        return null != obj;
    }

}
