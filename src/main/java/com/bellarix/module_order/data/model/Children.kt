/*
 * Gson model of an entry whose address, distance, id, location, name and sname are strings
 * defaulting to empty, while subtype and typecode are untyped and default to Any().
 */
package com.bellarix.module_order.data.model

import com.google.gson.annotations.SerializedName

data class Children(
    @SerializedName("address")
    val address: String = "",
    @SerializedName("distance")
    val distance: String = "",
    @SerializedName("id")
    val id: String = "",
    @SerializedName("location")
    val location: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("sname")
    val sname: String = "",
    @SerializedName("subtype")
    val subtype: Any = Any(),
    @SerializedName("typecode")
    val typecode: Any = Any()
)
