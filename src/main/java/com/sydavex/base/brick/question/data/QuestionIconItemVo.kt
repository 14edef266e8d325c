/*
 * Gson-mapped fields for one icon option of a question, each filled from the JSON key of the same
 * name.
 */
package com.sydavex.base.brick.question.data

import com.google.gson.annotations.SerializedName

class QuestionIconItemVo {
    @SerializedName("optionTitle")
    var optionTitle: String? = null

    @SerializedName("optionImg")
    var optionImg: String? = null

    /**
     * These two start as empty strings, not null, so an absent key leaves them empty.
     */
    @SerializedName("optionIcon")
    var optionIcon: String? = ""

    @SerializedName("optionFeedback")
    var optionFeedback: String? = ""

    @SerializedName("extraOption")
    var extraOption: String? = null

    @SerializedName("emotionalType")
    var emotionalType: Int? = null
}
