package com.bellelor.map.kmp.common.core.delagate.phone;

/**
 * 设备屏幕尺寸（dp）
 */
public abstract class KMPPhoneDelegate {
    public abstract int getDeviceWidth();

    public abstract int getDeviceHeight();
}
