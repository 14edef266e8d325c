package com.ellenia.wp.lib.gpush;

import com.ellenia.wp.lib.gpush.common.bean.PushChannel;
import com.ellenia.wp.lib.gpush.common.callback.PublishMsgCllabck;
import com.ellenia.wp.lib.mqtt.MqttDeliveryCallback;
import com.ellenia.wp.lib.mqtt.MqttFacade;

/**
 * Push client facade: the MQTT channel is the app's MQTT connection.
 */
public class GPush {
    private static final GPush INSTANCE = new GPush();

    public static GPush getInstance() {
        return INSTANCE;
    }

    public boolean isOnline(PushChannel channel) {
        return channel == PushChannel.MQTT && MqttFacade.hasMqttConnected();
    }

    public String getUserId(PushChannel channel) {
        return MqttFacade.getCurrentUserId();
    }

    public void sendMonitor(String bizMessageId, String bizTag, String message, final PublishMsgCllabck callback) {
        MqttFacade.sendMonitor(bizMessageId, bizTag, message, new MqttDeliveryCallback() {
            @Override
            public void deliverySuccess() {
                callback.onPublishSuccess();
            }

            @Override
            public void deliveryFailed(Throwable e) {
                callback.onPublishFailed(e);
            }
        });
    }
}
