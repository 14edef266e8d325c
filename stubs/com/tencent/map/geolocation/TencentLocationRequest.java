// Stand-in for the Tencent location SDK's request: keeps the settings the app gives it.
package com.tencent.map.geolocation;

import android.os.Bundle;

public class TencentLocationRequest {
    private int requestLevel;
    private boolean allowGps;
    private boolean indoorLocationMode;
    private int locMode;
    private long interval = 5000;
    private boolean allowCache;
    private boolean enableAntiMock;
    private int gnssSource;
    private long locFirstTimeOut;
    private final Bundle extras = new Bundle();

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }

    public int getRequestLevel() {
        return requestLevel;
    }

    public TencentLocationRequest setAllowGPS(boolean allowGps) {
        this.allowGps = allowGps;
        return this;
    }

    public TencentLocationRequest setIndoorLocationMode(boolean indoorLocationMode) {
        this.indoorLocationMode = indoorLocationMode;
        return this;
    }

    public TencentLocationRequest setLocMode(int locMode) {
        this.locMode = locMode;
        return this;
    }

    public int getLocMode() {
        return locMode;
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public TencentLocationRequest setAllowCache(boolean allowCache) {
        this.allowCache = allowCache;
        return this;
    }

    public void setEnableAntiMock(boolean enableAntiMock) {
        this.enableAntiMock = enableAntiMock;
    }

    public void setGnssSource(int gnssSource) {
        this.gnssSource = gnssSource;
    }

    public void setLocFirstTimeOut(long locFirstTimeOut) {
        this.locFirstTimeOut = locFirstTimeOut;
    }

    public Bundle getExtras() {
        return extras;
    }
}
