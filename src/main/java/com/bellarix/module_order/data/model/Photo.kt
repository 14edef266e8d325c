/*
 * Holds one photo entry from JSON: a URL string that defaults to empty and a title typed Any.
 */
package com.bellarix.module_order.data.model

import com.google.gson.annotations.SerializedName

data class Photo(
        @SerializedName("title")
        val title: Any = Any(),
        @SerializedName("url")
        val url: String = ""
)
