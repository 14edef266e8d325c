/*
 * Holds the chat mode code and the sender's business type returned by the chat-mode query, with
 * plain getters and setters.
 */
package com.wellaria.zenverex.im.bean.remotebean.response;

public class QueryChatModeResponse {
    /**
     * 聊天模式
     */
    private int chatMode;
    /**
     * 发信人类型
     */
    private String targetBizType;

    /**
     * Returns 0 when the response carried no chatMode, since the field is a primitive int.
     */
    public int getChatMode() {
        return chatMode;
    }

    public void setChatMode(int chatMode) {
        this.chatMode = chatMode;
    }

    public String getTargetBizType() {
        return targetBizType;
    }

    public void setTargetBizType(String targetBizType) {
        this.targetBizType = targetBizType;
    }

    @Override
    public String toString() {
        return "QueryChatModeRequest{" +
                "chatMode=" + chatMode +
                ", targetBizType='" + targetBizType + '\'' +
                '}';
    }


}
