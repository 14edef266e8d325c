/*
 * Callback that receives each raw touch event a view forwards to it.
 */
package com.sydavex.foundation.ui.view.slide;

import android.view.MotionEvent;

public interface OnTouchDeleget {

    void onTouch(MotionEvent event);
}
