// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): a group the user has joined.
package com.tencent.imsdk.v2;

public class V2TIMGroupInfo {
    private final String groupID;
    private String groupName;

    public V2TIMGroupInfo(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
