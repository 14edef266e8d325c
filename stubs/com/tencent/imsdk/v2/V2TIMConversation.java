// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): one conversation of the logged-in user, kept in this process.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    final String conversationID;
    final int type;
    final String userID;
    final String groupID;
    String showName;
    String faceUrl;
    int unreadCount;
    boolean pinned;
    String draftText;
    long draftTimestamp;
    V2TIMMessage lastMessage;
    final List<V2TIMMessage> messages = new ArrayList<>();
    final List<V2TIMGroupAtInfo> groupAtInfoList = new ArrayList<>();

    V2TIMConversation(int type, String id) {
        this.type = type;
        this.conversationID = (type == V2TIM_GROUP ? "group_" : "c2c_") + id;
        this.userID = type == V2TIM_C2C ? id : null;
        this.groupID = type == V2TIM_GROUP ? id : null;
        this.showName = id;
    }

    public String getConversationID() {
        return conversationID;
    }

    public int getType() {
        return type;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getGroupType() {
        return type == V2TIM_GROUP ? "Work" : null;
    }

    public String getShowName() {
        // a one-to-one chat is named by the other user's profile nickname once they set one, as the SDK does
        String nickName = type == V2TIM_C2C ? V2TIMManager.getInstance().nickName(userID) : null;
        return nickName == null || nickName.isEmpty() ? showName : nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public boolean isPinned() {
        return pinned;
    }

    public String getDraftText() {
        return draftText;
    }

    public long getDraftTimestamp() {
        return draftTimestamp;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    public List<V2TIMGroupAtInfo> getGroupAtInfoList() {
        return groupAtInfoList;
    }
}
