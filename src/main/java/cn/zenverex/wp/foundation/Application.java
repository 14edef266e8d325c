package cn.zenverex.wp.foundation;

import android.content.Context;

import com.ellenia.wp.foundation.Foundation;

/** The application context as Foundation holds it. */
public final class Application {
    public static Context getApplicationContext() {
        return Foundation.getWPFApplication().getApplicationContext();
    }
}
