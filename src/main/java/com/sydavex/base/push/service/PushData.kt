package com.sydavex.base.push.service

import com.google.gson.annotations.SerializedName

/**
 * A push payload: the notification's title and content, and the business data of type T.
 */
class PushData<T> {
    @SerializedName("title")
    var title: String? = ""

    @SerializedName("content")
    var content: String? = ""

    @SerializedName("data")
    var data: T? = null
}
