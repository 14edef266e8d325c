package com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.holder;

import android.view.View;

/**
 * A message item that shows a custom message's own view: either as the whole item or inside the
 * usual bubble (with avatar and name).
 */
public interface ICustomMessageViewGroup {
    void addMessageItemView(View content);

    void addMessageContentView(View content);
}
