package com.sydavex.util

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Text helpers for logs.
 */
object CharacterHandler {

    /** JSON indented by four spaces; text that is no JSON comes back as it is. */
    @JvmStatic
    fun formatJson(json: String?): String {
        if (json.isNullOrBlank()) return "Empty/Null json content"
        val text = json.trim()
        return try {
            when {
                text.startsWith("{") -> JSONObject(text).toString(4)
                text.startsWith("[") -> JSONArray(text).toString(4)
                else -> text
            }
        } catch (e: JSONException) {
            text
        }
    }
}
