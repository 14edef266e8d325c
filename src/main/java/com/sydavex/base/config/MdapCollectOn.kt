/*
 * Applies the same cache-and-persist scheme to the DYNAMIC_CARD config, serving a data-collection
 * switch, a brick switch and an action allow-list.
 */
package com.sydavex.base.config

import com.sydavex.third.config.mdap.HllConfigUtil
import com.sydavex.util.GsonUtil
import com.sydavex.util.XlNewKv

const val DYNAMIC_CARD = "dynamic-card"
private const val XL_DYNAMIC_CARD_CONFIG = "xl.dynamic_card"
/**
 * This cache is null until a parse succeeds, and it is rebuilt from the config or the saved copy
 * on each read until then.
 */
private var dynamicCard: DynamicCard? = null
    get() {
        if (field != null) return field
        field = GsonUtil.fromJson(
            HllConfigUtil.getValue(DYNAMIC_CARD, String::class.java, ""),
            DynamicCard::class.java
        ) ?: GsonUtil.fromJson(
            XlNewKv.getStringEnv(XL_DYNAMIC_CARD_CONFIG),
            DynamicCard::class.java
        )
        return field
    }

fun updateDynamicCard() {
    val dynamicCardString = HllConfigUtil.getValue(DYNAMIC_CARD, String::class.java, "")
    // The raw string is persisted first, so the getter's fallback matches the latest fetch.
    XlNewKv.putEnv(XL_DYNAMIC_CARD_CONFIG, dynamicCardString)
    dynamicCard = GsonUtil.fromJson(
        dynamicCardString,
        DynamicCard::class.java
    )
}

/**
 * 是否埋点
 */
fun isOpenCollectData(): Boolean {
    return dynamicCard?.isOpenCollectData ?: true
}

/**
 * Returns true only if the action, with null treated as "", equals an entry of enableActionList. A
 * null cache or a null or empty list gives false. For example, with the list ["a","b"], the action
 * "b" gives true.
 */
fun isActionEnable(action: String?): Boolean {
    dynamicCard?.enableActionList?.let {
        val safeList = it.ifEmpty { null }
        safeList?.forEach { a ->
            if ((action ?: "") == a) return true
        }
    } ?: return false
    return false
}

fun isBrickOn(): Boolean {
    return dynamicCard?.isBrickOn ?: true
}
