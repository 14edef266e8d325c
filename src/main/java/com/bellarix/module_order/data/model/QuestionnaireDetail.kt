/*
 * Holds one questionnaire option, filled by Gson from the JSON key named in each @SerializedName.
 */
package com.bellarix.module_order.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All three fields are nullable, so an absent key leaves null; this type is Serializable so it can
 * be serialized inside QuestionnaireInfo's list.
 */
data class QuestionnaireDetail (
    /**
     * 选项title
     */
    @SerializedName("optionTitle")
    val optionTitle: String?,
    /**
     * 点选后的反馈或者问题的答案
     */
    @SerializedName("optionFeedback")
    val optionFeedback: String?,
    /**
     * 图片，可不返回
     */
    @SerializedName("optionImg")
    val optionImg: String?) : Serializable
