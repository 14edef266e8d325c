/*
 * Nullable call reason text and its id, mapped by Gson from same-named JSON keys.
 */
package com.sydavex.base.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CallReasons(
    @SerializedName("reasonId")
    val reasonId: String?,
    @SerializedName("reason")
    val reason: String?
) : Serializable
