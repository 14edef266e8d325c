// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): a member of a group with the group it belongs to.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberFullInfo extends V2TIMGroupMemberInfo {
    private final String groupID;

    public V2TIMGroupMemberFullInfo(String groupID, String userID) {
        super(userID);
        this.groupID = groupID;
    }

    public String getGroupID() {
        return groupID;
    }
}
