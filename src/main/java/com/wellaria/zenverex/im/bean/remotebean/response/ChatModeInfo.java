/*
 * Chat-mode flags that OrderDetail reads from its chatModeInfo block. The three int flags use 0 or
 * 1, and OrderDetail treats only 1 as true, so any other value reads as false.
 */
package com.wellaria.zenverex.im.bean.remotebean.response;

public class ChatModeInfo {
    // collectDriver / fleetDriver / processOrder: 0 否, 1 是
    private int collectDriver;
    private boolean sendMsgEnableVersion;
    private boolean whiteListOrderOrder;

    public int getCollectDriver() {
        return collectDriver;
    }

    public int getFleetDriver() {
        return fleetDriver;
    }

    public int getProcessOrder() {
        return processOrder;
    }

    public int getChatMode() {
        return chatMode;
    }

    public boolean getSendMsgEnableVersion() {
        return sendMsgEnableVersion;
    }

    public boolean getWhiteListOrderOrder() {
        return whiteListOrderOrder;
    }

    private int fleetDriver;
    private int processOrder;
    private int chatMode;
}
