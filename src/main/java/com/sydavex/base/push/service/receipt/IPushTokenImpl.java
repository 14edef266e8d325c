/*
 * Supplies PushReceiptHelper with receipt identity values taken from the logged-in account and the
 * push SDK helpers.
 */
package com.sydavex.base.push.service.receipt;

import android.content.Context;
import android.text.TextUtils;

import com.igexin.assist.sdk.AssistPushManager;
import com.sydavex.base.push.service.GTKeySaveHelperKt;
import com.bellarix.account.user.XLAccountManager;
import com.bellarix.account.user.model.UserInfo;

public class IPushTokenImpl implements IPushToken {
    @Override
    public String getAccountId() {
        UserInfo userInfo = XLAccountManager.getInstance().loadUserInfo();
        // Returns "" when no user info is loaded, otherwise the user id as text.
        return userInfo != null ? userInfo.getUserId() + "" : "";
    }

    @Override
    public String getGtKey(Context context) {
        return GTKeySaveHelperKt.getGtKey();
    }

    @Override
    public String getPushToken(Context context) {
        // Prefers the assist push manager's token and falls back to the stored vendor id when that
        // token is empty.
        String token = AssistPushManager.getToken();
        if (TextUtils.isEmpty(token)) {
            token = GTKeySaveHelperKt.getVendorId();
        }
        return token;
    }

    @Override
    public String getBizReceiptData() {
        // No business data is attached, so receipts carry "" for bizReceiptData.
        return "";
    }
}
