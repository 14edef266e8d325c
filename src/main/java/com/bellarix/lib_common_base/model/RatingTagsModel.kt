/*
 * Gson-mapped, Serializable rating configuration with levelLine, one rating text per level, a tag
 * list per level and comment fields; the nullable lists default to empty and levelLine defaults to
 * DEF_LEVEL_LINE.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RatingTagsModel(
    @SerializedName("levelLine")
    var levelLine: Int? = DEF_LEVEL_LINE,

    // 星级文案
    @SerializedName("ratingTags")
    var ratingTags: List<String>? = emptyList(),

    @SerializedName("tagByStar")
    var tagByStar: List<List<TagByStar>>? = emptyList(),

    var comment: List<String>?,
    var commentsInfo: String,
    var feedback: String,
): Serializable
