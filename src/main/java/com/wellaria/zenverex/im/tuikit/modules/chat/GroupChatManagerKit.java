package com.wellaria.zenverex.im.tuikit.modules.chat;

import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;

import java.util.List;

/**
 * Group chat part of the chat UI kit: what group events a screen is told of. The IM SDK's group
 * events go to the one handler set (GroupHandlerHolder, which relays them to the open screens).
 */
public class GroupChatManagerKit {
    private static GroupNotifyHandler sGroupHandler;

    /**
     * Registers the kit for the IM SDK's group events; they reach handler from then on.
     */
    public static void setGroupHandler(GroupNotifyHandler handler) {
        sGroupHandler = handler;
        V2TIMManager.getInstance().addGroupListener(GROUP_LISTENER);
    }

    private static final V2TIMGroupListener GROUP_LISTENER = new V2TIMGroupListener() {
        @Override
        public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
            if (isSelfIn(memberList)) {
                sGroupHandler.notifyJoinGroup(groupID);
            }
            sGroupHandler.notifyMembersChange(groupID, null, memberList);
        }

        @Override
        public void onGroupInfoChanged(String groupID, List<V2TIMGroupChangeInfo> changeInfos) {
            sGroupHandler.onCurrentGroupInfoChanged(changeInfos);
        }

        private boolean isSelfIn(List<V2TIMGroupMemberInfo> memberList) {
            String self = V2TIMManager.getInstance().getLoginUser();
            for (V2TIMGroupMemberInfo member : memberList) {
                if (member.getUserID().equals(self)) {
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Told of changes to the group now open.
     */
    public interface GroupNotifyHandler {
        void onGroupForceExit();

        void onKickedFromGroup(String groupId);

        void onApplied(int unHandledCount);

        void onGroupNameChanged(String newName);

        void onCurrentGroupInfoChanged(List<V2TIMGroupChangeInfo> v2TIMGroupChangeInfos);

        void notifyJoinGroup(String groupId);

        void receiveMessage(MessageInfo messageInfo);

        void notifyMembersChange(String groupId, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList);
    }
}
