/*
 * Eagerly created singleton that holds the current chat mode and target business type.
 * ImOrderManagerImpl.setImType reads the chat mode as the IM type for non-order chats, so the mode
 * must be set before that call.
 */
package com.wellaria.zenverex.im.order;

public class ChatModeSingleGlobal {
    /**
     * Stays 0 until it is set.
     */
    private int chatMode;//会话模式
    private String targetBizType = "la_d"; //"la_d" : 小拉司机
    private static ChatModeSingleGlobal instance = new ChatModeSingleGlobal();

    private ChatModeSingleGlobal(){

    }

    public static ChatModeSingleGlobal getInstance(){
        return instance;
    }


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
