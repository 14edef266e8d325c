package com.wellaria.zenverex.im.tuikit.modules.chat;

import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;

import java.util.List;

/**
 * Group chat part of the chat UI kit: what group events a screen is told of.
 */
public class GroupChatManagerKit {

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
