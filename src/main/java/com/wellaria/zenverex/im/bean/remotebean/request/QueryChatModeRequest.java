package com.wellaria.zenverex.im.bean.remotebean.request;

/**
 * Request body for the chat mode lookup.
 */
public class QueryChatModeRequest {
    private String userId;
    private String bizType;
    private String imId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getImId() {
        return imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }
}
