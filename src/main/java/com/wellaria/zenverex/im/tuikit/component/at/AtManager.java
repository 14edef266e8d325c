package com.wellaria.zenverex.im.tuikit.component.at;

import com.wellaria.zenverex.im.bean.remotebean.response.GroupChatInfo;

/**
 * Keeps the group now open, whose members a message may @ mention.
 */
public class AtManager {
    private static volatile GroupChatInfo sGroupChatInfo;

    public static void updateGroupChatInfo(GroupChatInfo groupChatInfo) {
        sGroupChatInfo = groupChatInfo;
    }

    public static GroupChatInfo getGroupChatInfo() {
        return sGroupChatInfo;
    }
}
