package com.wellaria.zenverex.im.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.wellaria.zenverex.im.bean.remotebean.response.AccountInfo;
import com.wellaria.zenverex.im.utilcode.util.GsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Accounts by cache key, in memory and as JSON in the given preferences (so they outlive the
 * process until the preferences are cleared).
 */
public class AccountInfoStoreCache {
    private final SharedPreferences sharedPreferences;
    private final Map<String, AccountInfo> memory = new HashMap<>();

    public AccountInfoStoreCache(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public AccountInfo get(String key) {
        AccountInfo info = memory.get(key);
        if (info == null && sharedPreferences != null) {
            String json = sharedPreferences.getString(key, null);
            if (!TextUtils.isEmpty(json)) {
                info = GsonUtils.fromJson(json, AccountInfo.class);
                if (info != null) {
                    memory.put(key, info);
                }
            }
        }
        return info;
    }

    public void put(String key, AccountInfo info) {
        memory.put(key, info);
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString(key, GsonUtils.toJson(info)).apply();
        }
    }
}
