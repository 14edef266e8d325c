/*
 * Stores signed keys in a set, and isSigned and markSigned build each key from the logged-in
 * user's id and the city id.
 */
package com.sydavex.base.manager

import com.bellarix.account.user.XLAccountManager

/**
 * 进程内（进程被杀后清空）的拼车用户协议已签署记录，按【用户 userId + 城市 cityId】维度缓存。
 * 切换账号 userId 会变，自动失效，无需清理。
 */
object RideShareAgreementCache {

    private val signedKeys: MutableSet<String> = mutableSetOf()

    private fun keyOf(cityId: String?): String? {
        // An empty city id or no logged-in user yields no key, so isSigned returns false and
        // markSigned does nothing.
        if (cityId.isNullOrEmpty()) return null
        val userInfo = XLAccountManager.getInstance().loadUserInfo() ?: return null
        // For example, user 42 in city 10 gives the key 42:10.
        return "${userInfo.userId}:$cityId"
    }

    fun isSigned(cityId: String?): Boolean {
        val key = keyOf(cityId) ?: return false
        return signedKeys.contains(key)
    }

    fun markSigned(cityId: String?) {
        val key = keyOf(cityId) ?: return
        signedKeys.add(key)
    }

    fun clear() {
        signedKeys.clear()
    }
}
