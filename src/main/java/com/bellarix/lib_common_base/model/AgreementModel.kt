/*
 * One agreement entry as Gson maps it from JSON; every field may be null, so callers filter before
 * use.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AgreementModel(
    @SerializedName("agreementId")
    val agreementId: Int?,
    @SerializedName("agreementName")
    val agreementName: String?,
    @SerializedName("agreementLink")
    val agreementLink: String?,
) : Serializable
