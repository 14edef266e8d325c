package com.wellaria.zenverex.im.tuikit.modules.chat.base;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupAtInfo;
import com.wellaria.zenverex.im.tuikit.modules.conversation.base.DraftInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The chat a chat screen opens, passed to it in the intent as "chatInfo": one-to-one (type 1,
 * V2TIM_C2C) or group (type 2), the other side's IM id or the group id, its title and draft.
 */
public class ChatInfo implements Serializable {
    private int type = V2TIMConversation.V2TIM_C2C;
    private String groupType;
    private String id;
    private String chatName;
    private DraftInfo draft;
    private transient List<V2TIMGroupAtInfo> atInfoList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isGroup() {
        return type == V2TIMConversation.V2TIM_GROUP;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public DraftInfo getDraft() {
        return draft;
    }

    public void setDraft(DraftInfo draft) {
        this.draft = draft;
    }

    /**
     * Where the group's messages mention the user; none for a one-to-one chat.
     */
    public List<V2TIMGroupAtInfo> getAtInfoList() {
        return atInfoList;
    }
}
