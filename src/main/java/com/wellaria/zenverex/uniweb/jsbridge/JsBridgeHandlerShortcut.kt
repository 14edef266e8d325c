package com.wellaria.zenverex.uniweb.jsbridge

import org.json.JSONObject

/**
 * Makes one object both a handler and its own factory. create stores the owner and returns this,
 * and handler forwards each call with that owner cast to T. Calls made before create get null as
 * the owner, and each later create replaces the owner for every caller.
 */
abstract class JsBridgeHandlerShortcut<T> : JsBridgeHandler, JsBridgeHandlerFactory<T> {

    private var webViewOwner: Any? = null

    final override fun handler(
        action: String,
        data: JSONObject,
        callBack: JsBridgeCallback
    ): Boolean {
        return handler(webViewOwner as T, action, data, callBack)
    }

    final override fun create(webViewOwner: T): JsBridgeHandler {

        this.webViewOwner = webViewOwner

        return this

    }

    abstract fun handler(
        webViewOwner: T,
        action: String,
        data: JSONObject,
        callBack: JsBridgeCallback
    ): Boolean

}
