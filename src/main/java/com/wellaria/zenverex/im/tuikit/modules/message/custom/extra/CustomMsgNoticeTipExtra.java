/*
 * Builds the display text for notice tip messages, type 15 in the factory. It works like the chat
 * card extra but with CustomMsgNoticeTipItem elements. It parses businessID and returns the first
 * non-empty profiles of an item whose imIds contains the IM SDK login user, or null.
 */
package com.wellaria.zenverex.im.tuikit.modules.message.custom.extra;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.bean.CustomMsgBean;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.bean.CustomMsgExt;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.bean.CustomMsgNoticeTipItem;
import com.wellaria.zenverex.im.utilcode.util.GsonUtils;
import com.tencent.imsdk.v2.V2TIMManager;

import java.lang.reflect.Type;
import java.util.List;

public class CustomMsgNoticeTipExtra extends AbsCustomMsgExtra {

    public CustomMsgNoticeTipExtra(Context context) {
        super(context);
    }

    @Override
    public String createExtra(String businessID, JsonObject data) {
        // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson builds
        // CustomMsgNoticeTipItem objects instead of generic maps.
        Type type = new TypeToken<CustomMsgBean<CustomMsgNoticeTipItem>>() {
        }.getType();
        CustomMsgBean<CustomMsgNoticeTipItem> customMsgBean = GsonUtils.fromJson(businessID, type);
        if (customMsgBean != null) {
            CustomMsgExt<CustomMsgNoticeTipItem> customMsgExt = customMsgBean.getCustomMsgExt();
            if (customMsgExt != null) {
                List<CustomMsgNoticeTipItem> customMsgItemList = customMsgExt.getCustomMsgItems();
                if (customMsgItemList != null && customMsgItemList.size() > 0) {
                    for (CustomMsgNoticeTipItem customMsgItem : customMsgItemList) {
                        List<String> imIdList = customMsgItem.getImIds();
                        // The login user is looked up again for each item, and items with null
                        // imIds are skipped rather than treated as addressed to everyone.
                        if (imIdList == null || !imIdList.contains(V2TIMManager.getInstance().getLoginUser())) {
                            continue;
                        }
                        String profiles = customMsgItem.getProfiles();
                        if (!TextUtils.isEmpty(profiles)) {
                            return profiles;
                        }
                    }
                }
            }
        }
        return null;
    }
}
