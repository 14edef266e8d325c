/*
 * Turns a View click into a Listener callback carrying a fixed position, so one Listener can serve
 * many views and tell them apart.
 */
package com.bellarix.module_order.generated.callback;

import android.view.View;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener listener;
    final int position;

    public OnClickListener(OnClickListener.Listener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ArgusHookContractOwner.hookOnClick(view);
        // Runs between the two hook calls; a null listener throws here, after the first hook has
        // already run.
        this.listener.onItemClick(this.position, view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public interface Listener {
        void onItemClick(int position, View view);
    }
}
