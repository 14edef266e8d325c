/*
 * A Gson-mapped, serializable senior-mode flag whose integer field defaults to 0.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 开通敬老
 */
data class OpenSeniorModel(
    @SerializedName("isOpenSeniorMode")
    var isOpenSeniorMode: Int = 0
) : Serializable {
    /**
     * Only the value 1 counts as open; 0 or any other number means closed.
     */
    fun isOpen(): Boolean = isOpenSeniorMode == 1
}
