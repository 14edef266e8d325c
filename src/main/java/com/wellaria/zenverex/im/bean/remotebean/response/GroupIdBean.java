package com.wellaria.zenverex.im.bean.remotebean.response;

/**
 * Id of the group chat created for or found by an order.
 */
public class GroupIdBean {
    private String groupId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
