/*
 * Carries a status code plus title, button, link and share texts, each read by Gson from the JSON
 * key of the same name.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and absent
 * values stay 0 or an empty string.
 */
data class ExpandPushUserModel(
    @SerializedName("status")
    val status: Int = 0,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("subTitle")
    val subTitle: String = "",
    @SerializedName("buttonTitle")
    val buttonTitle: String = "",
    @SerializedName("noCouponButtonTitle")
    val noCouponButtonTitle: String = "",
    @SerializedName("linkUrl")
    val linkUrl: String = "",
    @SerializedName("shareTitle")
    val shareTitle: String = "",
    @SerializedName("shareDescription")
    val shareDescription: String = "",
    @SerializedName("shareImage")
    val shareImage: String = ""
): Serializable
