package com.wellaria.zenverex.im.tuikit.component.action;

/**
 * Told when an entry of a message's long-press menu is tapped: the item's position and message.
 */
public interface PopActionClickListener {
    void onActionClick(int position, Object data);
}
