/*
 * Holds one order's list-display data as a mutable Serializable value object whose fields start at
 * empty, zero, false or null defaults. The classification methods parse the string fields
 * lineOfBusiness and productType through the LineOfBusiness and ProductType enum helpers, and
 * isInstantRideShareOrder ORs the four specific checks together. getStatusText turns the integer
 * orderStatus into a fixed Chinese label. isRideShareOrder routes the integer orderFrom through
 * OrderFrom.
 */
package com.bellarix.lib_common_base.model

import com.sydavex.base.constant.enums.LineOfBusiness
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.ProductType
import java.io.Serializable

/**
 * Because the class implements java.io.Serializable, every field type must also be serializable
 * when the object is written, including the AddressDetails and PassingAddrInfo lists.
 */
class OrderItemVO : Serializable{


    /**
     * 订单id
     */
    var orderId: String = ""

    var orderUuid: String = ""

    /**
     * 订单时间
     */
    var orderDateTime: String = ""

    /**
     * 订单创建时间
     */
    var orderCreateTime: String = ""

    /**
     * 订单展示状态
     */
    var orderDisplayStatus: String = ""

    /**
     * 支付状态
     */
    var payStatus: String = ""

    /**
     * 订单状态
     */
    var orderStatus: Int? = 0

    /**
     * 乘车人用户名
     */
    var passengerName: String = ""

    /**
     * 乘车人手机号
     */
    var passengerPhoneNo: String = ""

    var epId: String = ""

    /**
     * 订单分类title
     */
    var categoryTitle: String? = ""

    var orderTimeText: String? = ""

    /**
     * 是否是多品类订单
     */
    var isMultiCategory: Boolean? = false

    /**
     * 分类icon
     */
    var categoryIcon: String? = null

    /**
     * 分类
     */
    var categoryText: String? = null

    /**
     * 产品类型名称
     */
    var productTypeName: String = ""

    /**
     * 业务线名称
     */
    var lineOfBusinessName: String = ""

    /**
     * 起始地址信息
     */
    var addressDetails: List<AddressDetails>? = null

    /**
     * 经停信息
     */
    var passingAddrInfo: List<PassingAddrInfo>? = null

    /**
     * 用车类型
     */
    var typeOfBusiness: String? = null

    /**
     * 标签列表
     */
    var tagList: List<String>? = null

    /**
     * 是否为经停订单
     */
    var passingPositionOrder: Boolean? = false

    /**
     * 工单展示状态
     */
    var ticketDisplayStatus: Int? = 0

    /**
     * 预约单类型
     */
    var reserveType: String? = null
        /**
         * The private setter lets outside code read reserveType, reserveTime and reserveStartTime
         * but not assign them, and nothing in this class assigns them either.
         */
        private set

    var reserveTime: String? = null
        private set

    var reserveStartTime: String? = null
        private set

    /**
     * 订单渠道
     */
    var orderChannel: String? = null

    /**
     * 当前订单选中的产品
     */
    var productType: String? = null

    /**
     * 订单业务线
     */
    var lineOfBusiness: String? = null

    var requestBasicNo: String? = null

    /**
     * 订单项icon
     * */
    var categoryIconType: Int? = null
    /**
     * 订单来源
     * */
    var orderFrom: Int = 0

    /**
     * 等待接驾页面样式类型
     */
    var waitingPickUpPageStyleType: String? = null

    /**
     * If either string field is null, the safe call yields null, which never equals an enum
     * constant, so the result is false. This check uses RIDE_SHARING, while the other three
     * instant checks use RIDE_SHARING_EXCLUSIVE.
     */
    fun isXLExclusiveOrder(): Boolean {
        return lineOfBusiness?.let { LineOfBusiness.parse(it) } ==  LineOfBusiness.RIDE_SHARING && productType?.let { ProductType.parseName(it) } == ProductType.EXCLUSIVE_EXPRESS
    }

    /**
     * This is true only for RIDE_SHARING_EXCLUSIVE with STANDARD_EXPRESS. The budget and special
     * variants below differ only in the product constant.
     */
    fun isInstantStandardExpressOrder(): Boolean {
        return lineOfBusiness?.let { LineOfBusiness.parse(it) } == LineOfBusiness.RIDE_SHARING_EXCLUSIVE && productType?.let { ProductType.parseName(it) } == ProductType.STANDARD_EXPRESS
    }

    fun isInstantBudgetExpressOrder(): Boolean {
        return lineOfBusiness?.let { LineOfBusiness.parse(it) } == LineOfBusiness.RIDE_SHARING_EXCLUSIVE && productType?.let { ProductType.parseName(it) } == ProductType.BUDGET_EXPRESS
    }

    fun isInstantSpecialExpressOrder(): Boolean {
        return lineOfBusiness?.let { LineOfBusiness.parse(it) } == LineOfBusiness.RIDE_SHARING_EXCLUSIVE && productType?.let { ProductType.parseName(it) } == ProductType.SPECIAL_EXPRESS
    }

    /**
     * This is true if any one of the four checks holds. For example, lineOfBusiness parsing to
     * RIDE_SHARING_EXCLUSIVE with productType parsing to BUDGET_EXPRESS gives true.
     */
    fun isInstantRideShareOrder(): Boolean {
        return isXLExclusiveOrder() || isInstantBudgetExpressOrder() || isInstantSpecialExpressOrder() || isInstantStandardExpressOrder()
    }

    /**
     * Listed codes map to labels: 0, 1, 7, 10, 15 and 20 are in progress, 13 is awaiting payment,
     * 3 to 5 are cancelled and 2 is completed. A null orderStatus or an unlisted code such as 6
     * matches no branch and returns an empty string.
     */
    fun getStatusText(): String {
        var strTxt = "";
        when (orderStatus) {
            0, 1, 15, 7, 10, 20 -> strTxt = "进行中"
            13 -> strTxt = "待支付"
            3, 4, 5 -> strTxt = "已取消"
            2 -> strTxt = "已完成"
        }
        return strTxt;
    }

    /**
     * Any non-blank passenger phone counts, so the default empty string gives false.
     */
    fun isCallAgentOrder() = !passengerPhoneNo.isNullOrBlank()

    /**
     * The check reads only orderFrom, which defaults to 0 when never set.
     */
    fun isRideShareOrder(): Boolean {
        return OrderFrom.isRideShareOrder(OrderFrom.fromType(orderFrom))
    }


}
