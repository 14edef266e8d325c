/*
 * Holds one static Context for the library. setContext ignores null, so an earlier value stays in
 * place. getContext falls back to the Foundation application's application context when none was
 * set.
 */
package cn.zenverex.wp.config.utils;

import android.content.Context;

import com.ellenia.wp.foundation.Foundation;

public class ContextUtil {
    private static Context sContext;

    public static void setContext(Context context) {
        if (context == null) {
            return;
        }
        sContext = context;
    }

    public static Context getContext() {
        if (sContext == null) {
            sContext = Foundation.getWPFApplication().getApplicationContext();
        }
        return sContext;
    }
}
