package com.wellaria.zenverex.im.bean.remotebean.request;

import com.wellaria.zenverex.im.bean.remotebean.response.SimpleMemberInfo;

import java.util.List;

/**
 * Request body for adding or removing group members.
 */
public class AddOrDeleteGroupMemberRequest {
    private String userId;
    private String bizType;
    private String groupId;
    private String orderId;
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

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public List<SimpleMemberInfo> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<SimpleMemberInfo> memberList) {
        this.memberList = memberList;
    }
}
