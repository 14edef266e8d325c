/*
 * Lets another process read config values by binding to MarsConfigAidlService and calling its AIDL
 * interface. getValueByModule never blocks: when the interface is not yet bound, it starts a bind
 * and returns the default. The ServiceConnection fills in the interface, clears the in-flight flag
 * and notifies the optional callback. A later disconnect clears the interface, so the next read
 * binds again.
 */
package cn.zenverex.wp.config.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.zenverex.wp.config.IMarsConfigInterface;
import cn.zenverex.wp.config.Logger;
import cn.zenverex.wp.config.MarsConfig;
import cn.zenverex.wp.config.utils.CastUtil;
import cn.zenverex.wp.config.utils.ContextUtil;

public class MarsConfigAidlClient {


    private static volatile MarsConfigAidlClient sInstance;

    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected. Readers copy it to a local
     * before use.
     */
    private IMarsConfigInterface sIMarsConfigInterface;

    /**
     * Stops repeated bindService calls while a bind is pending. It is cleared only in
     * onServiceConnected.
     */
    private volatile boolean sBindingServiceInFlight = false;

    private volatile MarsConfig.ServiceConnectedCallback connectedCallback = null;


    public static MarsConfigAidlClient getInstance() {
        if (sInstance == null) {
            synchronized (MarsConfigAidlClient.class) {
                if (sInstance == null) {
                    sInstance = new MarsConfigAidlClient();
                }
            }
        }
        return sInstance;
    }

    private MarsConfigAidlClient() {

    }


    private final ServiceConnection sServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            sIMarsConfigInterface = IMarsConfigInterface.Stub.asInterface(iBinder);
            Logger.e("onServiceConnected from multiProcess iBinder:" + iBinder);
            sBindingServiceInFlight = false;
            if (connectedCallback != null) {
                // Called on every connection, including reconnections after a disconnect.
                connectedCallback.onConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            sIMarsConfigInterface = null;
            Logger.e("onServiceDisconnected from multiProcess");
        }

    };

    /**
     * Binds with BIND_AUTO_CREATE, so the service is started if it is not running. A null context
     * or an exception only logs.
     */
    public void bindService(Context context) {
        try {
            if (context == null) {
                Logger.e("bindService context==null from multiProcess");
                return;
            }
            Logger.e("start bindService from multiProcess");
            if (sBindingServiceInFlight) {
                Logger.e("skip bindService, already binding in progress");
                return;
            }
            sBindingServiceInFlight = true;
            context.bindService(new Intent(context, MarsConfigAidlService.class), sServiceConnection, Context.BIND_AUTO_CREATE);
            Logger.e("finish bindService from multiProcess");
        } catch (Exception e) {
            Logger.e("bindService error from multiProcess", e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getValueByModule(String moduleId, String k, Class<T> clz, T defaultValue) {
        try {
            // A local copy, so a disconnect that nulls the field during this call cannot affect
            // it.
            IMarsConfigInterface marsConfigInterface = sIMarsConfigInterface;
            if (marsConfigInterface == null) {
                bindService(ContextUtil.getContext());
                Logger.e("sIMarsConfigInterface is null, caused by MarsConfig not init or service " +
                        "binding not finished. This is getValueByModule moduleId:" + moduleId + " ,key:" + k + " ," + clz);
                // The caller gets the default on this read. Later reads use the service once the
                // connection completes.
                return defaultValue;
            }
            String valueString = marsConfigInterface.getValueByModule(moduleId, k);
            // The service returns a string, which CastUtil converts to the requested type. A null
            // result from the cast falls back to the default, as do remote exceptions.
            Object value = CastUtil.cast(valueString, clz);
            return value != null ? (T) value : defaultValue;
        } catch (Exception e) {
            Logger.e("getValueByModule error from multiProcess", e);
            return defaultValue;
        }
    }

    public final void setConnectedCallback(final MarsConfig.ServiceConnectedCallback callback) {
        this.connectedCallback = callback;
    }


}
