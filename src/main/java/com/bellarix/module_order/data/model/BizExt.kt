/*
 * Gson model with untyped cost and rating fields, both defaulting to Any().
 */
package com.bellarix.module_order.data.model

import com.google.gson.annotations.SerializedName

data class BizExt(
    @SerializedName("cost")
    val cost: Any = Any(),
    @SerializedName("rating")
    val rating: Any = Any()
)
