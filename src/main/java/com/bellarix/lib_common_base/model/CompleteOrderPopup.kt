/*
 * Holds one nullable isHit flag for the completed-order popup, read from the isHit key.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CompleteOrderPopup(
    @SerializedName("isHit")
    var isHit: Boolean?,
) : Serializable
