/*
 * Callback for a card action, carrying the action's param text and its area value.
 */
package com.wellaria.zenverex.im.tuikit.modules.message.custom.view;

public interface ActionButtonClickListener {
    void onActionButtonClick(String param, int area);
}
