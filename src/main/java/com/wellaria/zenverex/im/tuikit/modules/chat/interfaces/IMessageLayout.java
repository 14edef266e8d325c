/*
 * Message-list contract layered on IMessageProperties: it holds the item listener, typed as
 * OnItemLongClickListener despite the getter and setter names, accepts the MessageListAdapter and
 * collects PopMenuAction entries added one at a time and read back as a list.
 */
package com.wellaria.zenverex.im.tuikit.modules.chat.interfaces;

import com.wellaria.zenverex.im.tuikit.component.action.PopMenuAction;
import com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.MessageLayout;
import com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.MessageListAdapter;

import java.util.List;

public interface IMessageLayout extends IMessageProperties {

  MessageLayout.OnItemLongClickListener getOnItemClickListener();

  void setOnItemClickListener(MessageLayout.OnItemLongClickListener l);

  void setAdapter(MessageListAdapter adapter);

  void addPopAction(PopMenuAction action);

  List<PopMenuAction> getPopActions();
}
