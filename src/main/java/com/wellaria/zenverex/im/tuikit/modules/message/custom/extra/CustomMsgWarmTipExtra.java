/*
 * Warm reminder extra, type 1 in the factory: returns data's "content" when it is a non-empty
 * primitive, otherwise a fixed built-in reminder sentence.
 */
package com.wellaria.zenverex.im.tuikit.modules.message.custom.extra;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;

/**
 * 温馨提醒
 */
public class CustomMsgWarmTipExtra extends AbsCustomMsgExtra {

    public CustomMsgWarmTipExtra(Context context) {
        super(context);
    }

    @Override
    public String createExtra(String businessID, JsonObject data) {
        String content = null;
        // The isJsonPrimitive check keeps objects, arrays and null away from getAsString, and a
        // number such as 42 becomes "42".
        if (data.has("content") && data.get("content").isJsonPrimitive()) {
            content = data.get("content").getAsString();
        }
        if (TextUtils.isEmpty(content)) {
            content = "示例平台提醒您，请提前备好货物，如遇私下加价议价行为，请及时投诉，平台将严肃处理。";
        }
        return content;
    }
}
