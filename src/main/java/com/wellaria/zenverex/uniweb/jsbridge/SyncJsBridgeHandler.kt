package com.wellaria.zenverex.uniweb.jsbridge

import org.json.JSONObject

/**
 * Returning true tells the dispatcher the action is handled and ends its search.
 */
interface SyncJsBridgeHandler {
    fun handler(action: String, data: JSONObject, result: (String?) -> Unit): Boolean
}
