/*
 * Sends a JSON payload through whichever MQTT client library is on the classpath, preferring GPush
 * over MqttFacade, and only while that client reports a live connection. A static initializer
 * probes for both classes once by name, so later calls never touch a class that is absent. The
 * payload is dropped with an error log when neither class is present, the link is down or the data
 * is empty. Any send failure is caught and logged rather than thrown to the caller.
 */
package com.wp.apmCommon.upload;

import android.text.TextUtils;

import com.ellenia.wp.lib.gpush.GPush;
import com.ellenia.wp.lib.gpush.common.bean.PushChannel;
import com.ellenia.wp.lib.gpush.common.callback.PublishMsgCllabck;
import com.ellenia.wp.lib.mqtt.MqttDeliveryCallback;
import com.ellenia.wp.lib.mqtt.MqttFacade;
import com.wp.apmCommon.log.ALog;
import com.wp.apmCommon.utils.TimeUtil;

public class ApmMqttUpload implements IUpload {

    /**
     * Set once by the static block and checked before every GPush call, so the class is only
     * loaded when it exists.
     */
    private static boolean gpushAvailable = false;
    private static boolean mqttAvailable = false;

    static {
        try {
            // Class.forName loads the class by name only; a ClassNotFoundException means the
            // library is absent and leaves the flag false.
            Class.forName("com.ellenia.wp.lib.mqtt.MqttFacade");
            mqttAvailable = true;
        } catch (ClassNotFoundException e) {
            mqttAvailable = false;
        }

        try {
            Class.forName("com.ellenia.wp.lib.gpush.GPush");
            gpushAvailable = true;
        } catch (ClassNotFoundException e) {
            gpushAvailable = false;
        }
    }

    @Override
    public void upload(String uploadData) {
        boolean isConnected = false;

        // GPush wins when both libraries are present, so MqttFacade is consulted only as the
        // fallback.
        if (gpushAvailable) {
            isConnected = GPush.getInstance().isOnline(PushChannel.MQTT);
        } else if (mqttAvailable) {
            isConnected = MqttFacade.hasMqttConnected();
        }

        ALog.i("ApmMqtt", "mqtt isGpush=" + gpushAvailable + ",isUnSensitiveMqtt=" + mqttAvailable + ",isConnected = " + isConnected + ",uploadData is empty="
                + TextUtils.isEmpty(uploadData));

        if (isConnected && !TextUtils.isEmpty(uploadData)) {
            try {
                if (gpushAvailable) {
                    // The message id joins the channel user id, "_apm_" and the current time; the
                    // anonymous callback overrides nothing, so delivery results are not observed
                    // on this path.
                    GPush.getInstance().sendMonitor(GPush.getInstance().getUserId(PushChannel.MQTT) +
                            "_apm_" + TimeUtil.getCurrentTime(), "hades_apm_metrics",uploadData, new PublishMsgCllabck() { });
                } else if (mqttAvailable) {

                    // Uses the same id scheme as the GPush branch, but this callback logs both
                    // delivery success and failure.
                    MqttFacade.sendMonitor(MqttFacade.getCurrentUserId() +
                            "_apm_" + TimeUtil.getCurrentTime(), "hades_apm_metrics",
                            uploadData, new MqttDeliveryCallback() {
                                @Override
                                public void deliverySuccess() {
                                    ALog.i("ApmMqtt", "mqtt deliverySuccess");
                                }

                                @Override
                                public void deliveryFailed(Throwable throwable) {
                                    ALog.e("ApmMqtt", "mqtt deliveryFailed throwable = "  + (throwable == null ? "unknow" : throwable.getMessage()));
                                }
                            });

                } else {
                    ALog.e("ApmMqtt", "mqtt deliveryFailed,because no mqtt(gpush or unSensitiveMqtt)");
                }

            } catch (Throwable e) {
                // Throwable is caught so a failure in either client, including linkage errors,
                // never reaches the caller.
                ALog.e("ApmMqtt", "mqtt sendMonitor error=" + e.getMessage());
            }
        } else {
            ALog.e("ApmMqtt", "mqtt isGpush=" + gpushAvailable + ",isUnSensitiveMqtt=" + mqttAvailable + ",isUnConnected or uploadData is empty,so upload data is discarded!!!");
        }
    }


    @Override
    public int getMaxPayloadSize() {
        // 61440 bytes; ApmUploadManager splits any batch whose JSON exceeds this limit.
        return 60 * 1024;
    }

}
