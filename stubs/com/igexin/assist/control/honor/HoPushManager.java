// Stand-in for the Getui Honor push plug-in (Getui): keeps the registration and switch; no Honor push service here, so there is no token.
package com.igexin.assist.control.honor;

import android.content.Context;

import com.hihonor.push.sdk.common.data.ApiException;

public class HoPushManager {
    private boolean registered;
    private boolean pushOn;

    public HoPushManager(Context context) {
    }

    public void register(Context context) {
        registered = true;
    }

    public void turnOnPush(Context context) {
        pushOn = registered;
    }

    public String getToken(Context context) throws ApiException {
        if (!pushOn) throw new ApiException(8001001, "push not turned on");
        throw new ApiException(8002001, "no Honor push service on this device");
    }
}
