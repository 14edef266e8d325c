/*
 * On any received broadcast, reports it to the analytics push hook and wipes the Aerial disk
 * cache. A later init then cannot restore time offsets measured against the previous boot's
 * uptime.
 */
package com.ellenia.wp.aerial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * 设备重启广播接收器
 */
public class BootCompletedBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        AerialLog.info("--- clearing TrueTime disk cache as we've detected a boot --- ");
        Aerial.clearDiskCache(context);
    }
}
