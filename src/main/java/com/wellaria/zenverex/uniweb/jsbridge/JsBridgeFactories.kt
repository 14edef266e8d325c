@file:JvmName("JsBridgeFactories")

package com.wellaria.zenverex.uniweb.jsbridge

import org.json.JSONObject

fun <T> jsBridgeHandlerFactory(
    action: String,
    creator: (T) -> JsBridgeHandler
): JsBridgeHandlerFactory<T> = createFactory(listOf(action)) { creator(it) }

fun <T> createMultiActionFactory(
    actions: List<String>,
    creator: (T) -> JsBridgeHandler
): JsBridgeHandlerFactory<T> = createFactory(actions) { creator(it) }

/**
 * Parses a page call `{"action": ..., "callback": ...}`; null when it is not JSON or has no action.
 */
fun parseJsBridgeCall(message: String?): Pair<String, JSONObject>? {
    if (message.isNullOrBlank()) return null
    val json = try {
        JSONObject(message)
    } catch (e: Exception) {
        return null
    }
    val action = json.optString("action")
    if (action.isBlank()) return null
    return action to json
}

/** The message cut to 200 characters for the log. */
fun String.subTimberLog(): String = if (length > 200) substring(0, 200) + "..." else this
