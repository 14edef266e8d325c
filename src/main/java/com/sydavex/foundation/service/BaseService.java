/*
 * Logs each service lifecycle callback through DevLog under a per-class tag and passes every call
 * on to LifecycleService, so subclasses get both the logging and the lifecycle dispatch.
 */
package com.sydavex.foundation.service;

import android.content.Intent;
import android.os.IBinder;

import androidx.lifecycle.LifecycleService;

import com.sydavex.util.DevLog;

public class BaseService extends LifecycleService {
    /**
     * getClass() resolves to the runtime subclass, so BaseFakeService logs under
     * service>>BaseFakeService.
     */
    protected String tag = "service>>" + getClass().getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        DevLog.INSTANCE.service(tag, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DevLog.INSTANCE.service(tag, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DevLog.INSTANCE.service(tag, "onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // super is still called so LifecycleService does its bind-time dispatch, but its result is
        // dropped and null is returned, so binders receive no interface.
        super.onBind(intent);
        DevLog.INSTANCE.service(tag, "onBind");
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        DevLog.INSTANCE.service(tag, "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        DevLog.INSTANCE.service(tag, "onRebind");
        super.onRebind(intent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        DevLog.INSTANCE.service(tag, "onTaskRemoved");
    }
}
