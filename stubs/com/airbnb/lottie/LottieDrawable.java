// Stand-in for Lottie (com.airbnb.lottie.LottieDrawable): the repeat constant callers pass to the animation view.
package com.airbnb.lottie;

import android.animation.ValueAnimator;

public class LottieDrawable {
    public static final int INFINITE = ValueAnimator.INFINITE;
}
