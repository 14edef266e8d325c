/*
 * Checks phone numbers against patterns from config functions and pulls regex matches out of text,
 * compiling the pattern again on every call.
 */
package com.sydavex.base.util

import com.sydavex.base.config.loginPhoneRegex
import com.sydavex.base.config.regularPhoneRegex

object RegexManager {
    /**
     * Digits followed by 年, 月 and 日, then an optional hour:minute with optional seconds.
     */
    const val REGEX_YEAR_MONTH_DAY = "\\d{4}年\\d{1,2}月\\d{1,2}日(\\d{1,2}:\\d{1,2}(:\\d{1,2})?)?"

    fun isLoginPhone(phone: String?): Boolean {
        if (phone == null) {
            return false
        }
        // The whole string must match, not just part of it.
        return loginPhoneRegex().toRegex().matches(phone)
    }

    fun isRegularPhone(phone: String?): Boolean {
        if (phone == null) {
            return false
        }
        return regularPhoneRegex().toRegex().matches(phone)
    }

    /**
     * 正则获取匹配的第一个
     */
    fun find(regex: String, input: CharSequence): String {
        // Gives an empty string when nothing matches.
        val matchResult = regex.toRegex().find(input)
        return matchResult?.value.orEmpty()
    }

    /**
     * 正则获取所有匹配
     */
    fun findAll(regex: String, input: CharSequence): List<String> {
        return regex.toRegex().findAll(input).map { it.value }.toList()
    }
}
