/*
 * Holds whether an A/B test was hit, its group type, and a nullable rule list defaulting empty.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EtaOptimizeModel(
    //1=对照组;2=实验组
    @SerializedName("hitAbTestType") val hitAbTestType: Int,
    @SerializedName("isHitAbTest") val isHitAbTest: Boolean,
    @SerializedName("rules") val rules: MutableList<Rule>? = mutableListOf()
) : Serializable
