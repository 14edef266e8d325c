package com.ellenia.wp.lib.mqtt;

import android.text.TextUtils;

import com.ellenia.wp.lib.mqtt.bean.CustomSubscribeTopic;
import com.ellenia.wp.lib.mqtt.bean.CustomUnSubscribeTopic;
import com.ellenia.wp.lib.mqtt.bean.Qos;

import java.util.Collections;

/**
 * Public face of the MQTT SDK. Messages of a business tag arrive on "/rtc/global/push/bizTag:TAG"
 * (push) and "/rtc/global/im/bizTag:TAG" (IM); IM messages are sent to "/rtc/global/im/send" and
 * monitor data to "/rtc/global/monitor".
 */
public final class MqttFacade {
    static final String PUSH_TAG_TOPIC = "/rtc/global/push/bizTag:";
    static final String IM_TAG_TOPIC = "/rtc/global/im/bizTag:";
    static final String IM_SEND_TOPIC = "/rtc/global/im/send";
    static final String MONITOR_TOPIC = "/rtc/global/monitor";
    /** User id under which a connection is made before login. */
    static final String ANONYMOUS_USER_PREFIX = "anonymous";

    private MqttFacade() {
    }

    public static void connect(MqttConfigOption option) {
        MqttClientManager.getInstance().startConnect(option);
    }

    public static void close() {
        MqttClientManager.getInstance().close();
    }

    public static boolean isConnected(String userId) {
        return MqttClientManager.getInstance().isConnected(userId);
    }

    public static boolean hasMqttConnected() {
        return MqttClientManager.getInstance().isConnected();
    }

    public static String getCurrentUserId() {
        return MqttClientManager.getInstance().getCurrentUserId();
    }

    public static boolean isAnonymousUser(String userId) {
        return TextUtils.isEmpty(userId) || userId.startsWith(ANONYMOUS_USER_PREFIX);
    }

    public static void registerMqttListener(IMqttListener listener) {
        MqttClientManager.getInstance().addMqttListener(listener);
    }

    public static void unRegisterMqttListener(IMqttListener listener) {
        MqttClientManager.getInstance().removeMqttListener(listener);
    }

    public static void subscribePush(String bizTag, MqttMsgCallback callback) {
        subscribe(PUSH_TAG_TOPIC + bizTag, callback);
    }

    public static void unSubscribePush(String bizTag, MqttMsgCallback callback) {
        unSubscribe(PUSH_TAG_TOPIC + bizTag, callback);
    }

    public static void subscribeIm(String bizTag, MqttMsgCallback callback) {
        subscribe(IM_TAG_TOPIC + bizTag, callback);
    }

    public static void unSubscribeIm(String bizTag, MqttMsgCallback callback) {
        unSubscribe(IM_TAG_TOPIC + bizTag, callback);
    }

    private static void subscribe(String topic, MqttMsgCallback callback) {
        MqttClientManager.getInstance().subscribeCustomTopics(
                Collections.singletonList(new CustomSubscribeTopic(topic, Qos.AtLeastOnce.getQos(), callback)));
    }

    private static void unSubscribe(String topic, MqttMsgCallback callback) {
        MqttClientManager.getInstance().unSubscribeCustomTopics(
                Collections.singletonList(new CustomUnSubscribeTopic(topic, callback, false, true)));
    }

    /** Sends an IM message to the user userFid. */
    public static void sendIm(String userFid, String bizMessageId, String bizTag, String message) {
        MqttClientManager.getInstance().publishMessage(false, bizMessageId, bizTag, IM_SEND_TOPIC + "/" + userFid,
                Qos.AtLeastOnce.getQos(), false, message, null);
    }

    public static void sendMonitor(String bizMessageId, String bizTag, String message) {
        sendMonitor(bizMessageId, bizTag, message, null);
    }

    public static void sendMonitor(String bizMessageId, String bizTag, String message, MqttDeliveryCallback callback) {
        MqttClientManager.getInstance().publishMessage(false, bizMessageId, bizTag, MONITOR_TOPIC,
                Qos.AtLeastOnce.getQos(), false, message, callback);
    }
}
