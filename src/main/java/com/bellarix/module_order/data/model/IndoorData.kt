/*
 * Holds indoor location fields parsed by Gson. Each field is typed Any with a fresh Any() default,
 * so callers must check its runtime type before using it.
 */
package com.bellarix.module_order.data.model

import com.google.gson.annotations.SerializedName

data class IndoorData(
        @SerializedName("cmsid")
        val cmsid: Any = Any(),
        @SerializedName("cpid")
        val cpid: Any = Any(),
        @SerializedName("floor")
        val floor: Any = Any(),
        @SerializedName("truefloor")
        val truefloor: Any = Any()
)
