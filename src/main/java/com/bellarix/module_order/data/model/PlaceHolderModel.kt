/*
 * Pairs a nullable Int code with a nullable String reason, and has no serialization names.
 */
package com.bellarix.module_order.data.model

data class PlaceHolderModel(
        val code: Int?,
        val reason: String?
)
