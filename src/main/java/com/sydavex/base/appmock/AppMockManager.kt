/*
 * Keeps test-only state in the common key-value store: a saved account that switches mock mode on,
 * a newest-first history of passport strings, and a trimmed version string. The account is cached
 * in memory, and getAccount reads the store only while that cache is blank. init must run first so
 * that isEnabled reflects a stored account. The passport history is stored as one string joined
 * with DELIMITER and is split again on every load.
 */
package com.sydavex.base.appmock

import com.zalteto.pagerecord.auto.AutoTest
import com.sydavex.util.XlNewKv

/**
 * APP 测试相关的功能管理类，包括 APP 内导入账号和账号记录，版本号导入和记录等；
 */
object AppMockManager {
    private const val MMKV_KEY_VERSION_FOR_TEST = "xl.version_for_test"
    private const val MMKV_KEY_SAVE_ACCOUNT = "xl.save_account"
    private const val KEY_PASSPORT_HISTORY = "xl.passport_history"
    /**
     * A value that itself contains this sequence comes back as several entries on the next load.
     */
    private const val DELIMITER = "&@&"

    var autoTest: AutoTest? = null

    private var enabled = false

    private var account = ""

    /**
     * True only when the flag is set and the account is non-blank, so setEnabled(true) with no
     * account still reads false.
     */
    val isEnabled: Boolean
        get() = enabled && account.isNotBlank()

    fun setEnabled(value: Boolean) {
        enabled = value
    }

    fun getAccount(): String {
        if (account.isBlank()) {
            account = XlNewKv.getStringCommon(MMKV_KEY_SAVE_ACCOUNT)
        }
        return account
    }

    fun init() {
        account = getAccount()
        setEnabled(account.isNotBlank())
    }

    fun setAccount(value: String) {
        account = value
        XlNewKv.putCommon(MMKV_KEY_SAVE_ACCOUNT, value)
    }

    // 本地保存历史的 Passport 记录（最近添加的做到最新）
    fun savePassportHistory(value: String) {
        val historyList = loadPassportHistory().toMutableList()
        historyList.add(0, value)
        // distinct keeps first occurrences, so a re-added value moves to the front; for example,
        // [b, a] plus a gives [a, b, a] and then [a, b].
        val newHistoryList = historyList.distinct()
        XlNewKv.putCommon(KEY_PASSPORT_HISTORY, newHistoryList.joinToString(DELIMITER))
    }

    fun removePassportHistory(value: String) {
        val historyList = loadPassportHistory().toMutableList()
        historyList.remove(value)
        val newHistoryList = historyList.distinct()
        XlNewKv.putCommon(KEY_PASSPORT_HISTORY, newHistoryList.joinToString(DELIMITER))
    }

    fun loadPassportHistory(): List<String> {
        val jsonStr = XlNewKv.getStringCommon(KEY_PASSPORT_HISTORY)
        // An empty stored value maps to an empty list, because splitting "" would give a list
        // holding one empty string.
        if (jsonStr.isEmpty()) {
            return listOf()
        }
        return try {
            jsonStr.split(DELIMITER)
        } catch (e: Exception) {
            listOf()
        }
    }

    fun clearPassportHistory() {
        XlNewKv.putCommon(KEY_PASSPORT_HISTORY, "")
    }

    fun saveVersionToMMKV(version: String) {
        XlNewKv.putCommon(MMKV_KEY_VERSION_FOR_TEST, version.trim())
    }

    fun getVersionFromMMKV(): String? {
        return XlNewKv.getStringCommon(MMKV_KEY_VERSION_FOR_TEST)
    }
}
