/*
 * Carries a rating, comment texts and blacklist details as a Serializable record whose property
 * names match their JSON keys.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every property is non-null with no default, so constructor calls must pass all of them, and only
 * isBlacklist can change afterwards.
 */
data class RatingComment (
    @SerializedName("comment") val comment: String,
    @SerializedName("rating") val rating: Int,
    @SerializedName("isBlacklist") var isBlacklist: Int,
    @SerializedName("blacklistPoint") val blacklistPoint: Int,
    @SerializedName("blacklistMessage") val blacklistMessage: String,
    @SerializedName("commentsInfo")
    val commentsInfo: String,
    @SerializedName("feedback")
    val feedback: String

): Serializable
