// Stand-in for vivo push (vivo): keeps the config and switch; vivo push is not supported on this machine, so turning it on reports a failure state.
package com.vivo.push;

import android.content.Context;

import com.vivo.push.listener.IPushQueryActionListener;

public class PushClient {
    private static PushClient instance;
    private PushConfig config;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) instance = new PushClient();
        return instance;
    }

    public void initialize(PushConfig config) {
        this.config = config;
    }

    public boolean isSupport() {
        return false;
    }

    /** State 0 is success; 101 means the device does not support vivo push. */
    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(config == null ? 1 : 101);
    }

    public void getRegId(IPushQueryActionListener listener) {
        listener.onFail(101);
    }
}
