package com.bellarix.account.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;
import com.bellarix.account.common.model.BaseUserInfo;

/**
 * Keeps the logged-in user's info as JSON in the "user_info" MMKV. Subclasses give the concrete
 * type to read it back as.
 */
public abstract class BaseUserInfoPreferences {
    private static final String K_INFO = "info";

    private MMKV mmkv;
    private BaseUserInfo cached;

    public abstract TypeToken<? extends BaseUserInfo> getTypeToken();

    private synchronized MMKV mmkv() {
        if (mmkv == null) mmkv = MMKV.mmkvWithID("user_info", MMKV.MULTI_PROCESS_MODE);
        return mmkv;
    }

    public synchronized BaseUserInfo getUserInfo() {
        if (cached == null) {
            String json = mmkv().decodeString(K_INFO, null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    cached = new Gson().fromJson(json, getTypeToken().getType());
                } catch (RuntimeException e) {
                    cached = null;
                }
            }
        }
        return cached;
    }

    public synchronized void saveUserInfo(BaseUserInfo info) {
        cached = info;
        if (info == null) mmkv().removeValueForKey(K_INFO);
        else mmkv().encode(K_INFO, info.toJson());
    }

    public synchronized void clear() {
        cached = null;
        mmkv().removeValueForKey(K_INFO);
    }
}
