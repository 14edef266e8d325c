/*
 * Carries an agreement prompt deserialized by Gson and derives display data from its agreement
 * list. Names and links come from one filtered list, so the name at index i pairs with the link at
 * index i; ids and both checks read the whole list, entries lacking a name or link included.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import com.sydavex.base.manager.RideShareManager

import java.io.Serializable

data class AgreementListModel(
    @SerializedName("title")
    val title: String?,
    @SerializedName("modifyContent")
    val modifyContent: String?,
    @SerializedName("agreementList")
    val agreementList: List<AgreementModel>?,
) : Serializable {
    // Only agreements that have both a name and a link can be shown and opened
    private fun getValidAgreements(): List<AgreementModel> {
        return agreementList.orEmpty().filter {
            it.agreementName.isNullOrEmpty().not() && it.agreementLink.isNullOrEmpty().not()
        }
    }

    fun getHighLightText(): List<String> {
        return getValidAgreements().mapNotNull { it.agreementName }
    }

    fun getWebLinks(): List<String> {
        return getValidAgreements().mapNotNull { it.agreementLink }
    }

    fun getAgreementIds(): List<Int> {
        return agreementList.orEmpty().mapNotNull { it.agreementId }
    }

    /**
     * True for any non-empty list, even when no entry has both a name and a link.
     */
    fun hasPendingAgreement(): Boolean {
        return agreementList.isNullOrEmpty().not()
    }

    /** Whether the list holds the ride-share (carpool) agreement. */
    val isContainRideShareAgreement: Boolean
        get() = agreementList.orEmpty().any { it.agreementId == RideShareManager.XL_RIDE_SHARE_AGREEMENT }
}
