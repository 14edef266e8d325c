/*
 * Holds a rating with comment, feedback, user input and status texts for one feedback record,
 * mapped to JSON keys by Gson annotations.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Only rating is nullable and has a default (3), so constructor calls must supply every other
 * field, and all properties stay reassignable.
 */
data class RatingFeedbackModel(
    // rating feedback
    @SerializedName("rating")
    var rating: Int? = 3,
    @SerializedName("comments")
    var comments: String,
    @SerializedName("feedback")
    var feedback: String,
    @SerializedName("userInputInfo")
    var userInputInfo: String,
    @SerializedName("feedbackStatus") var feedbackStatus: Int,
    @SerializedName("feedbackProcessText") var feedbackProcessText: String,
    @SerializedName("feedbackCompletedText") var feedbackCompletedText: String,
    @SerializedName("statusText") var statusText: String
) : Serializable
