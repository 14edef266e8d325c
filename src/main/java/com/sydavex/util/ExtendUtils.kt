package com.sydavex.util

import android.content.Context
import android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE
import java.math.BigDecimal

/**
 * 获取当前App的版本名称
 */
fun Context.getAppVersionName(): String {
    val packageInfo = this.packageManager.getPackageInfo(this.packageName, 0)
    return packageInfo.versionName
}

/**
 * 是否debug模式
 */
fun Context.isDebuggable(): Boolean {
    return (this.applicationInfo.flags and FLAG_DEBUGGABLE) != 0
}

/**
 * 整数->浮点转换为分为单位
 */
fun Int.fenToYuan(): String {
    val from = BigDecimal(this)
    val destination = BigDecimal(100.0)
    return from.divide(destination).toDouble().toString()
}

/**
 * 去掉后边无意义的零 如：3.140 = 3.14
 */
fun String.trimTrailingZeros(): String {
    var number = this

    val indexOfDot = number.indexOf(".")

    if (indexOfDot == -1) {
        return number
    }

    val decimalPart = number.substring(indexOfDot + 1)

    // 这里匹配的是小数点后面的内容, 判断后面的内容全部为0, 就去掉小数点及后面的内容
    if (BigDecimal(decimalPart).compareTo(BigDecimal.ZERO) == 0) {
        number = number.substring(0, indexOfDot)
    }
    // 处理字符串以零结尾，并且为小数点的后边还有内容的情况。
    else if (number.endsWith("0")) {
        number = number.trimEnd('0')
    }
    return number
}

/**
 * Blank, non-numeric and out-of-range input all give 0.
 */
fun String.parseIntOrZero() = try {
    this.toInt()
} catch (nfe: NumberFormatException) {
    0
}

fun String.parseLongOrZero() = try {
    this.toLong()
} catch (nfe: NumberFormatException) {
    0L
}

// The plain-call form (text as first argument) some callers use; null gives 0 as well.
@JvmName("parseIntOrZeroOf")
fun parseIntOrZero(text: String?): Int = text?.parseIntOrZero() ?: 0

@JvmName("parseLongOrZeroOf")
fun parseLongOrZero(text: String?): Long = text?.parseLongOrZero() ?: 0L

/**
 * A millisecond time sent as text; blank, null or non-numeric gives 0.
 */
fun String?.toTimeMillis(): Long = this?.toLongOrNull() ?: 0L

/**
 * An amount in yuan as shown to the user: trailing zeros dropped, e.g. "12.50" gives "12.5".
 */
fun formatAmount(amount: String): String = amount.trimTrailingZeros()
