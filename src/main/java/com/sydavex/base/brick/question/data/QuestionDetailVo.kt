package com.sydavex.base.brick.question.data

import com.google.gson.annotations.SerializedName

/**
 * One questionnaire from questionnaire.detail. orderId, cityId and driverId are copied in from the
 * request; questionnaireDetailList is parsed from the questionnaireDetail JSON.
 */
class QuestionDetailVo {
    @SerializedName("questionnaireId")
    var questionnaireId: Long? = null

    @SerializedName("questionnaireName")
    var questionnaireName: String? = null

    @SerializedName("triggerEvent")
    var triggerEvent: String? = null

    @SerializedName("questionnaireShowType")
    var questionnaireShowType: Int? = null

    @SerializedName("questionnaireDetail")
    var questionnaireDetail: String? = null

    @SerializedName("feedbackName")
    var feedbackName: String? = null

    var questionnaireDetailList: List<QuestionIconItemVo>? = null

    /**
     * The option the user picked, null until answered.
     */
    var submitQuestionIconItemVo: QuestionIconItemVo? = null

    var orderId: String? = null

    var cityId: Int = 0

    var driverId: String? = null
}
