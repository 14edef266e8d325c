/*
 * Receives both the immediate broadcast and alarm deliveries, reads the interval extra (120000 ms
 * by default), and asks HDAlarmManager to queue the next exact alarm asynchronously.
 */
package com.ellenia.wp.poll.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class HDAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        long interval = intent.getLongExtra("ExtraPollInterval", 120 * 1000);
        HDAlarmManager.getInstance().scheduleExactAsync(interval);
    }
}
