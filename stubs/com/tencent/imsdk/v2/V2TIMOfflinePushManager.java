// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): keeps the push token and the app's foreground state.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushManager {
    private V2TIMOfflinePushConfig config;
    private boolean foreground = true;

    public void setOfflinePushConfig(V2TIMOfflinePushConfig config, V2TIMCallback callback) {
        this.config = config;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public V2TIMOfflinePushConfig getOfflinePushConfig() {
        return config;
    }

    public void doForeground(V2TIMCallback callback) {
        foreground = true;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void doBackground(int unreadCount, V2TIMCallback callback) {
        foreground = false;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public boolean isForeground() {
        return foreground;
    }
}
