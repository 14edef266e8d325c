package com.wellaria.zenverex.im.bean;

import android.content.Context;

import java.io.Serializable;

/**
 * Gets the chat's actions for the host app (order details, links, exit...) as ImActionParam JSON.
 * Passed to the chat screen in its arguments, so it is Serializable.
 */
public interface ChatActionListener extends Serializable {
    void onActionCall(Context context, String actionParams);
}
