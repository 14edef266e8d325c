// Stand-in for the Sensors Analytics SDK (com.sensorsdata.analytics, AAR only): start-up options, kept as given.
package com.sensorsdata.analytics.android.sdk;

import com.sensorsdata.analytics.android.autotrack.core.plugins.AutoTrackEventPlugin;
import com.sensorsdata.analytics.android.sdk.plugin.encrypt.SAEncryptStorePlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

public class SAConfigOptions {
    final String serverUrl;
    SSLSocketFactory sslSocketFactory;
    int autoTrackEventType;
    boolean trackPageLeave;
    boolean trackFragmentPageLeave;
    boolean logEnabled;
    boolean encrypt;
    final Map<String, String> limitKeys = new HashMap<>();
    final List<SAEncryptStorePlugin> storePlugins = new ArrayList<>();
    final List<AutoTrackEventPlugin> propertyPlugins = new ArrayList<>();

    public SAConfigOptions(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public SAConfigOptions setSSLSocketFactory(SSLSocketFactory factory) {
        sslSocketFactory = factory;
        return this;
    }

    public SAConfigOptions setAutoTrackEventType(int eventType) {
        autoTrackEventType = eventType;
        return this;
    }

    public SAConfigOptions enableTrackPageLeave(boolean isTrackPageLeave, boolean isTrackFragmentPageLeave) {
        trackPageLeave = isTrackPageLeave;
        trackFragmentPageLeave = isTrackFragmentPageLeave;
        return this;
    }

    public SAConfigOptions enableLog(boolean enableLog) {
        logEnabled = enableLog;
        return this;
    }

    public SAConfigOptions registerLimitKeys(Map<String, String> keys) {
        if (keys != null) limitKeys.putAll(keys);
        return this;
    }

    public SAConfigOptions registerStorePlugin(SAEncryptStorePlugin plugin) {
        storePlugins.add(plugin);
        return this;
    }

    public SAConfigOptions registerPropertyPlugin(AutoTrackEventPlugin plugin) {
        propertyPlugins.add(plugin);
        return this;
    }

    public SAConfigOptions enableEncrypt(boolean enableEncrypt) {
        encrypt = enableEncrypt;
        return this;
    }
}
