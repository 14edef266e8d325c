package com.ellenia.wp.lib.mqtt;

/** A business message received over MQTT. */
public class MqttMsg implements java.io.Serializable {
    public String topic;
    public String bizTag;
    public String bizMessageId;
    public String bizContent;
    public long sendTime;
    public int resendType;

    public String getTopic() {
        return topic;
    }

    public String getBizTag() {
        return bizTag;
    }

    public String getBizMessageId() {
        return bizMessageId;
    }

    public String getBizContent() {
        return bizContent;
    }

    public long getSendTime() {
        return sendTime;
    }

    @Override
    public String toString() {
        return "MqttMsg{topic=" + topic + ", bizTag=" + bizTag + ", bizMessageId=" + bizMessageId + ", bizContent=" + bizContent + "}";
    }
}
