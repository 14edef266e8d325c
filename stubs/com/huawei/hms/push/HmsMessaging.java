// Stand-in for HMS Push Kit (Huawei): keeps the push switch per app; there is no Huawei push service on this machine, so turning it on fails.
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;

public class HmsMessaging {
    private static HmsMessaging instance;
    private boolean turnedOn;

    public static synchronized HmsMessaging getInstance(Context context) {
        if (instance == null) instance = new HmsMessaging();
        return instance;
    }

    public Task<Void> turnOnPush() {
        turnedOn = false;
        return Task.failed(new IllegalStateException("no HMS core on this device"));
    }

    public boolean isTurnedOn() {
        return turnedOn;
    }
}
