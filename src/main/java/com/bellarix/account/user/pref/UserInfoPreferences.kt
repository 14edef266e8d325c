/*
 * Stores user info through the base preferences class, which gets a Gson type token for UserInfo,
 * and treats stored info without a phone number as absent.
 */
package com.bellarix.account.user.pref

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.bellarix.account.common.BaseUserInfoPreferences
import com.bellarix.account.common.model.BaseUserInfo
import com.bellarix.account.user.model.UserInfo

class UserInfoPreferences : BaseUserInfoPreferences() {

    override fun getUserInfo(): BaseUserInfo? {
        return getValidUserInfo()
    }

    /**
     * Casts the base class's stored value to UserInfo; a null value, or one whose phone is null or
     * empty, yields null.
     */
    fun getValidUserInfo(): UserInfo? {
        val oldUserInfo = super.getUserInfo() as UserInfo?
        // 没有手机号的用户信息视为无效
        if(TextUtils.isEmpty(oldUserInfo?.phone)){
            return null
        }
        return oldUserInfo
    }
    override fun getTypeToken(): TypeToken<UserInfo> {
        return object : TypeToken<UserInfo>() {}
    }
}
