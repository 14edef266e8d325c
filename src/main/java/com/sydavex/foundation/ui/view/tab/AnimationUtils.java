/*
 * Reusable interpolator instances plus an integer linear blend between two values.
 */
package com.sydavex.foundation.ui.view.tab;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

class AnimationUtils {

    static final Interpolator linearInterpolator = new LinearInterpolator();
    static final Interpolator fastOutSlowInInterpolator = new FastOutSlowInInterpolator();
    static final Interpolator fastOutLinearInInterpolator = new FastOutLinearInInterpolator();
    static final Interpolator linearOutSlowInInterpolator = new LinearOutSlowInInterpolator();
    static final Interpolator decelerateInterpolator = new DecelerateInterpolator();

    static int interpolate(int start, int end, float amount) {
        // Linear blend from start toward end, rounded half up: start 10, end 20 and amount 0.25
        // give 10 + round(2.5) = 13. Amounts outside 0..1 extrapolate.
        return start + Math.round(amount * (end - start));
    }

}
