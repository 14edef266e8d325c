package com.wellaria.zenverex.im.tuikit.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Resolves a theme attribute (R.attr...) of the context's theme to the resource it points at.
 */
public class ThemeResUtils {

    /**
     * 0 when the theme does not set the attribute.
     */
    public static int getThemeResId(Context context, int attrId) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attrId, value, true)) {
            return value.resourceId;
        }
        return 0;
    }
}
