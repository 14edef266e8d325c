// Stand-in for Tinker (hot-patch library): the service that gets the result of a patch install.
package com.tencent.tinker.lib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class DefaultTinkerResultService extends Service {
    public abstract void onPatchResult(PatchResult result);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
