/*
 * Click listener that drops rapid repeat taps. viewClick runs only when FastClickHelper reports no
 * fast click. The analytics click is tracked either way; on a normal tap it is tracked after
 * viewClick.
 */
package com.sydavex.foundation.ui.view.listener;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sydavex.util.FastClickHelper;

public interface XlClickListener extends View.OnClickListener {

    @Override
    default void onClick(View v) {
        if (!FastClickHelper.getInstance().isFastClick(v)) {
            viewClick(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * 替代onClick的点击回调，快速重复点击时不会调用
     *
     * @param v v
     */
    void viewClick(View v);
}
