// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): groups with their members, kept in this process; the logged-in user sees those it is in.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class V2TIMGroupManager {
    private final Map<String, List<String>> groups = new LinkedHashMap<>();

    /**
     * Puts the logged-in user and the given members into a new group (what the chat server does when it
     * creates the order's group), or the given members into a group that exists; the group's members are
     * told of those who entered.
     */
    public void joinGroup(String groupID, List<String> memberIDs) {
        List<String> members = groups.get(groupID);
        List<String> entering = new ArrayList<>(memberIDs);
        if (members == null) {
            members = new ArrayList<>();
            groups.put(groupID, members);
            String self = V2TIMManager.getInstance().getLoginUser();
            if (self != null && !entering.contains(self)) {
                entering.add(0, self);
            }
        }
        List<V2TIMGroupMemberInfo> entered = new ArrayList<>();
        for (String userID : entering) {
            if (!members.contains(userID)) {
                members.add(userID);
                entered.add(new V2TIMGroupMemberInfo(userID));
            }
        }
        if (!entered.isEmpty() && isMember(groupID)) {
            V2TIMManager.getInstance().notifyGroup(listener -> listener.onMemberEnter(groupID, entered));
        }
    }

    /**
     * The chat server renames the group; its members are told of the new name.
     */
    public void renameGroup(String groupID, String name) {
        if (!isMember(groupID)) {
            return;
        }
        List<V2TIMGroupChangeInfo> changes = new ArrayList<>();
        changes.add(new V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NAME, name));
        V2TIMManager.getInstance().notifyGroup(listener -> listener.onGroupInfoChanged(groupID, changes));
    }

    private boolean isMember(String groupID) {
        List<String> members = groups.get(groupID);
        return members != null && members.contains(V2TIMManager.getInstance().getLoginUser());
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
