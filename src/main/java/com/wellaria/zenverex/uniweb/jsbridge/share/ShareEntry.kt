/*
 * Holds one share request read from a JSON object, along with the channel names it can target.
 * fromJson reads each field from the key of the same name. The nullable fields stay null when a
 * key is absent. The companion exposes the channel strings through read-only getters over private
 * vars.
 */
package com.wellaria.zenverex.uniweb.jsbridge.share

import com.wellaria.zenverex.uniweb.jsbridge.common.utils.optIntOrNull
import com.wellaria.zenverex.uniweb.jsbridge.common.utils.optStringOrNull
import org.json.JSONObject

/**
 * type defaults to 0. miniprogram_type has no such default and stays null when it is not given.
 */
class ShareEntry(
    val to: String? = null,
    val type: Int = 0,
    val title: String? = null,
    val content: String? = null,
    val icon_url: String? = null,
    val link_url: String? = null,
    val mini_program_path: String? = null,
    val miniprogram_path: String? = null,
    val miniprogram_webpage_url: String? = null,
    val miniprogram_id: String? = null,
    val miniprogram_type: Int? = null,
) {
    companion object {
        private var WECHATN = "wechatn"
        private var WECHAT1 = "wechat1"
        private var QQ1 = "qq1"
        private var QQN = "qqn"
        private var SMS = "sms"

        /**
         * Each getter returns the current value of its private var, so nothing outside the
         * companion can change it.
         */
        val wechatMulti: String get() = WECHATN

        val wechatSingle: String get() = WECHAT1

        val qqSingle: String get() = QQ1

        val qqMulti: String get() = QQN

        val sms: String get() = SMS

        fun fromJson(jsonObject: JSONObject): ShareEntry {
            // type falls back to 0 whenever optIntOrNull yields null. "mini_program_path" and
            // "miniprogram_path" are read as two separate keys, and neither is used to fill the
            // other.
            return ShareEntry(
                to = jsonObject.optStringOrNull("to"),
                type = jsonObject.optIntOrNull("type") ?: 0,
                title = jsonObject.optStringOrNull("title"),
                content = jsonObject.optStringOrNull("content"),
                icon_url = jsonObject.optStringOrNull("icon_url"),
                link_url = jsonObject.optStringOrNull("link_url"),
                mini_program_path = jsonObject.optStringOrNull("mini_program_path"),
                miniprogram_path = jsonObject.optStringOrNull("miniprogram_path"),
                miniprogram_webpage_url = jsonObject.optStringOrNull("miniprogram_webpage_url"),
                miniprogram_id = jsonObject.optStringOrNull("miniprogram_id"),
                miniprogram_type = jsonObject.optIntOrNull("miniprogram_type"),
            )
        }
    }
}
