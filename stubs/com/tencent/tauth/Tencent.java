// Stand-in for the QQ SDK (com.tencent.tauth.Tencent): no QQ here; each share is recorded (kind, then its bundle) and no listener is called.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Tencent {

    /** Every share, in order: "qq", "qzone" or "publish" with its bundle. */
    public static final List<Object[]> SHARED = new ArrayList<>();

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId);
    }

    public String getAppId() {
        return appId;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        SHARED.add(new Object[]{"qq", params});
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        SHARED.add(new Object[]{"qzone", params});
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        SHARED.add(new Object[]{"publish", params});
    }

    /** No QQ result ever comes back here, so nothing is handled. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
