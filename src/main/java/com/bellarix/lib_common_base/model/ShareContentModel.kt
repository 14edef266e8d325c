/*
 * Mutable share content holding a page URL, image URL, message template and title.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor: absent keys stay "" while
 * explicit JSON nulls give null.
 */
data class ShareContentModel(
    @SerializedName("h5Url")
    var h5Url: String? = "",
    @SerializedName("imgUrl")
    var imgUrl: String? = "",
    @SerializedName("messageTemplate")
    var messageTemplate: String? = "",
    @SerializedName("title")
    var title: String? = ""
) : Serializable
