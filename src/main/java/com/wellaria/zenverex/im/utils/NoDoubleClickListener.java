/*
 * Filters repeated taps: onClick forwards to onNoDoubleClick only when enough time has passed
 * since the last accepted click, while the hook call before it and the tracking call after it run
 * on every tap. Subclasses implement onNoDoubleClick and may shorten the interval with
 * setMinClickDelayTime.
 */
package com.wellaria.zenverex.im.utils;

import android.view.View;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.Calendar;

public abstract class NoDoubleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 700;
    /**
     * Updated only on accepted clicks, so rapid taps are measured against the last one that went
     * through; starting at 0 lets the first click pass.
     */
    private long lastClickTime = 0;
    private int minClickDelayTime;

    public abstract void onNoDoubleClick(View view);

    @Override
    public void onClick(View v) {
        ArgusHookContractOwner.hookOnClick(v);
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // The threshold is 700 ms when the custom value is 0 or at least 700, else the custom
        // value; e.g. 300 lets clicks 301 ms apart through, while 1000 still uses 700. A negative
        // value makes every click pass, and Math.abs counts a backward clock jump beyond the
        // threshold as elapsed time.
        if (Math.abs(currentTime - lastClickTime) > (minClickDelayTime==0 || minClickDelayTime >= MIN_CLICK_DELAY_TIME ? MIN_CLICK_DELAY_TIME : minClickDelayTime)) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //超过这个时间响应点击事件
    public NoDoubleClickListener setMinClickDelayTime(int minClickDelayTime) {
        // Returns this so the call can be chained onto the constructor.
        this.minClickDelayTime = minClickDelayTime;
        return this;
    }


}
