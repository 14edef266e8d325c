/*
 * Reads a ValueAnimator's current animated value as a Float, returning null for a null animator or
 * a value of any other type.
 */
package com.wellaria.zenverex.xluser.utils;

import android.animation.ValueAnimator;

public class FloatAnimUtils {

    public static Float getAnimValue(ValueAnimator animation) {

        if (animation == null) {
            return null;
        }

        Object object = animation.getAnimatedValue();
        if (!(object instanceof Float)) {
            return null;
        }

        return (Float) object;
    }

}
