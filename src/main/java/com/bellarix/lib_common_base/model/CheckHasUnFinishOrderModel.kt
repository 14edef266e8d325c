/*
 * Holds a JSON payload that Gson fills from the serialized names, describing whether the user has
 * an unfinished order and that order's details. Helper methods then classify the order without
 * changing any field, so they can be called in any order. The status helpers look only at
 * orderStatus. needFeeDetail builds on isOrderToBePaiding and turns it into a 1/0 flag. The
 * ride-share helpers look only at lineOfBusiness and productType, which they turn into enum values
 * through LineOfBusiness.parse and ProductType.parseName before comparing.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import com.sydavex.base.constant.enums.LineOfBusiness
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.constant.enums.ProductType

import java.io.Serializable

/**
 * Status helpers read orderStatus as a number, a null or non-numeric one as 0, except isMatching,
 * which compares the text itself.
 */
class CheckHasUnFinishOrderModel(
    @SerializedName("hasUnFinishOrder")
    val hasUnFinishOrder: Boolean,

    /**
     * 详见 [com.sydavex.base.constant.enums.OrderStatus]
     */
    @SerializedName("orderStatus")
    var orderStatus: String? = "0",
    @SerializedName("orderId")
    var orderId: String,
    @SerializedName("orderUuid")
    var orderUuid: String,
    @SerializedName("phoneNo")
    var phoneNo: String,
    @SerializedName("payTime")
    var payTime: String,
    @SerializedName("epId")
    var epId: String?,
    @SerializedName("orderFrom")
    var orderFrom: Int?,
    @SerializedName("driverId")
    var driverId: Int?,

    @SerializedName("orderSubType")
    var orderSubType: String? = "",

    @SerializedName("driverFid")
    var driverFid: String,

    @SerializedName("licensePlate")
    var licensePlate: String = "",

    @SerializedName("vehicleColor")
    var vehicleColor: String = "", // 车辆颜色名称

    @SerializedName("inProcessOrderTotal")
    val inProcessOrderTotal: Int? = 0,
    @SerializedName("inProcessOrderPayAmountFen")
    val inProcessOrderPayAmountFen: Int? = 0,
    @SerializedName("isAllowCreateOrder")
    val isAllowCreateOrder: Boolean? = false,

    @SerializedName("payStatus")
    val payStatus: Int? = null,
    // 订单预约的出发时间
    @SerializedName("reserveStartTime")
    val reserveStartTime: String? = null,
    @SerializedName("reserveType")
    val reserveType: String? = null,
    @SerializedName("reserveTime")
    val reserveTime: String? = null,
    @SerializedName("lastAddressName")
    val lastAddressName: String? = null,

    @SerializedName("isMultiCategory")
    val isMultiCategory: Boolean? = null,

    /**
     * LineOfBusiness 业务线
     */
    @SerializedName("lineOfBusiness")
    val lineOfBusiness: String? = null,
    /**
     * TypeOfBusiness 业务模式
     */
    @SerializedName("typeOfBusiness")
    val typeOfBusiness: String? = null,
    /**
     * OrderChannel 下单渠道
     */
    @SerializedName("orderChannel")
    val orderChannel: String? = null,
    /**
     * ProductType 产品分类
     */
    @SerializedName("productType")
    val productType: String? = null,
    @SerializedName("passengerNum")
    val passengerNum: String? = null,

    /**
     * 拼车信息
     */
    @SerializedName("carpoolInfo")
    val carpoolInfo: CarpoolInfo? = null,

    /**
     * 是否是代理商订单
     */
    @SerializedName("isAgencyOrder")
    val isAgencyOrder: Boolean? = null,

    @SerializedName("requestBasicNo")
    val requestBasicNo: String? = null,

    @SerializedName("fulfillmentPlatform")
    val fulfillmentPlatform: String? = null,

    @SerializedName("waitingPickUpPageStyleType")
    val waitingPickUpPageStyleType: String? = null

) : Serializable {

    // 是否需要fee_detail接口
    fun needFeeDetail(): Int {
        // Turns the pending-payment check into an Int flag: orderStatus "13" gives 1, while null,
        // "abc" or any other number gives 0.
        return if (isOrderToBePaiding()) 1 else 0
    }

    // 是否是待支付状态
    fun isOrderToBePaiding(): Boolean {
        // Status 13 means pending payment.
        return (orderStatus?.toIntOrNull() ?: 0) == 13
    }

    /**
     * 当前订单是否匹配中
     */
    fun isMatching(): Boolean = hasUnFinishOrder && orderStatus == "0"

    /**
     * 当前订单是否服务中
     */
    fun isServerIng(): Boolean {
        // A null or non-numeric status is read as 0.
        return (orderStatus?.toIntOrNull() ?: 0) in listOf(
            OrderStatus.ON_GOING.value,
            OrderStatus.ON_GOING_RIDE_SHARE.value,
            OrderStatus.LOADING.value,
            OrderStatus.ORDER_LOADED.value
        )
    }

    /**
     * 当前订单是否已完成
     */
    fun isCompleted(): Boolean {
        // The list holds one element, so this is a plain equality test of the numeric status
        // against COMPLETED.value.
        return (orderStatus?.toIntOrNull() ?: 0) in listOf(OrderStatus.COMPLETED.value)
    }

    fun isRideShareCarpoolOrder(): Boolean {
        // True only when both fields are present and parse to RIDE_SHARING and CARPOOL_EXPRESS; a
        // null field skips parsing and makes its side of the && false.
        return lineOfBusiness?.let { LineOfBusiness.parse(it) } == LineOfBusiness.RIDE_SHARING &&
                productType?.let { ProductType.parseName(it) } == ProductType.CARPOOL_EXPRESS
    }

    fun isInstantRideShareOrder(): Boolean {
        // On the exclusive ride-sharing line, three express products qualify, and each check below
        // parses productType again.
        if (lineOfBusiness?.let { LineOfBusiness.parse(it) } == LineOfBusiness.RIDE_SHARING_EXCLUSIVE) {
            if (productType?.let { ProductType.parseName(it) } == ProductType.STANDARD_EXPRESS) {
                return true
            }
            if (productType?.let { ProductType.parseName(it) } == ProductType.SPECIAL_EXPRESS) {
                return true
            }
            if (productType?.let { ProductType.parseName(it) } == ProductType.BUDGET_EXPRESS) {
                return true
            }
        }
        // On the plain ride-sharing line only EXCLUSIVE_EXPRESS counts. A RIDE_SHARING order with
        // CARPOOL_EXPRESS, which isRideShareCarpoolOrder accepts, therefore returns false here.
        if (lineOfBusiness?.let { LineOfBusiness.parse(it) } == LineOfBusiness.RIDE_SHARING) {
            if (productType?.let { ProductType.parseName(it) } == ProductType.EXCLUSIVE_EXPRESS) {
                return true
            }
        }
        // Every other pairing ends here, including one where lineOfBusiness or productType is
        // null.
        return false
    }

    /**
     * requestBasicNo 是否不为空
     */
    fun isRequestBasicNo(): Boolean {
        // Null and "" both give false; a whitespace-only value such as " " still counts as
        // present.
        return !requestBasicNo.isNullOrEmpty()
    }
}
