package com.ellenia.wp.lib.mqtt.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** Sends MQTT connection and delivery events to the app's analytics callback. */
public final class MqttTrackUtil {
    public interface TrackCallback {
        void track(String eventName, JSONObject json);
    }

    private static volatile TrackCallback trackCallback;

    public static void setTrackCallback(TrackCallback callback) {
        trackCallback = callback;
    }

    public static void uploadTrack(Context context, String eventName, JSONObject json) {
        TrackCallback callback = trackCallback;
        if (callback != null) {
            callback.track(eventName, json);
        }
    }

    private static void send(Context context, String eventName, Object... keyValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                json.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
            }
        } catch (JSONException ignored) {
        }
        uploadTrack(context, eventName, json);
    }

    public static void configSuccess(Context c, long costMs, int retryCount, String clientId) {
        send(c, "mqtt_config_success", "cost", costMs, "retryCount", retryCount, "clientId", clientId);
    }

    public static void configFailed(Context c, long costMs, String error, String clientId) {
        send(c, "mqtt_config_failed", "cost", costMs, "error", error, "clientId", clientId);
    }

    public static void connectSuccess(Context c, int retryCount, String clientId) {
        send(c, "mqtt_connect_success", "retryCount", retryCount, "clientId", clientId);
    }

    public static void connectFailure(Context c, int reasonCode, String error, String clientId) {
        send(c, "mqtt_connect_failed", "reasonCode", reasonCode, "error", error, "clientId", clientId);
    }

    public static void connectionLost(Context c, int reasonCode, String error, String lostType, String clientId) {
        send(c, "mqtt_connection_lost", "reasonCode", reasonCode, "error", error, "lostType", lostType, "clientId", clientId);
    }

    public static void customClose(Context c, String clientId) {
        send(c, "mqtt_custom_close", "clientId", clientId);
    }

    public static void subscribeSuccess(Context c, int retryCount, String clientId) {
        send(c, "mqtt_subscribe_success", "retryCount", retryCount, "clientId", clientId);
    }

    public static void subscribeFailed(Context c, String error, String clientId) {
        send(c, "mqtt_subscribe_failed", "error", error, "clientId", clientId);
    }

    public static void sendMessageSuccess(Context c, String bizTag, String bizId, String clientId) {
        send(c, "mqtt_send_success", "bizTag", bizTag, "bizId", bizId, "clientId", clientId);
    }

    public static void sendMessageFailed(Context c, String bizTag, String bizId, String error, String clientId) {
        send(c, "mqtt_send_failed", "bizTag", bizTag, "bizId", bizId, "error", error, "clientId", clientId);
    }
}
