// Stand-in for the forked Paho Android service: its log, forwarded to the app's callback.
package org.eclipse.paho.android.service;

public final class MqttSdkLogger {
    public interface MqttSdkLogCallback {
        void log(String log);
    }

    private static volatile MqttSdkLogCallback callback;

    public static void setSdkLogCallback(MqttSdkLogCallback logCallback) {
        callback = logCallback;
    }

    public static void d(String msg) {
        MqttSdkLogCallback c = callback;
        if (c != null) {
            c.log(msg);
        }
    }
}
