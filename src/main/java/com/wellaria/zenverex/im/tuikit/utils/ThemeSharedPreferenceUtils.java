package com.wellaria.zenverex.im.tuikit.utils;

import android.content.Context;

import com.wellaria.zenverex.im.HllChatHelper;
import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.bean.IMConfig;

/**
 * The theme of the chat screens: the one IMConfig was given, kept in preferences so a screen
 * restored before init still gets it; R.style.default_theme before any.
 */
public class ThemeSharedPreferenceUtils {
    private static final String FILE = "im_theme";
    private static final String KEY = "theme";

    public static int getTheme(Context context) {
        IMConfig config = HllChatHelper.get().getConfig();
        if (config != null && config.getTheme() != 0) {
            context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putInt(KEY, config.getTheme()).apply();
            return config.getTheme();
        }
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getInt(KEY, R.style.default_theme);
    }
}
