/*
 * Holds a Gson-parsed fixed-price setup: the city ids it covers, a price text, and explanation
 * entries built from styled text segments.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

class FixedPriceConfig {

    /**
     * Every property defaults to null and stays null when the JSON omits its key.
     */
    @SerializedName("cityIds")
    var cityIds: List<Int>? = null
        /**
         * The setter is private, so values arrive only through Gson's reflective field writes, and
         * Kotlin callers can only read them.
         */
        private set

    @SerializedName("fixedPriceText")
    var fixedPriceText: String? = null
        private set

    @SerializedName("priceExplanation")
    var priceExplanation: List<PriceExplanation>? = null
        private set

    /**
     * This class is not a data class, so toString is written out by hand; the nested explanation
     * lists print through their data-class toString.
     */
    override fun toString(): String {
        return "FixedPriceConfig(cityIds=$cityIds, fixedPriceText=$fixedPriceText, priceExplanation=$priceExplanation)"
    }

    /**
     * 定价说明
     */
    data class PriceExplanation(
        @SerializedName("segments")
        val segments: List<PriceExplanationSegment>? = null
    )

    /**
     * 说明片段
     */
    data class PriceExplanationSegment(
        @SerializedName("text")
        val text: String? = null,
        @SerializedName("color")
        val color: String? = null,
        @SerializedName("epColor")
        val epColor: String? = null,
        @SerializedName("alpha")
        val alpha: Float? = null
    )
}
