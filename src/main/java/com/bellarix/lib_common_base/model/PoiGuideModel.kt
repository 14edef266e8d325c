/*
 * Describes one boarding-point guide read by Gson, and treats it as usable only when a guide url
 * is present.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PoiGuideModel(
    @SerializedName("boardPointName")
    val name: String?,
    @SerializedName("guideUrl")
    val url: String?,
    @SerializedName("boardPointId")
    val id: String?
): Serializable {
    /**
     * Only the url is checked, and it must contain non-whitespace text; name and id may still be
     * null.
     */
    val isValid: Boolean get() = !url.isNullOrBlank()
}
