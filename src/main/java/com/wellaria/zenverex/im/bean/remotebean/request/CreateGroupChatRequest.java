package com.wellaria.zenverex.im.bean.remotebean.request;

import com.wellaria.zenverex.im.bean.remotebean.response.SimpleMemberInfo;

import java.util.List;

/**
 * Request body for creating an order's group chat.
 */
public class CreateGroupChatRequest {
    private String userId;
    private String bizType;
    private String orderId;
    private String orderDisplayId;
    private String groupName;
    private String targetId;
    private String targetType;
    private List<SimpleMemberInfo> memberList;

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

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderDisplayId() {
        return orderDisplayId;
    }

    public void setOrderDisplayId(String orderDisplayId) {
        this.orderDisplayId = orderDisplayId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public List<SimpleMemberInfo> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<SimpleMemberInfo> memberList) {
        this.memberList = memberList;
    }
}
