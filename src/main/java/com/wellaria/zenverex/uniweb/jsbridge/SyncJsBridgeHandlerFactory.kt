package com.wellaria.zenverex.uniweb.jsbridge

/**
 * Declares the actions it serves and builds the handler for a given owner.
 */
interface SyncJsBridgeHandlerFactory<T> {

    val actions: List<String>

    fun create(webViewOwner: T): SyncJsBridgeHandler

}
