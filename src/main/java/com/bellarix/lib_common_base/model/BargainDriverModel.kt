/*
 * Serializable, Gson-mapped wrapper around a nullable list of DriverConsultVOList entries.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BargainDriverModel(
    @SerializedName("driverConsultVOList")
    val driverConsultVOList: List<DriverConsultVOList>?
):Serializable{
    /**
     * A null list prints as null, not as an empty list.
     */
    override fun toString(): String {
        return "BargainDriverModel(driverConsultVOList=$driverConsultVOList)"
    }
}
