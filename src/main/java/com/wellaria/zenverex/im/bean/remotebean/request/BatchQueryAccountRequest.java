package com.wellaria.zenverex.im.bean.remotebean.request;

import java.util.List;

/**
 * Request body for looking up several accounts by encrypted IM id.
 */
public class BatchQueryAccountRequest {
    private String userId;
    private String bizType;
    private int chatMode;
    private List<String> imIdList;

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

    public int getChatMode() {
        return chatMode;
    }

    public void setChatMode(int chatMode) {
        this.chatMode = chatMode;
    }

    public List<String> getImIdList() {
        return imIdList;
    }

    public void setImIdList(List<String> imIdList) {
        this.imIdList = imIdList;
    }
}
