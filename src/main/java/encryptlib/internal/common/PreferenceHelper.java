package encryptlib.internal.common;

import android.content.Context;

import com.ellenia.wp.listeners.LogListener;

/** Log switches and stored values (SharedPreferences "ud_encrypt") of the signing SDK. */
public final class PreferenceHelper {
    private static final String PREFS = "ud_encrypt";
    public static volatile boolean logEnabled;
    public static volatile LogListener logListener;

    public static void setValue(Context context, String key, long value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(key, defaultValue);
    }

    public static void setValue(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
