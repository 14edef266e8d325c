/*
 * Builds the display text for chat card messages, which are types 9 and 10 in the factory. It
 * parses the businessID string, not the data object, into a CustomMsgBean of CustomMsgItem and
 * walks its items. It returns the first non-empty profiles of an item addressed to the IM SDK
 * login user, or null.
 */
package com.wellaria.zenverex.im.tuikit.modules.message.custom.extra;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.bean.CustomMsgBean;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.bean.CustomMsgExt;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.bean.CustomMsgItem;
import com.wellaria.zenverex.im.utilcode.util.GsonUtils;
import com.tencent.imsdk.v2.V2TIMManager;

import java.lang.reflect.Type;
import java.util.List;

public class CustomMsgChatCardExtra extends AbsCustomMsgExtra {

    public CustomMsgChatCardExtra(Context context) {
        super(context);
    }

    @Override
    public String createExtra(String businessID, JsonObject data) {
        Type type = new TypeToken<CustomMsgBean<CustomMsgItem>>() {
        }.getType();
        CustomMsgBean<CustomMsgItem> customMsgBean = GsonUtils.fromJson(businessID, type);
        if (customMsgBean != null) {
            CustomMsgExt<CustomMsgItem> customMsgExt = customMsgBean.getCustomMsgExt();
            if (customMsgExt != null) {
                List<CustomMsgItem> customMsgItemList = customMsgExt.getCustomMsgItems();
                if (customMsgItemList != null && customMsgItemList.size() > 0) {
                    for (CustomMsgItem customMsgItem : customMsgItemList) {
                        List<String> imIdList = customMsgItem.getImIds();
                        // Items not addressed to the login user are skipped. With user "u1" and
                        // items {[u2], "a"}, {[u1], ""}, {[u1], "b"}, the result is "b".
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
        // Reached when the bean, its ext or its item list is null or empty, or when no item
        // matches.
        return null;
    }
}
