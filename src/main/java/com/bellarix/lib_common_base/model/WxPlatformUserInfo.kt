/*
 * Holds an official account's follow state and the prompt text and link that invite a follow.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field is a nullable var with a default, so this can be built with no arguments, and isFan
 * then starts at 1.
 */
data class WxPlatformUserInfo(
    @SerializedName("isFan")
    var isFan: Int? = 1, //是否关注
    @SerializedName("lureMsg")
    var lureMsg: String? = "", //引导关注文案
    @SerializedName("lureUrl")
    var lureUrl: String? = "", //引导关注urlLink
    @SerializedName("username")
    var username: String? = "" //公众号名称
) :Serializable
