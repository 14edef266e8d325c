/*
 * Maps a custom message type number to the object that builds its display text, and keeps one
 * instance per type number in a static map for the life of the process. Types 5 and 6 share a
 * class, as do 9 and 10. Every unlisted number falls back to DefaultCustomMsgExtra.
 */
package com.wellaria.zenverex.im.tuikit.modules.message.custom.extra;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class CustomMsgExtraFactory {
    /**
     * Holds the first builder created for each type; later calls reuse it and ignore their own
     * context argument.
     */
    private static final Map<Integer, AbsCustomMsgExtra> map = new HashMap<>();

    /**
     * Returns the cached extra builder for the given custom message type, creating it on first use.
     */
    public static AbsCustomMsgExtra create(Context context, int type) {
        AbsCustomMsgExtra customMsgExtra = map.get(type);
        if (customMsgExtra != null) {
            return customMsgExtra;
        }
        switch (type) {
            case 1:
                customMsgExtra = new CustomMsgWarmTipExtra(context);
                break;
            case 3:
                customMsgExtra = new CustomMsgCreateGroupChatExtra(context);
                break;
            case 4:
                customMsgExtra = new CustomMsgEnterGroupChatExtra(context);
                break;
            case 5:
            case 6:
                customMsgExtra = new CustomMsgEnterExitGroupChatTipExtra(context);
                break;
            case 8:
                customMsgExtra = new CustomMsgCreateGroupChatTipExtra(context);
                break;
            case 9:
            case 10:
                customMsgExtra = new CustomMsgChatCardExtra(context);
                break;
            case 14:
                customMsgExtra = new CustomPrivacyNumberDialExtra(context);
                break;
            case 15:
                customMsgExtra = new CustomMsgNoticeTipExtra(context);
                break;
            default:
                customMsgExtra = new DefaultCustomMsgExtra(context);
        }
        // Defaults are cached too, so each distinct unknown type adds one map entry, and 5 and 6
        // still get separate instances.
        map.put(type, customMsgExtra);
        return customMsgExtra;
    }
}
