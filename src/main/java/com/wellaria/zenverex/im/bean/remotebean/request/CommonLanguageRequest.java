package com.wellaria.zenverex.im.bean.remotebean.request;

import java.util.List;

/**
 * Request body for adding common words.
 */
public class CommonLanguageRequest {
    private String userId;
    private String bizType;
    private int chatMode;
    private List<String> words;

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

    public List<String> getWords() {
        return words;
    }

    public void setWords(List<String> words) {
        this.words = words;
    }
}
