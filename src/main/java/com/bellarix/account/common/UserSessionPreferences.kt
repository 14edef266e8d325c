/*
 * Keeps the signed-in phone and token, plus the last used phone, in one multi-process MMKV store,
 * and caches each value in memory. A getter reads the store only while its cached value is null or
 * empty. A setter writes a non-empty value through and removes the key for anything else. init
 * must run first, because every property and method uses the lateinit store.
 */
package com.bellarix.account.common

import android.text.TextUtils
import com.tencent.mmkv.MMKV
import com.bellarix.account.common.model.UserSession

class UserSessionPreferences {
    private var phone: String? = ""
        get() {
            if (field.isNullOrEmpty()) {
                field = mmkv.decodeString(K_PHONE, null)
            }
            return field
        }
        set(value) {
            field = value
            if (!value.isNullOrEmpty()) {
                mmkv.encode(K_PHONE, value)
                // Saving a non-empty phone also records it as the last used phone, and clear()
                // leaves that record in place.
                lastUsedPhone = value
            } else {
                mmkv.removeValueForKey(K_PHONE)
            }
        }

    private var token: String? = ""
        get() {
            if (field.isNullOrEmpty()) {
                field = mmkv.decodeString(K_TOKEN, null)
            }
            return field
        }
        set(value) {
            field = value
            if (!value.isNullOrEmpty()) {
                mmkv.encode(K_TOKEN, value)
            } else {
                mmkv.removeValueForKey(K_TOKEN)
            }
        }

    // Falls back to the current phone before reading the stored last used phone
    internal var lastUsedPhone: String? = ""
        get() {
            if (field.isNullOrEmpty()) {
                field = phone ?: mmkv.decodeString(K_LAST_USED_PHONE, null)
            }
            return field
        }
        set(value) {
            field = value
            if (!value.isNullOrEmpty()) {
                mmkv.encode(K_LAST_USED_PHONE, value)
            } else {
                mmkv.removeValueForKey(K_LAST_USED_PHONE)
            }
        }

    private lateinit var mmkv: MMKV

    fun init(cryptKey: String? = null, rootPath: String? = null) {
        // With MULTI_PROCESS_MODE, other processes that open the same id share this data, and a
        // null cryptKey leaves it unencrypted. The !! throws if MMKV returns no instance.
        mmkv = MMKV.mmkvWithID(
            "user_session",
            MMKV.MULTI_PROCESS_MODE,
            cryptKey,
            rootPath
        )!!
    }

    @Synchronized
    fun saveSession(session: UserSession) {
        token = session.token
        phone = session.phone
    }

    /**
     * 返回UserSession的时候，phone,token都是非null。
     * 否则都返回null
     */
    @Synchronized
    fun loadSession(): UserSession? {
        val t = token ?: return null
        val p = phone ?: return null
        return UserSession(p, t)
    }

    fun haveSession(): Boolean {
        // Only the token is checked, so this can be true while loadSession still returns null
        // because the phone is missing.
        return !TextUtils.isEmpty(token)
    }

    @Synchronized
    fun clear() {
        token = null
        phone = null
    }

    fun clearAll() {
        clear()
        mmkv.clearAll()
    }

    companion object {
        private const val K_PHONE = "phone"
        private const val K_TOKEN = "token"
        private const val K_LAST_USED_PHONE = "last_used_phone"
    }
}
