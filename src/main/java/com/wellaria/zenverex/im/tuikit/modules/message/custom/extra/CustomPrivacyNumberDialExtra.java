/*
 * Builds the display text for privacy number call messages, type 14 in the factory. It parses
 * businessID as a CustomMsgBean of CustomMsgItem and returns the first non-empty profiles among
 * items whose imIds contains the IM SDK login user, or null.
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

/**
 * 隐私通话
 */
public class CustomPrivacyNumberDialExtra extends AbsCustomMsgExtra {

    public CustomPrivacyNumberDialExtra(Context context) {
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
                // An empty list skips the loop and falls through to null, the same result as a
                // null list.
                if (customMsgItemList != null) {
                    for (CustomMsgItem customMsgItem : customMsgItemList) {
                        List<String> imIdList = customMsgItem.getImIds();
                        // With login user "u1" and items {[u1], ""}, {[u1], "x"}, the result is
                        // "x", because empty profiles only move the loop on.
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
