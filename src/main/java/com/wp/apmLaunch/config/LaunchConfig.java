package com.wp.apmLaunch.config;

import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Settings of the launch monitor, fixed by the first init.
 */
public class LaunchConfig {
    public final String appType;
    public final String deviceId;
    public final long appStartTime;
    public final boolean launchSwitch;
    public final SSLSocketFactory sslSocketFactory;
    public final X509TrustManager trustManager;
    public final List<LinkedList<String>> starters;

    public LaunchConfig(String appType, String deviceId, long appStartTime, boolean launchSwitch,
                        SSLSocketFactory sslSocketFactory, X509TrustManager trustManager, List<LinkedList<String>> starters) {
        this.appType = appType;
        this.deviceId = deviceId;
        this.appStartTime = appStartTime;
        this.launchSwitch = launchSwitch;
        this.sslSocketFactory = sslSocketFactory;
        this.trustManager = trustManager;
        this.starters = starters;
    }
}
