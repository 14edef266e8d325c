package com.wellaria.zenverex.im.kps.handler;

import android.view.View;

/**
 * Tells from the root layout's measured height whether the soft keyboard is showing: a drop of
 * more than a fifth of the screen height means it opened, a rise back means it closed.
 */
public class KPSwitchRootLayoutHandler {
    private final View mTargetRootView;
    private int mOldHeight = -1;
    private boolean mKeyboardShowing;

    public KPSwitchRootLayoutHandler(View rootView) {
        mTargetRootView = rootView;
    }

    public void handleBeforeMeasure(int width, int height) {
        if (mOldHeight < 0 || height <= 0) {
            mOldHeight = height;
            return;
        }
        int offset = mOldHeight - height;
        int threshold = mTargetRootView.getResources().getDisplayMetrics().heightPixels / 5;
        if (offset > threshold) {
            mKeyboardShowing = true;
        } else if (-offset > threshold) {
            mKeyboardShowing = false;
        }
        mOldHeight = height;
    }

    public boolean isKeyboardShowing() {
        return mKeyboardShowing;
    }
}
