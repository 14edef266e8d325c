/*
 * Image view that registers itself as its own click listener. On a click it passes the view to two
 * tracking hooks and does nothing else. Calling setOnClickListener from outside replaces this
 * listener, so these hooks then stop running.
 */
package com.wellaria.zenverex.xluser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * @desc 定位按钮
 */
public class LocationBtn extends AppCompatImageView implements View.OnClickListener {
    public LocationBtn(Context context) {
        super(context);
        init(context);
    }

    public LocationBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LocationBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both hooks get the same clicked view, Argus first and then Sensors.
        ArgusHookContractOwner.hookOnClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
