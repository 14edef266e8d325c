/*
 * Renders a privacy-number dial message as a full chat bubble, with the drawing done by
 * MessageChatPrivacyNumberDialHolder. It keeps AbsCustomMsgChatHolder's root-view reset. It
 * overrides the binding so the fixed 254dp width is skipped and the dial content keeps the width
 * from its layout.
 */
package com.wellaria.zenverex.im.tuikit.modules.message.custom.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.holder.MessageChatPrivacyNumberDialHolder;
import com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.holder.MessageContentHolder;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.bean.CustomHolderContract;

public class CustomPrivacyNumberDialHolder extends AbsCustomMsgChatHolder {

    public CustomPrivacyNumberDialHolder(Context context) {
        super(context);
    }

    @Override
    public void onBindHolderView(View rootView, RecyclerView.Adapter adapter, ViewGroup contentFrame, MessageInfo msg,
            int position) throws JsonSyntaxException {
        View cardView = mInflater.inflate(R.layout.im_message_item_content, contentFrame, false);
        MessageContentHolder dialHolder = createMessageContentHolder(mContext, cardView, holderListener);
        // setAdapter runs before layoutViews, in the same order as the base class binding.
        dialHolder.setAdapter(adapter);
        dialHolder.layoutViews(msg, position);
        // Index 0 places the card ahead of any children already in the frame.
        contentFrame.addView(cardView, 0);
    }

    @Override
    public MessageContentHolder createMessageContentHolder(Context context, View itemView,
            CustomHolderContract.HolderListener holderListener) {
        // Unlike CustomChatCardHolder this passes the context argument, which the binding above
        // sets to mContext anyway.
        return new MessageChatPrivacyNumberDialHolder(context, itemView, holderListener);
    }
}
