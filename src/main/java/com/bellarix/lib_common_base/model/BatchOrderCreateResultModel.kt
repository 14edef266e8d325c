/*
 * Holds a Gson-mapped JSON response for creating orders, with each property bound to its key
 * through @SerializedName. The outer model carries a code and create status, display texts, popup
 * and payment fields, and a list of per-category orders. A nested check describes the user's
 * existing and in-process orders. The only behaviour is the ride-hailing test on each category
 * order.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only the nested CategoryOrderList and TextsModel implement Serializable. This outer model and
 * UserIndexOrderCheck do not, so Java serialization of the whole result fails with
 * NotSerializableException.
 */
data class BatchOrderCreateResultModel(
    @SerializedName("requestBasicNo")
    val requestBasicNo: String?,
    @SerializedName("userIndexOrderCheck")
    val userIndexOrderCheck: UserIndexOrderCheck? = UserIndexOrderCheck(),
    @SerializedName("code")
    val code: Int = 0,
    @SerializedName("createStatus")
    val createStatus: Int?,
    @SerializedName("texts")
    val texts: List<TextsModel>?,
    @SerializedName("ruleH5Url")
    val ruleH5Url: String,
    @SerializedName("popupMsg")
    val popupMsg: String?,
    @SerializedName("buriedPointMsg")
    val buriedPointMsg: String?,
    @SerializedName("popupNum")
    val popupNum: Int?,
    @SerializedName("categoryOrderList")
    val categoryOrderList: List<CategoryOrderList>?,
    @SerializedName("rearPayReason")
    val rearPayReason: String?,
    @SerializedName("needPay")
    val needPay: Boolean? = null
) {

    /**
     * Each entry describes one order created for a category; every field is nullable, so readers
     * must handle absent keys.
     */
    data class CategoryOrderList(
        @SerializedName("orderUuid")
        val orderUuid: String?,
        @SerializedName("orderFrom")
        val orderFrom: Int?,
        @SerializedName("orderSubType")
        val orderSubType: String?,
        @SerializedName("lineOfBusiness")
        val lineOfBusiness: String?,
        @SerializedName("typeOfBusiness")
        val typeOfBusiness: String?,
        @SerializedName("orderChannel")
        val orderChannel: String?,
        @SerializedName("productType")
        val productType: String?,
        @SerializedName("categoryOrderType")
        val categoryOrderType: Int?,
        @SerializedName("vehicleType")
        val vehicleType: String?,
        @SerializedName("fulfillmentPlatform")
        val fulfillmentPlatform: String?
    ) : Serializable {


        /**
         * Does an exact, case-sensitive comparison with "RIDE_HAILING", so a null lineOfBusiness
         * or a differently cased value gives false.
         */
        fun isRideHailing():Boolean{
            return lineOfBusiness == "RIDE_HAILING"
        }


    }


    /**
     * When built in Kotlin without arguments, every property takes its default: no unfinished
     * order, empty id strings, zero counts and amounts, false flags and a null page style type.
     */
    data class UserIndexOrderCheck(
        @SerializedName("hasUnFinishOrder")
        val hasUnFinishOrder: Boolean = false,
        @SerializedName("orderId")
        val orderId: String = "",
        @SerializedName("orderStatus")
        val orderStatus: Int = 0,
        @SerializedName("orderUuid")
        val orderUuid: String = "",
        @SerializedName("orderFrom")
        val orderFrom: Int = 0,
        @SerializedName("epId")
        val epId: String = "",
        @SerializedName("inProcessOrderTotal")
        val inProcessOrderTotal: Int? = 0,
        @SerializedName("inProcessOrderPayAmountFen")
        val inProcessOrderPayAmountFen: Int? = 0,
        @SerializedName("isAllowCreateOrder")
        val isAllowCreateOrder: Boolean? = false,
        @SerializedName("isMultiCategory")
        val isMultiCategory: Boolean? = false,
        @SerializedName("waitingPickUpPageStyleType")
        val waitingPickUpPageStyleType: String? = null
    )

    /**
     * The noticeable flag is a nullable Boolean, so null stays distinct from false.
     */
    data class TextsModel(
        @SerializedName("text")
        val text: String?,
        @SerializedName("noticeable")
        val noticeable: Boolean?

    ) : Serializable

}
