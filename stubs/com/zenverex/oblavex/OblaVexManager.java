// Stand-in for the OblaVex risk SDK (com.zenverex.oblavex): keeps the user and events given; the security headers are a digest of the request, x-hll-sec-ticket over the URL and x-hll-sec-data over URL, params and user.
package com.zenverex.oblavex;

import android.content.Context;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class OblaVexManager {
    private static int appCode;
    private static String userId = "";
    private static final List<String> events = new ArrayList<>();

    private OblaVexManager() {
    }

    public static void init(int code, Context context) {
        appCode = code;
    }

    public static void hookAccessibilityService(Context context) {
    }

    public static void setUserId(String id) {
        userId = id == null ? "" : id;
    }

    public static void logEvent(String userFid, String phone, String token) {
        if (userFid != null && !userFid.isEmpty()) {
            userId = userFid;
        }
        events.add("login:" + userFid);
    }

    public static void logNamedEvent(String name, String value) {
        events.add(name + ":" + value);
    }

    public static void onTrackEvent(String eventName, JSONObject data) {
        events.add("track:" + eventName);
    }

    public static void onPushEvent(String content) {
        events.add("push:" + content);
    }

    /** Events recorded so far, oldest first. */
    public static List<String> getEvents() {
        return new ArrayList<>(events);
    }

    public static HashMap<String, String> onHttpEvent(String url, Map<String, ?> params, Map<String, String> headers) {
        return secHeaders(url, params == null ? "" : new TreeMap<>(params).toString());
    }

    public static HashMap<String, String> onHttpEvent(String url, String method, Map<String, String> headers) {
        return secHeaders(url, method == null ? "" : method);
    }

    public static HashMap<String, String> getSecHeaders(String url, Map<String, ?> params, Map<String, String> headers) {
        return onHttpEvent(url, params, headers);
    }

    public static HashMap<String, String> sign(String url, Map<String, ?> params, Map<String, String> headers) {
        return onHttpEvent(url, params, headers);
    }

    private static HashMap<String, String> secHeaders(String url, String content) {
        HashMap<String, String> result = new HashMap<>();
        result.put("x-hll-sec-ticket", digest(appCode + "|" + url));
        result.put("x-hll-sec-data", digest(url + "|" + content + "|" + userId));
        return result;
    }

    private static String digest(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
