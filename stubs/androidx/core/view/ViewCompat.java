// Stand-in for androidx.core.view.ViewCompat (core): hands on to the platform View calls.
package androidx.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

public class ViewCompat {
    public static final int MEASURED_STATE_MASK = View.MEASURED_STATE_MASK;
    public static final int MEASURED_STATE_TOO_SMALL = View.MEASURED_STATE_TOO_SMALL;

    public static boolean isLaidOut(View view) {
        return view.isLaidOut();
    }

    public static void setNestedScrollingEnabled(View view, boolean enabled) {
        view.setNestedScrollingEnabled(enabled);
    }

    public static float getTranslationY(View view) {
        return view.getTranslationY();
    }

    public static int getMinimumHeight(View view) {
        return view.getMinimumHeight();
    }

    public static void saveAttributeDataForStyleable(View view, Context context, int[] styleable, AttributeSet attrs, TypedArray t, int defStyleAttr, int defStyleRes) {
        view.saveAttributeDataForStyleable(context, styleable, attrs, t, defStyleAttr, defStyleRes);
    }
}
