/*
 * Holds one price estimate as the server sends it: Gson fills each field from the JSON key named
 * in its SerializedName, and the class implements java.io.Serializable. Estimates can nest, since
 * subPriceList holds further MCPriceInfo objects, with subPriceCalcId naming the chosen one.
 * Derived flags are worked out from the raw fields on every read: type gives fixed versus
 * real-time, displayType picks one of three layouts, and orderSubType with orderFrom decides the
 * bid-order check. orderSubType is the only var field, so a later assignment to it changes what
 * isUserBidOrder returns.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderSubType
import java.io.Serializable

/**
 * 预估价
 *
 * @param orderSubType
 *  区分当前的订单子类型
 */
data class MCPriceInfo(
    /**
     * 订单来源
     */
    @SerializedName("orderFrom")
    val orderFrom: String?,
    @SerializedName("orderSubType")
    var orderSubType: String?,
    @SerializedName("sort")
    val sort: Int?,
    @SerializedName("icon")
    val icon: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("introduce")
    val introduce: String?,
    @SerializedName("totalFeeNoCoupon")
    val totalFeeNoCoupon: Long?,
    @SerializedName("totalFeeNoCouponWithServiceFee")
    val totalFeeNoCouponWithServiceFee: Long?,
    @SerializedName("realPayFee")
    val realPayFee: Long?,
    /**
     * 一口价的费用
     */
    @SerializedName("onePriceFee")
    val onePriceFee: Long?,

    @SerializedName("feeItemList")
    val feeItemList: List<MCFeeItem>?,
    @SerializedName("optionalFeeItemList")
    val optionalFeeItemList: List<MCOptionFeeItem>?,
    @SerializedName("couponInfo")
    val couponInfo: MCCouponInfo?,
    @SerializedName("priceExtensionInfo")
    val priceExtensionInfo: MCPriceExtensionInfo?,
    @SerializedName("estimatedBoardingTime")
    val estimatedBoardingTime: Int?,
    @SerializedName("estimatedBoardingMsg")
    val estimatedBoardingMsg: String?,
    @SerializedName("priceCalcEta")
    val priceCalcEta: String?,
    @SerializedName("dynamicDiscountAmount")
    val dynamicDiscountAmount: Int?,
    @SerializedName("tagTitle")
    val tagTitle: String?,
    @SerializedName("tagTitleColor")
    val tagTitleColor: String?,
    /**
     * 品类文案
     */
    @SerializedName("categoryBannerMsg")
    val categoryBannerMsg: String?,
    /**
     * 加价选择，背景图
     */
    @SerializedName("priceBackgroundImgUrl")
    val priceBackgroundImgUrl: String?,
    /**
     * 拼单限制文案
     */
    @SerializedName("limitPersonTitle")
    val limitPersonTitle: String?,

    /**
     * 品类是否独享
     */
    @SerializedName("isIndependent")
    val isIndependent: Int?,

    /**
     * 禁止拼单的品类
     */
    @SerializedName("noTogetherCategory")
    val noTogetherCategory: List<String>?,

    /**
     * 未登录计价信息
     */
    @SerializedName("unLoginPriceCalculate")
    val unLoginPriceCalculate: UnLoginPriceCalculate?,

    /**
     * 底部按钮文案
     */
    @SerializedName("guideButtonText")
    val guideButtonText: String?,

    /**
     * 含服务费的未用券金额+动态加价金额
     */
    @SerializedName("totalFeeNoCouponWithServiceFeeAddDynamic")
    val totalFeeNoCouponWithServiceFeeAddDynamic: Long?,

    /**
     * 任意门是否可用
     */
    @SerializedName("isCanSelectCategory")
    val isCanSelectCategory: Boolean?,

    /**
     * 任意门不可用的原因
     */
    @SerializedName("categoryNoSelectMsg")
    val categoryNoSelectMsg: String?,

    /**
     * 是否需要显示任意门按钮
     */
    @SerializedName("isNeedGuideButton")
    val isNeedGuideButton: Boolean?,

    /**
     * 品类是否需要加价详情
     */
    @SerializedName("isNeedCategoryFeeDetail")
    val isNeedCategoryFeeDetail: Boolean,

    /**
     * 一口价原始价格
     */
    @SerializedName("onePriceBeforeDiscount")
    val onePriceBeforeDiscount: Int?,

    /**
     * 费用项列表
     */
    @SerializedName("feeItemDetailList")
    val feeItemDetailList: ArrayList<FeeItemDetailListItem>?,

    /**
     * 0 朴素，1 聚合，2 按钮
     */
    @SerializedName("displayType")
    val displayType: Int?,

    /**
     * 预估价类型
     * "real_time" , //非固定价
     * "fixed" //固定价
     */
    @SerializedName("type")
    val type: String?,

    /**
     * 是否需要签署协议
     */
    @SerializedName("isNeedSignProtocol")
    val isNeedSignProtocol: Boolean?,

    /**
     * 下单平台
     */
    @SerializedName("fulfillmentPlatform")
    val fulfillmentPlatform: String?,

    /**
     * 子预估价列表
     */
    @SerializedName("subPriceList")
    val subPriceList: List<MCPriceInfo>?,

    /**
     * 子预估价列表 选中的子预估价id
     */
    @SerializedName("subPriceCalcId")
    val subPriceCalcId: String?,

    /**
     * 当前预估价所属类型
     */
    @SerializedName("vehicleType")
    val vehicleType: String?,

    /**
     * 服务品类单主单产品线代码
     */
    @SerializedName("aggregateCode")
    val aggregateCode: String?,

    /**
     * 费用修正项明细
     */
    @SerializedName("extFeeItemDetailList")
    val extFeeItemDetailList: ArrayList<ExtFeeItemDetailListItem>?,
) : Serializable {

    /**
     * 是否固定价
     */
    val isFixed: Boolean
        get() = type == "fixed"

    /**
     * 非固定价
     */
    val isRealTime: Boolean
        get() = type == "real_time"

    /**
     * 0 朴素，1 聚合，2 按钮
     */
    val isFlattenUI: Boolean get() = displayType == 0
    // displayType 1 selects the aggregation layout; only one of the three layout flags can be true
    // at once, and a null displayType or any value outside 0 to 2 leaves all three false.
    val isAggregationUI: Boolean get() = displayType == 1
    // displayType 2 selects the button layout; for example a value of 2 makes isButtonUI true
    // while isFlattenUI and isAggregationUI stay false.
    val isButtonUI: Boolean get() = displayType == 2

    /**
     * 竞价订单
     */
    val isUserBidOrder: Boolean
        get() {
            // The raw orderSubType string, which may be null, goes straight to
            // OrderSubType.parseName; nothing is cached, so each read of isUserBidOrder parses the
            // current value again.
            val mapiOrderSubType = OrderSubType.parseName(orderSubType)
            // The parsed subtype alone decides the first half of the check; the order source is
            // tested separately on the next line.
            val orderType = OrderSubType.isUserBidOrder(mapiOrderSubType)
            // orderFrom is a string, so it is turned into an Int with toIntOrNull, and a null or
            // non-numeric value such as "abc" reaches OrderFrom.fromType as null. Both tests must
            // pass, and because && short-circuits, orderFrom is only parsed when the subtype test
            // is already true.
            return orderType && OrderFrom.isGeneralOrder(OrderFrom.fromType(orderFrom?.toIntOrNull()))
        }
}
