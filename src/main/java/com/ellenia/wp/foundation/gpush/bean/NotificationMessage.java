package com.ellenia.wp.foundation.gpush.bean;

/** A push shown as a notification. */
public class NotificationMessage {
    public String messageId;
    public String taskId;
    public String title;
    public String content;
}
