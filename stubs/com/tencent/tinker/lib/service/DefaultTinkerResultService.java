// Stand-in for Tinker (hot-patch library): the service that gets the result of a patch install.
package com.tencent.tinker.lib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class DefaultTinkerResultService extends Service {
    public abstract void onPatchResult(PatchResult result);

    /**
     * No patch is ever loaded here, so an installed patch takes effect only after a restart.
     */
    public boolean checkIfNeedKill(PatchResult result) {
        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
