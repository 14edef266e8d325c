/*
 * Maps a numeric custom-message type to its renderer and caches one renderer per type in a static
 * map. Every later request for that type gets the same instance, whatever context is passed. Types
 * that share a renderer class still get separate instances, and any unlisted type falls back to
 * DefaultCustomMsgHolder. clearCache drops all instances, so the next create builds fresh ones
 * with the new context.
 */
package com.wellaria.zenverex.im.tuikit.modules.message.custom.holder;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义消息工厂，按消息类型缓存 holder
 */
public class CustomMsgHolderFactory {

    /**
     * Holders stay here, together with their Context and listener, until clearCache runs.
     */
    private static final Map<Integer, AbsCustomMsgHolder> map = new HashMap<>();

    public static AbsCustomMsgHolder create(Context context, int type) {
        // On a cache hit the context argument is ignored and the holder built with an earlier
        // context is returned.
        AbsCustomMsgHolder cache = map.get(type);
        if (cache != null) {
            return cache;
        }
        AbsCustomMsgHolder holder;
        switch (type) {
            case 14:
                holder = new CustomPrivacyNumberDialHolder(context);
                break;
            case 9:
            case 21:
                holder = new CustomSystemCardHolder(context);
                break;
            case 1:
                holder = new CustomWarmTipHolder(context);
                break;

            case 3:
                holder = new CustomCreateGroupChatHolder(context);
                break;
            case 4:
                holder = new CustomEnterGroupChatHolder(context);
                break;
            case 10:
                holder = new CustomChatCardHolder(context);
                break;
            case 8:
                holder = new CustomGroupChatTipHolder(context);
                break;
            case 5:
            case 6:
                holder = new CustomGroupChatEnterExitTipHolder(context);
                break;
            case 19:
                holder = new NewCustomSystemCardNoticeButtonHolder(context);
                break;
            case 15:
                holder = new CustomNoticeTipHolder(context);
                break;
            // Unlisted types are cached too, one DefaultCustomMsgHolder per distinct type value.
            default:
                holder = new DefaultCustomMsgHolder(context);
                break;
        }
        map.put(type, holder);
        return holder;
    }

    public static void clearCache() {
        map.clear();
    }
}
