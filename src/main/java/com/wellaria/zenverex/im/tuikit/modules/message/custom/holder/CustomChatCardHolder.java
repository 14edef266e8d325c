/*
 * Renders a chat-card custom message by plugging a MessageChatCardHolder into the bubble flow of
 * AbsCustomMsgChatHolder, which handles inflation, the 254dp width and insertion.
 */
package com.wellaria.zenverex.im.tuikit.modules.message.custom.holder;

import android.content.Context;
import android.view.View;

import com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.holder.MessageChatCardHolder;
import com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.holder.MessageContentHolder;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.bean.CustomHolderContract;

public class CustomChatCardHolder extends AbsCustomMsgChatHolder {

    public CustomChatCardHolder(Context context) {
        super(context);
    }


    @Override
    public MessageContentHolder createMessageContentHolder(Context context, View itemView,
                                                           CustomHolderContract.HolderListener holderListener) {
        // Uses the field mContext rather than the context argument; the base binding passes
        // mContext, so both are the same object here.
        return new MessageChatCardHolder(mContext, itemView, holderListener);
    }
}
