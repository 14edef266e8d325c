// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): told of connection and login changes.
package com.tencent.imsdk.v2;

public abstract class V2TIMSDKListener {
    public void onConnectSuccess() {
    }

    public void onKickedOffline() {
    }

    public void onUserSigExpired() {
    }
}
