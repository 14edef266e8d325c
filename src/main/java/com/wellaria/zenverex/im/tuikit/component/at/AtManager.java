package com.wellaria.zenverex.im.tuikit.component.at;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.wellaria.zenverex.im.bean.remotebean.response.GroupChatInfo;
import com.wellaria.zenverex.im.bean.remotebean.response.GroupMemberBean;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;

import java.util.List;

/**
 * Keeps the group now open, whose members a message may @ mention.
 */
public class AtManager {
    private static final int AT_COLOR = Color.parseColor("#FF6600");
    private static volatile GroupChatInfo sGroupChatInfo;

    public static void updateGroupChatInfo(GroupChatInfo groupChatInfo) {
        sGroupChatInfo = groupChatInfo;
    }

    public static GroupChatInfo getGroupChatInfo() {
        return sGroupChatInfo;
    }

    /**
     * In a group message, colours each "@name" of a member the message mentions.
     */
    public static void dealWithAt(MessageInfo msg, TextView textView) {
        GroupChatInfo group = sGroupChatInfo;
        List<String> atUsers = msg.getTimMessage() == null ? null : msg.getTimMessage().getGroupAtUserList();
        if (!msg.isGroup() || group == null || group.getMembers() == null || atUsers == null || atUsers.isEmpty()) {
            return;
        }
        SpannableString text = new SpannableString(textView.getText());
        boolean found = false;
        for (GroupMemberBean member : group.getMembers()) {
            if (!atUsers.contains(member.getImId()) || TextUtils.isEmpty(member.getNameCard())) {
                continue;
            }
            String at = "@" + member.getNameCard();
            for (int i = text.toString().indexOf(at); i >= 0; i = text.toString().indexOf(at, i + at.length())) {
                text.setSpan(new ForegroundColorSpan(AT_COLOR), i, i + at.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                found = true;
            }
        }
        if (found) {
            textView.setText(text);
        }
    }
}
