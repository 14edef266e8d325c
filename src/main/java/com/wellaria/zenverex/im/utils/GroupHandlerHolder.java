/*
 * Keeps one shared registry of group-event listeners and relays every group callback it receives
 * to each registered listener. The holder implements the same handler interface itself, so one
 * instance can stand wherever a single handler is expected while screens register and unregister
 * through it. Its state is the lazily created singleton and its handler list. Each relay method
 * walks that list in registration order and passes its arguments through unchanged.
 */
package com.wellaria.zenverex.im.utils;

import com.wellaria.zenverex.im.tuikit.modules.chat.GroupChatManagerKit;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;
import com.wellaria.zenverex.im.utilcode.util.ObjectUtils;
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupHandlerHolder implements GroupChatManagerKit.GroupNotifyHandler{

    /**
     * Null until the first add. Registration order is dispatch order, and the same handler may sit
     * here more than once, getting one call per entry.
     */
    private List<GroupChatManagerKit.GroupNotifyHandler> groupNotifyHandlers;

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static GroupHandlerHolder sInstance;

    private GroupHandlerHolder() {
    }

    public static GroupHandlerHolder getInstance() {
        if (sInstance == null) {
            sInstance = new GroupHandlerHolder();
        }
        return sInstance;
    }

    /**
     * Null handlers are ignored, but duplicates are not checked, so adding the same handler twice
     * makes it receive each event twice.
     */
    public void addGroupNotifyHandler(GroupChatManagerKit.GroupNotifyHandler groupNotifyHandler) {
        if (groupNotifyHandler == null) {
            return;
        }
        if (groupNotifyHandlers == null) {
            groupNotifyHandlers = new ArrayList<>();
        }
        groupNotifyHandlers.add(groupNotifyHandler);
    }

    /**
     * ArrayList.remove(Object) drops only the first equal entry, so a handler added twice stays
     * registered once after one removal. Removing before any add does nothing.
     */
    public void removeGroupNotifyHandler(GroupChatManagerKit.GroupNotifyHandler groupNotifyHandler) {
        if (groupNotifyHandler == null) {
            return;
        }
        if (groupNotifyHandlers == null) {
            return;
        }
        groupNotifyHandlers.remove(groupNotifyHandler);
    }

    @Override
    public void onKickedFromGroup(String groupId) {
        // The relay is skipped when ObjectUtils.isNotEmpty rejects the list, which covers the
        // state before the first add. A callback that adds or removes handlers changes the list
        // mid-loop, and the for-each over an ArrayList then throws
        // ConcurrentModificationException.
        if (ObjectUtils.isNotEmpty(groupNotifyHandlers)) {
            for (GroupChatManagerKit.GroupNotifyHandler groupNotifyHandler : groupNotifyHandlers) {
                groupNotifyHandler.onKickedFromGroup(groupId);
            }
        }
    }

    @Override
    public void onGroupForceExit() {
        if (ObjectUtils.isNotEmpty(groupNotifyHandlers)) {
            for (GroupChatManagerKit.GroupNotifyHandler groupNotifyHandler : groupNotifyHandlers) {
                groupNotifyHandler.onGroupForceExit();
            }
        }
    }

    @Override
    public void onGroupNameChanged(String newName) {
        if (ObjectUtils.isNotEmpty(groupNotifyHandlers)) {
            for (GroupChatManagerKit.GroupNotifyHandler groupNotifyHandler : groupNotifyHandlers) {
                groupNotifyHandler.onGroupNameChanged(newName);
            }
        }
    }

    @Override
    public void onApplied(int unHandledCount) {
        if (ObjectUtils.isNotEmpty(groupNotifyHandlers)) {
            for (GroupChatManagerKit.GroupNotifyHandler groupNotifyHandler : groupNotifyHandlers) {
                groupNotifyHandler.onApplied(unHandledCount);
            }
        }
    }

    /**
     * The same list reference goes to every handler, so one handler's changes to it are seen by
     * the handlers after it.
     */
    @Override
    public void onCurrentGroupInfoChanged(List<V2TIMGroupChangeInfo> v2TIMGroupChangeInfos) {
        if (ObjectUtils.isNotEmpty(groupNotifyHandlers)) {
            for (GroupChatManagerKit.GroupNotifyHandler groupNotifyHandler : groupNotifyHandlers) {
                groupNotifyHandler.onCurrentGroupInfoChanged(v2TIMGroupChangeInfos);
            }
        }
    }

    @Override
    public void notifyJoinGroup(String groupId) {
        if (ObjectUtils.isNotEmpty(groupNotifyHandlers)) {
            for (GroupChatManagerKit.GroupNotifyHandler groupNotifyHandler : groupNotifyHandlers) {
                groupNotifyHandler.notifyJoinGroup(groupId);
            }
        }
    }

    @Override
    public void receiveMessage(MessageInfo msg) {
        if (ObjectUtils.isNotEmpty(groupNotifyHandlers)) {
            for (GroupChatManagerKit.GroupNotifyHandler groupNotifyHandler : groupNotifyHandlers) {
                groupNotifyHandler.receiveMessage(msg);
            }
        }
    }

    @Override
    public void notifyMembersChange(String targetMemberId, V2TIMGroupMemberInfo opMember,
                                    List<V2TIMGroupMemberInfo> v2TIMGroupMemberFullInfoList) {
        if (ObjectUtils.isNotEmpty(groupNotifyHandlers)) {
            for (GroupChatManagerKit.GroupNotifyHandler groupNotifyHandler : groupNotifyHandlers) {
                groupNotifyHandler.notifyMembersChange(targetMemberId, opMember, v2TIMGroupMemberFullInfoList);
            }
        }
    }
}
