/*
 * Builds a short upward hop on a view's translationY. skipAnim returns the animator unstarted so
 * the caller can start or combine it, while animAddressInfo starts an identical one immediately.
 */
package com.wellaria.zenverex.xlmap.common.utils;

import android.animation.ObjectAnimator;
import android.view.View;

public class AnimUtils {
    public static ObjectAnimator skipAnim(View view) {
        // There are four evenly spaced keyframes over 600 ms. The view holds at 0 until one third
        // of the progress, reaches -60 px (upward) at two thirds, and returns to 0 at the end.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0.0f, 0.0f, -60.0f, 0.0f);
        animator.setDuration(600L);
        return animator;
    }

    public static void animAddressInfo(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0.0f, 0.0f, -60.0f, 0.0f);
        animator.setDuration(600L);
        animator.start();
    }
}
