package com.sydavex.login.cache;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydavex.util.XlNewKv;
import com.bellarix.account.common.model.BaseUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录过的手机号历史（非生产环境的快捷输入），以 JSON 存在公共 KV 里
 */
public class PhoneHistoryManager {

    private static final String KEY_HISTORY_PHONE = "xl.login_history_phone";

    private static final PhoneHistoryManager INSTANCE = new PhoneHistoryManager();

    public static PhoneHistoryManager getInstance() {
        return INSTANCE;
    }

    private PhoneHistoryManager() {
    }

    /**
     * Oldest first; an empty list when nothing was saved or the saved text does not parse.
     */
    public List<BaseUserInfo> getHistoryPhone() {
        String json = XlNewKv.INSTANCE.getStringCommon(KEY_HISTORY_PHONE);
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            List<BaseUserInfo> list = new Gson().fromJson(json, new TypeToken<List<BaseUserInfo>>() {
            }.getType());
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public void saveHistoryPhone(List<BaseUserInfo> list) {
        XlNewKv.INSTANCE.putCommon(KEY_HISTORY_PHONE, new Gson().toJson(list));
    }
}
