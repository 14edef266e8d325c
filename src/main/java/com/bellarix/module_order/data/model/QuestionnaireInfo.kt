/*
 * Describes a questionnaire: its titles, submit button text and option list. Gson reads it from
 * the key in each @SerializedName, and it is Java-serializable together with its
 * QuestionnaireDetail items.
 */
package com.bellarix.module_order.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only triggerEvent is declared non-null; every other field is nullable and may be missing.
 */
data class QuestionnaireInfo (
    /**
     * 任务ID
     */
    @SerializedName("questionnaireId")
    val questionnaireId: Int?,
    /**
     * 主标题
     */
    @SerializedName("questionnaireName")
    val questionnaireName: String?,
    /**
     * 副标题
     */
    @SerializedName("questionnaireSubName")
    val questionnaireSubName: String?,
    /**
     * 提交按钮文案
     */
    @SerializedName("feedbackName")
    val feedbackName: String?,
    /**
     * 问题列表
     */
    @SerializedName("questionnaireDetail")
    val questionnaireDetail: List<QuestionnaireDetail>?,
    @SerializedName("triggerEvent")
    val triggerEvent: String,
    @SerializedName("userType")
    val userType: Int?, //0 乘客，1 车主
    @SerializedName("clientType")
    val clientType: Int? //1 ios，2 android，3 h5
) : Serializable
