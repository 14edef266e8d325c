/*
 * Wraps one optional ITimeTypeListener and forwards time-type changes and syncs to Foundation's
 * time service as well. A sync pushes Aerial.currentTime(), read after the wrapped listener
 * returns.
 */
package com.ellenia.wp.aerial;

import com.ellenia.wp.aerial.impl.ITimeTypeListener;
import com.ellenia.wp.foundation.Foundation;

class CompositeTimeTypeListener implements ITimeTypeListener {
    private ITimeTypeListener listener;

    public void setListener(ITimeTypeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTimeReset() {
        if (listener != null) {
            listener.onTimeReset();
        }
    }

    @Override
    public void onTimeTypeChanged(boolean isNetworkTime) {
        if (listener != null) {
            listener.onTimeTypeChanged(isNetworkTime);
        }
        AerialLog.info("update foundation timeType = " + isNetworkTime);
        Foundation.getWPFTime().updateTimeType(isNetworkTime);
    }

    @Override
    public void onTimeSynced() {
        if (listener != null) {
            listener.onTimeSynced();
        }
        // Read after the wrapped listener has run, so the value comes from the RemoteTime state at
        // that moment.
        final long now = Aerial.currentTime();
        AerialLog.info("update foundation time = " + now);
        Foundation.getWPFTime().updateNetworkTime(now);
    }
}
