package com.wellaria.zenverex.im.tuikit.modules.message.custom.extra;

import android.content.Context;

import com.google.gson.JsonObject;

/**
 * Makes the text a custom message shows in the conversation list and notifications.
 */
public abstract class AbsCustomMsgExtra {
    protected Context mContext;

    public AbsCustomMsgExtra(Context context) {
        mContext = context;
    }

    /**
     * businessID is the payload as text, data the same payload parsed.
     */
    public abstract String createExtra(String businessID, JsonObject data);
}
