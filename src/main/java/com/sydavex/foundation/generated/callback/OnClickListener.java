/*
 * Turns a View click into a Listener call that carries the integer id fixed at construction, so
 * one Listener can tell several click sources apart. Each click runs the hook call, then the
 * listener, then the auto-track helper, in that order.
 */
package com.sydavex.foundation.generated.callback;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener;
    final int mSourceId;
    public OnClickListener(Listener listener, int sourceId) {
        this.mListener = listener;
        this.mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View param0) {

        ArgusHookContractOwner.hookOnClick(param0);

        this.mListener.onViewClicked(this.mSourceId, param0);
        SensorsDataAutoTrackHelper.trackViewOnClick(param0);
    }
    public interface Listener {
        void onViewClicked(int sourceId, android.view.View param0);
    }
}
