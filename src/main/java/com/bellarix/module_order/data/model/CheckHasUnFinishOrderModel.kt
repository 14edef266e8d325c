/*
 * Holds the Gson-mapped reply about a user's unfinished order and derives its state from the
 * orderStatus string. Most status checks parse that string to an Int, treating null or non-numeric
 * text as 0, then compare it with a fixed code or with values from the base-constants OrderStatus
 * enum. isMatching instead compares the raw string with "0" and also needs hasUnFinishOrder.
 * needFeeDetail builds on isOrderToBePaiding. The carpool check maps lineOfBusiness and
 * productType through their enums' fromValue.
 */
package com.bellarix.module_order.data.model

import com.google.gson.annotations.SerializedName
import com.sydavex.base.constant.enums.LineOfBusiness
import com.sydavex.base.constant.enums.ProductType
import com.bellarix.lib_common_base.model.CarpoolInfo
import com.bellarix.module_order.view.orderDetail.OrderDetailRepository
import java.io.Serializable

/**
 * Kotlin callers get these defaults, but not every parameter has one, so there is no no-arg
 * constructor. Gson then creates instances without calling this constructor, and fields missing
 * from the JSON stay null, 0 or false instead of these defaults, even where the type is non-null.
 */
class CheckHasUnFinishOrderModel(
    @SerializedName("hasUnFinishOrder") val hasUnFinishOrder: Boolean,
    //订单状态
    @SerializedName("orderStatus") var orderStatus: String? = "0",
    //订单号
    @SerializedName("orderId") var orderId: String,
    @SerializedName("orderUuid") var orderUuid: String,
    //用户手机号
    @SerializedName("phoneNo") var phoneNo: String,
    @SerializedName("payTime") var payTime: String,
    //企业Id
    @SerializedName("epId") var epId: String?,
    //下单人类型
    @SerializedName("orderFrom") var orderFrom: Int?,
    @SerializedName("driverId") var driverId: Int?,
    //订单子类型
    @SerializedName("orderSubType") var orderSubType: String? = "",
    @SerializedName("driverFid") var driverFid: String,
    //车牌号
    @SerializedName("licensePlate") var licensePlate: String = "",
    //车辆颜色
    @SerializedName("vehicleColor") var vehicleColor: String = "",
    @SerializedName("inProcessOrderTotal") val inProcessOrderTotal: Int? = 0,
    @SerializedName("inProcessOrderPayAmountFen") val inProcessOrderPayAmountFen: Int? = 0,
    //	是否允许创建新订单
    @SerializedName("isAllowCreateOrder") val isAllowCreateOrder: Boolean? = false,
    @SerializedName("payStatus") val payStatus: Int? = null,
    //预约开始时间
    @SerializedName("reserveStartTime") val reserveStartTime: String? = null,
    // 预约类型
    @SerializedName("reserveType") val reserveType: String? = null,
    // 	预约时间
    @SerializedName("reserveTime") val reserveTime: String? = null,
    //	最后一个地点
    @SerializedName("lastAddressName") val lastAddressName: String? = null,
    //是否多品类
    @SerializedName("isMultiCategory") val isMultiCategory: Boolean? = null,
    //业务线
    @SerializedName("lineOfBusiness") val lineOfBusiness: String? = null,
    //业务线类型
    @SerializedName("typeOfBusiness") val typeOfBusiness: String? = null,
    //订单渠道
    @SerializedName("orderChannel") val orderChannel: String? = null,
    //出行产品类型
    @SerializedName("productType") val productType: String? = null,
    //乘车人数
    @SerializedName("passengerNum") val passengerNum: String? = null,
    // 拼车信息
    @SerializedName("carpoolInfo") val carpoolInfo: CarpoolInfo? = null,
    @SerializedName("isAgencyOrder") val isAgencyOrder: Boolean? = null,
) : Serializable {
    // An Int flag rather than a Boolean: 1 when the status parses to 13, otherwise 0.
    fun needFeeDetail() = if (isOrderToBePaiding()) 1 else 0
    // Example: "13" gives true, while null or "abc" becomes 0 and gives false.
    fun isOrderToBePaiding() = (orderStatus?.toIntOrNull() ?: 0) == 13 // 待支付订单
    // Compares raw text, so "00" or null is not matching, though the other checks read null as 0;
    // hasUnFinishOrder must also be true.
    fun isMatching() = hasUnFinishOrder and (orderStatus == "0")//等待接单
    // The full name reaches the base-constants OrderStatus, not the same-named enum in this
    // package. An unparsable status becomes 0 and matches only if one of these values is 0.
    fun isServerIng() = (orderStatus?.toIntOrNull() ?: 0) in listOf(
        com.sydavex.base.constant.enums.OrderStatus.ON_GOING.value,
        com.sydavex.base.constant.enums.OrderStatus.ON_GOING_RIDE_SHARE.value,
        com.sydavex.base.constant.enums.OrderStatus.LOADING.value,
        com.sydavex.base.constant.enums.OrderStatus.ORDER_LOADED.value
    )
    // The list holds one value, so this is an equality check against COMPLETED.
    fun isCompleted() = (orderStatus?.toIntOrNull() ?: 0) in listOf(com.sydavex.base.constant.enums.OrderStatus.COMPLETED.value)
    // A null field gives null through let, which fails the comparison, so both fields must be
    // present and map to RIDE_SHARING and CARPOOL_EXPRESS.
    fun isRideShareCarpoolOrder(): Boolean = this.lineOfBusiness?.let { LineOfBusiness.fromValue(it) } == LineOfBusiness.RIDE_SHARING && this.productType?.let { ProductType.fromValue(it) } == ProductType.CARPOOL_EXPRESS
}
