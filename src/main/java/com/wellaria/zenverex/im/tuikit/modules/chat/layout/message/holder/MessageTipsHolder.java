/*
 * Shows a tips line for system or revoked messages, styled from properties. layoutViews first lets
 * the parent layout run, then applies the optional bubble, colour and size overrides. For a
 * revoked message it builds a notice, stores it in the message's extra and shows it.
 */
package com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.TextView;

import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.tuikit.TUIKit;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;

public class MessageTipsHolder extends MessageEmptyHolder {
    protected TextView mChatTipsTv;

    public MessageTipsHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.im_message_content_tips;
    }

    @Override
    public void initVariableViews() {
        mChatTipsTv = rootView.findViewById(R.id.chat_tips_tv);
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        super.layoutViews(msg, position);
        // A null bubble or a zero colour or size leaves the layout's defaults in place.
        if (properties.getTipsMessageBubble() != null) {
            mChatTipsTv.setBackground(properties.getTipsMessageBubble());
        }
        if (properties.getTipsMessageFontColor() != 0) {
            mChatTipsTv.setTextColor(properties.getTipsMessageFontColor());
        }
        if (properties.getTipsMessageFontSize() != 0) {
            mChatTipsTv.setTextSize(properties.getTipsMessageFontSize());
        }

        // Only revoked messages get text here; for other statuses this method leaves mChatTipsTv's
        // text unchanged.
        if (msg.getStatus() == MessageInfo.MSG_STATUS_REVOKE) {
            if (msg.isSelf() == true) {
                // Three cases: the user's own message, another member in a group (prefixed with
                // that member's group name card), or the peer in a one-to-one chat. The notice
                // overwrites the message's extra, which is then read back for display.
                msg.setExtra(TUIKit.getAppContext().getString(R.string.revoke_tips_you_self));
            } else {
                if (msg.isGroup() == true) {
                    msg.setExtra(msg.getGroupNameCard() + TUIKit.getAppContext().getString(R.string.revoke_tips));
                } else {
                    msg.setExtra(TUIKit.getAppContext().getString(R.string.revoke_tips_other));
                }
            }
            mChatTipsTv.setText(msg.getExtra().toString());
        }
    }
}
