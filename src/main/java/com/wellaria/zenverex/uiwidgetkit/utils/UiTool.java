package com.wellaria.zenverex.uiwidgetkit.utils;

import android.view.MotionEvent;
import android.view.View;

public class UiTool {

    /** Dims a view while it is pressed; the touch is not consumed. */
    public static final View.OnTouchListener TOUCH_LISTENER = (v, event) -> {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.5f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1f);
                break;
            default:
                break;
        }
        return false;
    };
}
