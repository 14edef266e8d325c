package com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.holder;

import android.content.Context;
import android.view.View;

import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;

/**
 * A custom message drawn in the usual bubble (avatar, name, state); the subclass fills the bubble
 * from the message's custom data.
 */
public abstract class CustomMessageContentHolder extends MessageContentHolder {

    public CustomMessageContentHolder(Context context, View itemView) {
        super(context, itemView);
    }

    public abstract void layoutCustomViews(MessageInfo msg, int position);

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        layoutCustomViews(msg, position);
    }
}
