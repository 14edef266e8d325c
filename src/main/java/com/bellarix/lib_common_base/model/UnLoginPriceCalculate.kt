/*
 * Pairs a nullable banner title with a nullable price tag title.
 */
package com.bellarix.lib_common_base.model

import java.io.Serializable

data class UnLoginPriceCalculate(val bannerTitle: String?, val priceTagTitle: String?) : Serializable
