/*
 * Reads a ValueAnimator's current animated value as a Float. It returns null for a null animator
 * or for a value of another type, such as an Integer.
 */
package com.wellaria.zenverex.xlmap.pick.utils;

import android.animation.ValueAnimator;

public class FloatAnimUtils {

    public static Float getAnimValue(ValueAnimator animatorObject) {
        if (animatorObject == null) {
            return null;
        }
        Object o = animatorObject.getAnimatedValue();
        if (o instanceof Float) {
            return (Float) o;
        }
        return null;
    }
}
