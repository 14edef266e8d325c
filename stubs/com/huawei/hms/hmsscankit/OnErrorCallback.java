// Stand-in for HMS Scan Kit (Huawei): a camera preview error code.
package com.huawei.hms.hmsscankit;

public interface OnErrorCallback {
    void onError(int errorCode);
}
