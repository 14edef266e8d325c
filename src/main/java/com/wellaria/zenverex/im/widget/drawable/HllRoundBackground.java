package com.wellaria.zenverex.im.widget.drawable;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

/**
 * Builds a rounded solid background and sets it on a view. With isRadiusHalfHeight the corners are
 * half the view's height (a pill), taken once the view is laid out.
 */
public class HllRoundBackground {
    private final Context mContext;
    private boolean mRadiusHalfHeight;
    private int mSolidColor;

    private HllRoundBackground(Context context) {
        mContext = context;
    }

    public static HllRoundBackground with(Context context) {
        return new HllRoundBackground(context);
    }

    public HllRoundBackground isRadiusHalfHeight(boolean radiusHalfHeight) {
        mRadiusHalfHeight = radiusHalfHeight;
        return this;
    }

    /**
     * Fill colour resource.
     */
    public HllRoundBackground solid(int colorRes) {
        mSolidColor = ContextCompat.getColor(mContext, colorRes);
        return this;
    }

    public void into(final View view) {
        final GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(mSolidColor);
        view.setBackground(drawable);
        if (mRadiusHalfHeight) {
            if (ViewCompat.isLaidOut(view)) {
                drawable.setCornerRadius(view.getHeight() / 2f);
            }
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (v.getBackground() != drawable) {
                        v.removeOnLayoutChangeListener(this);
                        return;
                    }
                    drawable.setCornerRadius((bottom - top) / 2f);
                }
            });
        }
    }
}
