/*
 * Help-entry config read by Gson: a shown flag, a title and a link.
 */
package com.sydavex.base.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CommonProblemHelp(
    @SerializedName("isOpen")
    val isOpen: Boolean? = true,
    @SerializedName("name")
    val name: String? = "常见问题",
    @SerializedName("url")
    val url: String? = "https://csc-fb-v" + getEnvironment() + ".rides.example/usualQuestion?identity=31&from_id=301"
) : Serializable
