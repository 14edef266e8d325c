/*
 * Builds JsBridgeHandlerFactory objects either from a lambda or from an existing handler, and
 * chains several handlers into one. createFactory copies the action list once and runs creator on
 * every create call, while createFactoryFromHandler returns the same receiver handler for every
 * owner. mergeHandlers asks each handler in list order and stops at the first one that returns
 * true.
 */
@file:JvmName("JsBridgeHandlerFactoryKt")

package com.wellaria.zenverex.uniweb.jsbridge

import org.json.JSONObject

inline fun <T> createFactory(
    actions: List<String>,
    crossinline creator: (T) -> JsBridgeHandler
): JsBridgeHandlerFactory<T> = object : JsBridgeHandlerFactory<T> {

    // toList makes a new list, so later changes to the caller's list do not change the reported
    // actions.
    private val actionList: List<String> = actions.toList()

    override fun getActions(): List<String> = actionList

    override fun create(webViewOwner: T): JsBridgeHandler {
        return creator(webViewOwner)
    }

}

inline fun <T> createSingleActionFactory(
    action: String,
    crossinline creator: (T) -> JsBridgeHandler
): JsBridgeHandlerFactory<T> = createFactory(listOf(action), creator)

fun <T> JsBridgeHandler.createFactoryFromHandler(
    actions: List<String>
) = object : JsBridgeHandlerFactory<T> {

    private val actionList: List<String> = actions.toList()

    override fun getActions(): List<String> = actionList

    override fun create(webViewOwner: T): JsBridgeHandler {
        return this@createFactoryFromHandler
    }

}

inline fun List<JsBridgeHandler>.mergeHandlers() = object : JsBridgeHandler {
    override fun handler(
        action: String,
        data: JSONObject,
        callBack: JsBridgeCallback
    ): Boolean {
        for (handler in this@mergeHandlers) {
            if (handler.handler(action, data, callBack))
                return true
        }
        // Reached only when no handler in the list claimed the action, including when the list is
        // empty.
        return false
    }
}
