// Stand-in for ImmersionBar (gyf, status/navigation bar helper): the members the app calls, under their obfuscated names.
package com.gyf.immersionbar;

import android.app.Activity;
import android.content.res.Resources;

public class ImmersionBar {

    /** Whether the device shows a navigation bar, from the platform's config_showNavigationBar. */
    public static boolean OOOo(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }
}
