/*
 * Applies the host-supplied typeface to the library's text views, falling back to the platform
 * default or default bold when no callback or typeface is available.
 */
package com.wellaria.zenverex.hllpaykit.utils;

import android.graphics.Typeface;
import android.widget.TextView;

public class PayFontUtils {

    public static FontCallback sFontCallback;

    /**
     * 库里设置字体为主字体
     * @param textView
     * @param isBold
     */
    public static void setFontMiSans(TextView textView, boolean isBold) {
        if (sFontCallback == null) {
            textView.setTypeface(isBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            return;
        }
        Typeface typeface = sFontCallback.onGetFontMiSans();
        if (typeface == null) {
            textView.setTypeface(isBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            return;
        }

        try {
            // On this path the style is always NORMAL, so isBold only affects the fallback
            // typefaces.
            textView.setTypeface(typeface, Typeface.NORMAL);
        } catch (Exception e) {
            textView.setTypeface(isBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }


    public interface FontCallback {
        Typeface onGetFontMiSans();
    }
}
