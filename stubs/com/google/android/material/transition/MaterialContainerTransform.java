// Stand-in for com.google.android.material.transition.MaterialContainerTransform (material): a Transition between a start and an end view.
package com.google.android.material.transition;

import android.view.View;

import androidx.transition.Transition;

public final class MaterialContainerTransform extends Transition {
    private View startView;
    private View endView;
    private int scrimColor;
    private boolean holdAtEndEnabled;

    public View getStartView() {
        return startView;
    }

    public void setStartView(View startView) {
        this.startView = startView;
    }

    public View getEndView() {
        return endView;
    }

    public void setEndView(View endView) {
        this.endView = endView;
    }

    public int getScrimColor() {
        return scrimColor;
    }

    public void setScrimColor(int scrimColor) {
        this.scrimColor = scrimColor;
    }

    public boolean isHoldAtEndEnabled() {
        return holdAtEndEnabled;
    }

    public void setHoldAtEndEnabled(boolean holdAtEndEnabled) {
        this.holdAtEndEnabled = holdAtEndEnabled;
    }
}
