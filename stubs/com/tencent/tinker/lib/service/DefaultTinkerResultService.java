// Stand-in for Tinker (hot-patch library): the service that gets the result of a patch install.
package com.tencent.tinker.lib.service;

import android.app.Service;
import android.content.Context;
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

    /**
     * Hands an install result to the app's result service, run in this process as the patch
     * service would start it.
     */
    public static void runResultService(Context context, PatchResult result,
                                        Class<? extends DefaultTinkerResultService> resultServiceClass) {
        try {
            DefaultTinkerResultService service = resultServiceClass.getDeclaredConstructor().newInstance();
            service.attachBaseContext(context.getApplicationContext());
            service.onCreate();
            service.onPatchResult(result);
            service.onDestroy();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("result service " + resultServiceClass, e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
