package com.ellenia.wp.hdid.config;

import java.util.HashMap;
import java.util.Map;

/** Reports certificate events of the OAID SDK to the app's analytics callback. */
public final class Tracker {
    public interface TrackCallback {
        void track(String event, Map<String, Object> params);
    }

    private static volatile TrackCallback trackCallback;

    public static void setTrackCallback(TrackCallback callback) {
        trackCallback = callback;
    }

    public static void trackCertDownload(String url, String md5, boolean success) {
        Map<String, Object> params = new HashMap<>();
        params.put("url", url);
        params.put("md5", md5);
        params.put("success", success);
        send("hdid_cert_download", params);
    }

    public static void trackCertInit(String url, String md5, String source, boolean success) {
        Map<String, Object> params = new HashMap<>();
        params.put("url", url);
        params.put("md5", md5);
        params.put("source", source);
        params.put("success", success);
        send("hdid_cert_init", params);
    }

    private static void send(String event, Map<String, Object> params) {
        TrackCallback callback = trackCallback;
        if (callback != null) {
            callback.track(event, params);
        }
    }
}
