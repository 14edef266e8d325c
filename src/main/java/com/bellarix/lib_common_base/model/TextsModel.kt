/*
 * One text item plus a noticeable flag marking it for highlighting; either may be null.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TextsModel(
    //	内容信息
    @SerializedName("text")
    val text: String?,
    //	是否高亮
    @SerializedName("noticeable")
    val noticeable: Boolean?,
): Serializable
