/*
 * Filters repeated clicks: onClick forwards to onViewSingleClick only when more than the minimum
 * gap has passed since the last forwarded click. The Argus and Sensors hooks before and after the
 * check still see every click, including filtered ones.
 */
package com.wellaria.zenverex.map.xlcommon.listener;

import android.view.View;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * View点击事件去重
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    public static final int DEFAULT_MIN_CLICK_TIME = 600;

    /**
     * 不同点击时间区分:默认0.6秒
     */
    private final int mMinClickTime;
    /**
     * 上次点击时间
     */
    private long mLastClickTime = 0;

    public OnSingleClickListener(int minClickTime) {
        mMinClickTime = minClickTime;
    }

    public OnSingleClickListener() {
        mMinClickTime = DEFAULT_MIN_CLICK_TIME;
    }

    @Override
    public void onClick(View v) {
        ArgusHookContractOwner.hookOnClick(v);
        long currClickTime = System.currentTimeMillis();
        // Rejected clicks do not move mLastClickTime. With a 600 ms gap, clicks at 1000, 1500 and
        // 1700 forward the first and the last, since 1500 is 500 after 1000 and 1700 is 700 after
        // it. A gap of exactly 600 is rejected. A negative gap, from the clock being set back, is
        // accepted.
        if ((currClickTime - mLastClickTime) > mMinClickTime
                || (currClickTime - mLastClickTime) < 0) {
            mLastClickTime = currClickTime;
            onViewSingleClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 点击事件
     */
    public abstract void onViewSingleClick(View v);
}
