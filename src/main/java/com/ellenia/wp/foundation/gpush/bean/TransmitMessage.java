package com.ellenia.wp.foundation.gpush.bean;

/** A pass-through push message. */
public class TransmitMessage {
    public String messageId;
    public String taskId;
    public byte[] payload;
}
