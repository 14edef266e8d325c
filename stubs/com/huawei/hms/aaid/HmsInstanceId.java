// Stand-in for HMS Push Kit (Huawei): token requests fail, as there is no HMS core on this machine to issue one.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

public class HmsInstanceId {
    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        throw new ApiException(907135000, "no HMS core on this device");
    }

    public String getToken(String appId) throws ApiException {
        return getToken(appId, "HCM");
    }
}
