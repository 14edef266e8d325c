// Stand-in for the Getui push SDK (com.igexin.sdk.message): a notification shown by the SDK.
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTNotificationMessage implements Serializable {
    private final String messageId;
    private final String taskId;
    private final String clientId;
    private final String title;
    private final String content;

    public GTNotificationMessage(String messageId, String taskId, String clientId, String title, String content) {
        this.messageId = messageId;
        this.taskId = taskId;
        this.clientId = clientId;
        this.title = title;
        this.content = content;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
