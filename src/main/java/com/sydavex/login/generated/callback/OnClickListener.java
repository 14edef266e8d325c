/*
 * Turns a View click into a call on a shared Listener, passing the position fixed at construction
 * so one Listener can tell its views apart; each click goes to ArgusHookContractOwner.hookOnClick,
 * then to the listener, then to SensorsDataAutoTrackHelper.trackViewOnClick.
 */
package com.sydavex.login.generated.callback;

import android.view.View;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener listener;
    final int position;

    public OnClickListener(Listener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(android.view.View view) {
        ArgusHookContractOwner.hookOnClick(view);
        this.listener.onViewClick(position, view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public interface Listener {

        void onViewClick(int position, android.view.View callBackView);
    }
}
