// Stand-in for Meizu push (Meizu): the push id the service issued; none on this machine.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {
    public static String getPushId(Context context) {
        return null;
    }
}
