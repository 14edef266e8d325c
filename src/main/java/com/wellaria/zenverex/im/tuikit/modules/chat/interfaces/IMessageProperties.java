package com.wellaria.zenverex.im.tuikit.modules.chat.interfaces;

import android.graphics.drawable.Drawable;

/**
 * How the message list draws its items. A 0 (or null) value means the item layout's own.
 */
public interface IMessageProperties {
    /**
     * Width and height of the avatars, or null.
     */
    int[] getAvatarSize();

    /**
     * The user's own avatar: a drawable resource id or an image URL.
     */
    Object getMySelfHead();

    /**
     * The other side's avatar: a drawable resource id or an image URL.
     */
    Object getOtherHead();

    int getNameFontSize();

    int getNameFontColor();

    int getLeftNameVisibility();

    int getRightNameVisibility();

    int getChatContextFontSize();

    int getLeftChatContentFontColor();

    int getRightChatContentFontColor();

    Drawable getTipsMessageBubble();

    int getTipsMessageFontColor();

    int getTipsMessageFontSize();
}
