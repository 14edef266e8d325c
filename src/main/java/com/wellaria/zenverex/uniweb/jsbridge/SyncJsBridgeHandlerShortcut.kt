package com.wellaria.zenverex.uniweb.jsbridge

import org.json.JSONObject

/**
 * Makes one object both a sync handler and its own factory. create records the owner and returns
 * this, and each handler call passes that owner, cast to T, to the abstract handler. Each create
 * overwrites the owner for earlier users, and calls made before create see null.
 */
abstract class SyncJsBridgeHandlerShortcut<T> : SyncJsBridgeHandler,
    SyncJsBridgeHandlerFactory<T> {

    private var webViewOwner: Any? = null

    final override fun handler(
        action: String,
        data: JSONObject,
        result: (String?) -> Unit
    ): Boolean {
        return handler(webViewOwner as T, action, data, result)
    }

    final override fun create(webViewOwner: T): SyncJsBridgeHandler {

        this.webViewOwner = webViewOwner

        return this

    }

    abstract fun handler(
        webViewOwner: T,
        action: String,
        data: JSONObject,
        result: (String?) -> Unit
    ): Boolean

}
