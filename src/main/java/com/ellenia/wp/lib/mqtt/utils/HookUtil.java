package com.ellenia.wp.lib.mqtt.utils;

import com.ellenia.wp.lib.mqtt.MqttLogger;
import com.ellenia.wp.lib.mqtt.log.LogLevel;
import com.sydavex.util.hook.AmsHookUtil;

/**
 * Keeps a RemoteServiceException from the keep-alive service's notification from killing the app
 * (the ActivityThread handler hook of AmsHookUtil); hook failures go to the MQTT log.
 */
public final class HookUtil {
    public static void hookRemoteServiceException() {
        AmsHookUtil.hookRemoteServiceException((clazz, className, methodName, detail) ->
                MqttLogger.e(LogLevel.high, "hook " + className + "." + methodName + " failed: " + detail));
    }
}
