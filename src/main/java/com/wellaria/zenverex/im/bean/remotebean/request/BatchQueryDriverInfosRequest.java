package com.wellaria.zenverex.im.bean.remotebean.request;

import java.util.List;

/**
 * Request body for looking up the drivers of several groups.
 */
public class BatchQueryDriverInfosRequest {
    private String userId;
    private String bizType;
    private List<String> groupIdList;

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

    public List<String> getGroupIdList() {
        return groupIdList;
    }

    public void setGroupIdList(List<String> groupIdList) {
        this.groupIdList = groupIdList;
    }
}
