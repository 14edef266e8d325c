/*
 * Supplies the single XLAccountManager under several static names and gives BaseAccountManager its
 * UserInfo preferences and a one-time migration. upgrade copies a session and the last phone from
 * older XlNewKv keys. It then deletes those keys and sets a flag, so later calls skip the work.
 */
package com.bellarix.account.user

import android.text.TextUtils
import com.sydavex.util.GsonUtil
import com.sydavex.util.XlNewKv
import com.bellarix.account.common.BaseAccountManager
import com.bellarix.account.common.model.UserSession
import com.bellarix.account.user.model.UserInfo
import com.bellarix.account.user.pref.UserInfoPreferences

class XLAccountManager : BaseAccountManager<UserInfo>() {

    companion object {
        /**
         * Renames the Java getter so it does not clash with the static getInstance() below. by
         * lazy builds the instance on first access with synchronized initialization.
         */
        @get:JvmName("lazyInstance")
        val instance: XLAccountManager by lazy { XLAccountManager() }

        // The names callers use for the one instance.
        @JvmStatic
        fun getInstance(): XLAccountManager = instance

        @JvmStatic
        fun current(): XLAccountManager = instance

        @JvmStatic
        fun accountManager(): XLAccountManager = instance

        @JvmStatic
        fun get(): XLAccountManager = instance
    }

    // Lets callers write XLAccountManager.instance() as well as XLAccountManager.instance
    operator fun invoke(): XLAccountManager = this

    override fun getUserInfoPreferences(): UserInfoPreferences {
        // Returns a new UserInfoPreferences on each call.
        return UserInfoPreferences()
    }

    // Moves the session stored under the old keys into the new session storage once
    override fun upgrade() {
        val upgraded = XlNewKv.getBooleanEnv("user_session_migrated", false)
        if (!upgraded) {
            val token = XlNewKv.getStringEnvFixed("xl.token")
            val info: UserInfo? =
                GsonUtil.fromJson(XlNewKv.getStringEnvFixed("xl.info"), UserInfo::class.java)
            // A session is saved only when the token is non-empty and the stored JSON parses with
            // a non-empty phone. Otherwise the old data is dropped.
            if (!TextUtils.isEmpty(token) && info != null && !TextUtils.isEmpty(info.phone)) {
                val p = info.phone!!
                saveSession(UserSession(p, token))
                saveUserInfo(info)
            }
            XlNewKv.getStringEnv("xl.lastPhone", "").takeIf { it.isNotEmpty() }?.also {
                setLastUsedPhone(it)
            }
            // These steps run whether or not a session was copied, so the old keys go and the flag
            // is set even when nothing migrated.
            XlNewKv.removeEnv("xl.info")
            XlNewKv.removeEnv("xl.token")
            XlNewKv.removeEnv("xl.lastPhone")
            XlNewKv.putEnv("user_session_migrated", true)
        }
    }

}
