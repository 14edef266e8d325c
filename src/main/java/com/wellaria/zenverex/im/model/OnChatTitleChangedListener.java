package com.wellaria.zenverex.im.model;

/**
 * Told when the chat's title (the other party or the group name) changes.
 */
public interface OnChatTitleChangedListener {
    void onChatTitleChanged(String title);
}
