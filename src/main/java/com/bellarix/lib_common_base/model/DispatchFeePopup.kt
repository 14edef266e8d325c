package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DispatchFeePopup(
        @SerializedName("group")
        val group: String? = "",
        @SerializedName("_hit")
        val hit: String? = "",
) : Serializable {

    // True when the user was hit and placed in the "test" group
    fun testGroup():Boolean{
        // Both must match exactly and case-sensitively; null or the empty defaults give false.
        return "1" == hit && "test" == group
    }


}
