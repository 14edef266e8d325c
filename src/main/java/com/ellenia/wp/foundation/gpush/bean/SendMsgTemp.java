package com.ellenia.wp.foundation.gpush.bean;

/** A message queued until the push channel is ready. */
public class SendMsgTemp {
    public final String other;
    public final String bizId;
    public final String bizTag;
    public final String bizContent;

    public SendMsgTemp(String other, String bizId, String bizTag, String bizContent) {
        this.other = other;
        this.bizId = bizId;
        this.bizTag = bizTag;
        this.bizContent = bizContent;
    }
}
