// Stand-in for HMS Scan Kit (Huawei): codes found in the camera preview.
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {
    void onResult(HmsScan[] result);
}
