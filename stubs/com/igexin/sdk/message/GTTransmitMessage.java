// Stand-in for the Getui push SDK (com.igexin.sdk.message): a pass-through message and its bytes.
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTTransmitMessage implements Serializable {
    private final String messageId;
    private final String taskId;
    private final byte[] payload;

    public GTTransmitMessage(String messageId, String taskId, byte[] payload) {
        this.messageId = messageId;
        this.taskId = taskId;
        this.payload = payload;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTaskId() {
        return taskId;
    }

    public byte[] getPayload() {
        return payload;
    }
}
