// Stand-in for HMS Scan Kit (Huawei): whether the torch button should show for the ambient light.
package com.huawei.hms.hmsscankit;

public interface OnLightVisibleCallBack {
    void onVisibleChanged(boolean visible);
}
