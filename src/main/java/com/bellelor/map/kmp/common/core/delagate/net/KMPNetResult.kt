/*
 * Common response envelope decoded by kotlinx.serialization; ret defaults to -1, and data stays
 * raw JSON until parsed.
 */
package com.bellelor.map.kmp.common.core.delagate.net

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class KMPNetResult {
    var ret: Int = -1
    var msg: String = ""
    var data: JsonElement? = null
}
