/*
 * Groups detail rows, a downgrade flag and a title; every field is nullable and has no default.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FeeDetail(
    @SerializedName("list")
    val list: List<DetailList>?,
    @SerializedName("downgrade")
    val downgrade: Boolean?,
    @SerializedName("title")
    val title: FeeTitle?
) : Serializable
