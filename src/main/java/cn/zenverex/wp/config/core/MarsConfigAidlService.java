/*
 * Exposes config values to other processes by returning an AIDL binder. The binder reads each
 * value through MarsConfig inside this service's process.
 */
package cn.zenverex.wp.config.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import cn.zenverex.wp.config.IMarsConfigInterface;
import cn.zenverex.wp.config.Logger;
import cn.zenverex.wp.config.MarsConfig;

/**
 * 通过AIDL向其他进程提供配置值
 */
public class MarsConfigAidlService extends Service {


    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d("onCreate:" + this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.d("onBind:" + this);
        // A new binder is created for each onBind call. It holds no state, so separate instances
        // answer identically.
        return new MarsConfigAidlBinder();
    }


    protected static class MarsConfigAidlBinder extends IMarsConfigInterface.Stub {
        @Override
        public String getValueByModule(String moduleId, String k) throws RemoteException {
            // Asks for a String with a null default, so a missing value crosses the process
            // boundary as null and the client substitutes its own default.
            return MarsConfig.getValueByModule(moduleId, k, String.class, null);
        }
    }

}
