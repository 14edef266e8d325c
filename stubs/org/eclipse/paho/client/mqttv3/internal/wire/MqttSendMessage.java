// Stand-in for the forked Paho class MqttSendMessage (not in the served Paho jar): a message whose payload is the business envelope, stamped when it is sent.
package org.eclipse.paho.client.mqttv3.internal.wire;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class MqttSendMessage extends MqttMessage {
    public String userId;
    public String clientId;
    public long callSendTime;
    public String bizId;
    public String bizTag;
    public String bizContent;

    /**
     * Builds the payload {"bizMessageId","userId","clientId","bizContent":{"bizTag","sendTime","bizContent"}};
     * with nowAsSendTime the send time is now instead of the time of the send call.
     */
    public void resetPayloadContentWhenSend(boolean nowAsSendTime) {
        try {
            JSONObject content = new JSONObject();
            content.put("bizTag", bizTag);
            content.put("sendTime", nowAsSendTime ? System.currentTimeMillis() : callSendTime);
            content.put("bizContent", bizContent);
            JSONObject envelope = new JSONObject();
            envelope.put("bizMessageId", bizId);
            envelope.put("userId", userId);
            envelope.put("clientId", clientId);
            envelope.put("bizContent", content);
            setPayload(envelope.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            setPayload(String.valueOf(bizContent).getBytes(StandardCharsets.UTF_8));
        }
    }
}
