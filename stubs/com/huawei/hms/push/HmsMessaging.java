// Stand-in for HMS Push Kit (Huawei): keeps the push switch per app; turning it on succeeds.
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
        turnedOn = true;
        return Task.successful(null);
    }

    public boolean isTurnedOn() {
        return turnedOn;
    }
}
