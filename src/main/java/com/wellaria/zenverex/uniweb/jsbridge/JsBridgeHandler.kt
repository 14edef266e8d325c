package com.wellaria.zenverex.uniweb.jsbridge

import org.json.JSONObject

interface JsBridgeHandler {
    /**
     * Returns true when it handled the action; replies go through callBack.
     */
    fun handler(action: String, data: JSONObject, callBack: JsBridgeCallback): Boolean
}
