/*
 * Runs a callback the next time the screen turns off. The constructor registers a broadcast
 * receiver for the screen-off action. When a broadcast arrives, the receiver calls the callback if
 * the action matches and then unregisters itself, so it does not outlive its first broadcast.
 */
package com.bellarix.app.tinker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class ScreenState {

    public interface IOnScreenOff {
        void onScreenOff();
    }

    public ScreenState(Context context, final IOnScreenOff callback) {
        IntentFilter screenOnFilter = new IntentFilter();
        screenOnFilter.addAction(Intent.ACTION_SCREEN_OFF);
        BroadcastReceiver mScreenOnReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                // A null intent is treated as an empty action, so the equals check below fails
                // instead of throwing.
                final String action = intent == null ? "" : intent.getAction();
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    if (callback != null) {
                        callback.onScreenOff();
                    }
                }
                // The receiver unregisters after handling any broadcast, whether or not the action
                // matched.
                context.unregisterReceiver(this);
            }
        };
        context.registerReceiver(mScreenOnReceiver, screenOnFilter);
    }
}
