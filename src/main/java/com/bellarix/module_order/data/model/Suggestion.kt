/*
 * Holds city and keyword suggestions from Gson, with list elements left untyped as Any.
 */
package com.bellarix.module_order.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and an absent key leaves an
 * empty list.
 */
data class Suggestion(
    @SerializedName("cities")
    val cities: List<Any> = listOf(),
    @SerializedName("keywords")
    val keywords: List<Any> = listOf()
)
