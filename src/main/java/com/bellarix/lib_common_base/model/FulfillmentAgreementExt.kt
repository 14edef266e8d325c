/*
 * Builds and opens the page for a protocol that must be signed. The collect functions pick the
 * platforms of price entries flagged as needing a signed protocol. appendFulfillmentPlatforms adds
 * those platforms to the protocol URL as one query parameter. openProtocolPage then routes to the
 * webview with the result. Nothing opens when the URL or the platform list ends up blank.
 */
package com.bellarix.lib_common_base.model

import android.content.Context

import com.sydavex.base.util.isTrue
import com.bellarix.lib_common_base.module.route.XlRouterProxy

/**
 * Trimmed blanks are dropped and first-seen order is kept, so flagged platforms " A", "A" and ""
 * yield ["A"].
 */
fun List<AddCategoryPriceCalcModelV3.PriceInfo>.collectSignPlatforms(): List<String> {
    return filter { it.isNeedSignProtocol.isTrue() }
        .mapNotNull { it.fulfillmentPlatform?.trim()?.takeIf { p -> p.isNotEmpty() } }
        .distinct()
}

fun List<MCPriceInfo>.collectMcSignPlatforms(): List<String> {
    return filter { it.isNeedSignProtocol.isTrue() }
        .mapNotNull { it.fulfillmentPlatform?.trim()?.takeIf { p -> p.isNotEmpty() } }
        .distinct()
}

/**
 * Returns null rather than the bare URL when no platform remains; "page?x=1" with ["a","b"," a"]
 * gives "page?x=1&fulfillmentPlatform=a,b".
 */
fun String?.appendFulfillmentPlatforms(needSignPlatforms: List<String>): String? {
    val base = this?.trim().orEmpty()
    if (base.isEmpty()) return null

    val platforms = needSignPlatforms
        .asSequence()
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .distinct()
        .toList()
    if (platforms.isEmpty()) return null

    // The separator is & if the base already holds a ?, otherwise ?. Names are comma-joined
    // without URL encoding.
    return base + (if (base.contains("?")) "&" else "?") + "fulfillmentPlatform=" + platforms.joinToString(",")
}

fun openProtocolPage(context: Context, info: ProtocolInfo?, needSignPlatforms: List<String>) {
    // A null info, a blank URL or an empty platform list returns early, so no navigation happens.
    val url = info?.protocolUrl.appendFulfillmentPlatforms(needSignPlatforms) ?: return
    XlRouterProxy.newInstance("sydavex://webview/home")
        .put("title", info?.protocolName.orEmpty())
        .put("url", url)
        .navigation(context)
}
