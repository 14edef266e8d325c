/*
 * Serializable wrapper that Gson fills with the duty flag.
 */
package com.bellarix.lib_common_base.http.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class WorkStatus : Serializable{
    /**
     * The JSON key dutyStatus maps to an Int here, not a Boolean, and it stays 0 if absent.
     */
    @SerializedName("dutyStatus")
    var isOnDuty: Int = 0
}
