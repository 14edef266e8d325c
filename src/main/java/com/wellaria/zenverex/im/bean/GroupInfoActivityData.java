package com.wellaria.zenverex.im.bean;

import com.wellaria.zenverex.im.bean.remotebean.response.GroupChatInfo;

import java.io.Serializable;

/**
 * What the group info and rename screens get from the chat: the group and its order.
 */
public class GroupInfoActivityData implements Serializable {
    private GroupChatInfo groupChatInfo;
    private String userID;
    private String orderId;
    private String orderDisPlayId;
    private String bizType;

    public GroupChatInfo getGroupChatInfo() {
        return groupChatInfo;
    }

    public void setGroupChatInfo(GroupChatInfo groupChatInfo) {
        this.groupChatInfo = groupChatInfo;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderDisplayId() {
        return orderDisPlayId;
    }

    public void setOrderDisPlayId(String orderDisPlayId) {
        this.orderDisPlayId = orderDisPlayId;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }
}
