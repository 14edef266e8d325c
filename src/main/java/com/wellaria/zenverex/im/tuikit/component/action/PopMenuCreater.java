package com.wellaria.zenverex.im.tuikit.component.action;

import com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.MessageLayout;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;

import java.util.List;

/**
 * Makes the long-press menu of one message; null or an empty list shows no menu.
 */
public interface PopMenuCreater {

    List<PopMenuAction> createPopMenuActions(MessageInfo messageInfo, MessageLayout.OnPopActionClickListener onPopActionClickListener);
}
