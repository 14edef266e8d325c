/*
 * On every start command, enters the foreground at once and schedules, on the UI thread after a
 * 200 ms delay, leaving the foreground and stopping itself.
 */
package com.sydavex.foundation.service;

import android.content.Intent;

import com.sydavex.util.ServiceUtilKt;
import com.bellarix.llandroidutilcode.util.ThreadUtils;

public class BaseFakeService extends BaseService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ServiceUtilKt.startForegroundCompat(this);
        // stopForeground(true) also removes the notification. Each start schedules its own stop,
        // so repeated starts lead to repeated stop calls.
        ThreadUtils.runOnUiThreadDelayed(this::stopForegroundAndSelf, 200);
        return super.onStartCommand(intent, flags, startId);
    }

    private void stopForegroundAndSelf() {
        stopForeground(true);
        stopSelf();
    }
}
