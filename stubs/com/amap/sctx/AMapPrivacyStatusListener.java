// Stand-in for AMap sctx SDK AMapPrivacyStatusListener: told whether the privacy terms allow the SDK to run.
package com.amap.sctx;

public interface AMapPrivacyStatusListener {
    void privacyStatusCallback(boolean isAllowed);
}
