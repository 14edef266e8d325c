// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): groups with their members, kept in this process; the logged-in user sees those it is in.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class V2TIMGroupManager {
    private final Map<String, List<String>> groups = new LinkedHashMap<>();

    /**
     * Puts the logged-in user and the given members into a group (what the chat server does when it
     * creates the order's group).
     */
    public void joinGroup(String groupID, List<String> memberIDs) {
        List<String> members = new ArrayList<>(memberIDs);
        String self = V2TIMManager.getInstance().getLoginUser();
        if (self != null && !members.contains(self)) {
            members.add(0, self);
        }
        groups.put(groupID, members);
    }

    public void getJoinedGroupList(V2TIMValueCallback<List<V2TIMGroupInfo>> callback) {
        if (V2TIMManager.getInstance().getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGINED) {
            callback.onError(V2TIMManager.ERR_NOT_LOGIN, "not logged in");
            return;
        }
        List<V2TIMGroupInfo> list = new ArrayList<>();
        String self = V2TIMManager.getInstance().getLoginUser();
        for (Map.Entry<String, List<String>> group : groups.entrySet()) {
            if (group.getValue().contains(self)) {
                list.add(new V2TIMGroupInfo(group.getKey()));
            }
        }
        callback.onSuccess(list);
    }

    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        List<String> members = groups.get(groupID);
        if (members == null || !members.contains(V2TIMManager.getInstance().getLoginUser())) {
            callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "not a member of group " + groupID);
            return;
        }
        List<V2TIMGroupMemberFullInfo> list = new ArrayList<>();
        for (String userID : members) {
            list.add(new V2TIMGroupMemberFullInfo(groupID, userID));
        }
        callback.onSuccess(new V2TIMGroupMemberInfoResult(list));
    }
}
