/*
 * Builds a SyncJsBridgeHandlerFactory from a lambda. The action list is copied once, when the
 * factory is built, and every create call runs creator again, so any caching is left to the
 * caller, such as the dispatcher's map.
 */
@file:JvmName("SyncJsBridgeHandlerFactoryKt")

package com.wellaria.zenverex.uniweb.jsbridge

inline fun <T> createSyncFactory(
    actions: List<String>,
    crossinline creator: (T) -> SyncJsBridgeHandler
): SyncJsBridgeHandlerFactory<T> = object : SyncJsBridgeHandlerFactory<T> {

    override val actions: List<String> = actions.toList()

    override fun create(webViewOwner: T): SyncJsBridgeHandler {
        return creator(webViewOwner)
    }

}
