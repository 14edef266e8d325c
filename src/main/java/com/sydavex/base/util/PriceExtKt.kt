/*
 * Converts amounts in fen, given as String, Long, Int or BigDecimal, into yuan strings. Every path
 * ends in BigDecimal.fen2YuanFloor, which truncates toward zero and strips trailing zeros.
 * fen2YuanPrice chooses one or two decimals from a GeneralConfigManager switch, while the
 * fen2YuanFloor overloads default to one decimal.
 */
@file:JvmName("PriceExtKt")

package com.sydavex.base.util

import com.sydavex.base.generalconfig.GeneralConfigManager
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 金额统一入口最长保留两位小数，只截断不进位，末尾多余的 0 和小数点会去掉：
 *
 * - 当开关关闭时：所有金额统一保留两位小数；
 * - 当开关打开时，分两种情况：
 *   1. 0 < 金额 < 1 角时，保留两位小数；
 *   2. 其他金额仅保留一位小数，例如 93.5元；
 */

private const val FEN_PER_YUAN = 100L
private const val ONE_JIAO_FEN = 10L
const val PRICE_SCALE_FEN = 2
const val PRICE_SCALE_JIAO = 1

fun String?.fen2YuanPrice(): String = toFenDecimal(this).fen2YuanPrice()

fun Long.fen2YuanPrice(): String = BigDecimal(this).fen2YuanPrice()

fun Int.fen2YuanPrice(): String = BigDecimal(this).fen2YuanPrice()

fun BigDecimal.fen2YuanPrice(): String {
    return if (GeneralConfigManager.priceOneDecimalEnable()) {
        fen2YuanOneDecimalFloor()
    } else {
        fen2YuanFloor(PRICE_SCALE_FEN)
    }
}

/**
 * Unlike fen2YuanPrice, the default scale here is one decimal, so 1999 fen gives "19.9".
 */
fun String?.fen2YuanFloor(scale: Int = PRICE_SCALE_JIAO): String = toFenDecimal(this).fen2YuanFloor(scale)

fun Long.fen2YuanFloor(scale: Int = PRICE_SCALE_JIAO): String = BigDecimal(this).fen2YuanFloor(scale)

fun Int.fen2YuanFloor(scale: Int = PRICE_SCALE_JIAO): String = BigDecimal(this).fen2YuanFloor(scale)

fun Long.fen2YuanOneDecimalFloor(): String = BigDecimal(this).fen2YuanOneDecimalFloor()

fun BigDecimal.fen2YuanOneDecimalFloor(): String {
    // 5 fen gives scale 2 and "0.05"; 10 fen and 9350 fen give scale 1, yielding "0.1" and "93.5".
    // Zero and negative amounts also take scale 1.
    val scale = if (this > BigDecimal.ZERO && this < BigDecimal(ONE_JIAO_FEN)) {
        PRICE_SCALE_FEN
    } else {
        PRICE_SCALE_JIAO
    }
    return fen2YuanFloor(scale)
}

fun BigDecimal.fen2YuanFloor(scale: Int = PRICE_SCALE_JIAO): String {
    val safeScale = scale.coerceAtLeast(0)
    // RoundingMode.DOWN truncates toward zero, so 1999 fen becomes 19.99 at scale 2 and 19.9 at
    // scale 1.
    return this.divide(BigDecimal(FEN_PER_YUAN), safeScale, RoundingMode.DOWN)
        .toPlainString()
        .let { value ->
            if (safeScale == 0) {
                value
            } else {
                // "20.00" becomes "20" and "0.50" becomes "0.5". Scale 0 skips trimming because
                // there is no dot, and trimming would turn "100" into "1".
                value.trimEnd('0').trimEnd('.')
            }
        }
}

private fun toFenDecimal(price: String?): BigDecimal {
    // Null, blank or non-numeric input becomes zero, so the formatted result is "0".
    return price?.trim()?.toBigDecimalOrNull() ?: BigDecimal.ZERO
}

// The same conversion in the plain-call form (price as first argument) many callers use; other JVM
// names, as the extensions above already compile to these signatures.
@JvmName("fen2YuanPriceOf")
fun fen2YuanPrice(price: String?): String = price.fen2YuanPrice()

/**
 * These overloads share one JVM name, which works because their parameter types differ.
 */
@JvmName("fen2YuanPriceOf")
fun fen2YuanPrice(price: Long): String = price.fen2YuanPrice()

@JvmName("fen2YuanPriceOf")
fun fen2YuanPrice(price: Int): String = price.fen2YuanPrice()
