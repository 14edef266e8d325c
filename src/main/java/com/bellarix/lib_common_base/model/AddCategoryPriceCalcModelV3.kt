/*
 * Models a Gson-deserialized price estimate response for several ride categories. Top-level fields
 * describe the trip and the pop-up, A/B and fence flags, and priceInfoList holds one PriceInfo
 * entry per category. PriceInfo turns raw string and int codes into boolean checks: pricing type,
 * display layout, bid-order status and default selection. isSameCategory compares two entries,
 * either by their sub-quotes or by five identity fields. Both classes are Serializable, so
 * instances can be passed whole. priceInfoList and PriceInfo.orderSubType are var, so callers can
 * replace them after parsing.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderSubType
import java.io.Serializable

/**
 * All fields are nullable except isHitMapFence. The firstScreenCategoryCount default of 6 applies
 * when the constructor is called without that argument.
 */
data class AddCategoryPriceCalcModelV3(
    @SerializedName("cityId") val cityId: Int?,
    @SerializedName("priceCalcId") val priceCalcId: String?,

    /**
     * 预估上车courtesy time
     */
    @SerializedName("priceEtaT0") val priceEtaT0: Int?,
    @SerializedName("distanceInfo") val distanceInfo: MCDistanceInfo?,
    @SerializedName("priceInfoList") var priceInfoList: List<PriceInfo>?,
    @SerializedName("isNoOrderUser")
    val isNoOrderUser: Int?,

    /**
     * 是否是新的完单用户
     */
    @SerializedName("isNewCompleteOrderUser")
    val isNewCompleteOrderUser: Boolean?,

    @SerializedName("completeOrderCoupon")
    val completeOrderCoupon: MCCompleteOrderCoupon?,
    @SerializedName("overTimeCoupon")
    val overTimeCoupon: MCOverTimeCoupon?,
    @SerializedName("perceivedTextOfPricing") val perceivedTextOfPricing: String?,
    @SerializedName("meetingDistanceConfig") val meetingDistanceConfig: Int?,

    /**
     * 是否支持多选判断
     */
    @SerializedName("isSupportMultipleCategory")
    val isSupportMultipleCategory: Boolean?,

    @SerializedName("isHitMulCategoryABTest")
    val isHitMulCategoryABTest: Boolean?,

    /**
     * 是否弹出推荐品类弹窗
     */
    @SerializedName("needRequestRecommendCate")
    val needRequestRecommendCate: Int?,

    /**
     * 只有拼车弹窗类型
     * noLight-无可选，noPickLight-可选但没有选中，pickLight-可选且已经选中
     */
    @SerializedName("onlyCarpoolExpressMsg")
    val onlyCarpoolExpressMsg: String?,


    @SerializedName("isHitCarpoolExpressABTest")
    val isHitCarpoolExpressABTest: Boolean?,

    /**
     * 是否命中电子围栏
     */
    @SerializedName("isHitMapFence")val isHitMapFence: Boolean,

    /**
     * 电子围栏气泡文案
     */
    @SerializedName("mapFencePopUpText") val mapFencePopUpText: String?,

    //首屏品类个数，初始化给6
    @SerializedName("firstScreenCategoryCount") val firstScreenCategoryCount: Int? = 6,

    //0-展示预计上车(不区分距离)，1-预计服务时长(区分距离)
    @SerializedName("priceEtaType") val priceEtaType: Int?,

    //是否命中拼车bubble  聚合分单实验
    @SerializedName("isHitAggregationABTest") val isHitAggregationABTest: Boolean?,

    //是否需要签署协议
    @SerializedName("protocolInfo") val protocolInfo: ProtocolInfo?
) : Serializable {
    /**
     * 是否需要自动弹出【推荐品类】弹窗逻辑
     * true-需要弹，false-不需要弹
     */
    fun isNeedPopUpRecommendCate(): Boolean {
        // Only the exact value 1 gives true. Null, 0, 2 or any other number give false, so a
        // missing field means no automatic recommendation pop-up.
        return needRequestRecommendCate != null && needRequestRecommendCate == 1
    }

    // One category's quote. Fee fields are Long values taken as-is from the response. When
    // subPriceList is non-empty, the entry stands for an aggregated group, and isSameCategory then
    // matches by sub-quotes instead of by its own fields.
    data class PriceInfo(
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
        //jl品类预计上车时长
        @SerializedName("estimatedBoardingTime") val estimatedBoardingTime: Int?,
        @SerializedName("estimatedBoardingMsg") val estimatedBoardingMsg: String?,

        @SerializedName("priceCalcEta")
        val priceCalcEta: String?,
        @SerializedName("dynamicDiscountAmount")
        val dynamicDiscountAmount: Int?,
        //拼车判断文案
        @SerializedName("tagTitle") val tagTitle: String?,
        //拼车判断文案颜色
        @SerializedName("tagTitleColor") val tagTitleColor: String?,
        @SerializedName("categoryBannerMsg")
        val categoryBannerMsg: String?,
        @SerializedName("priceBackgroundImgUrl")
        val priceBackgroundImgUrl: String?,
        @SerializedName("limitPersonTitle")
        val limitPersonTitle: String?,
        //0表示 共享协同  1表示 独占
        @SerializedName("isIndependent")
        val isIndependent: Int?,
        @SerializedName("noTogetherCategory")
        val noTogetherCategory: List<String>?,
        @SerializedName("unLoginPriceCalculate")
        val unLoginPriceCalculate: UnLoginPriceCalculate?,
        @SerializedName("guideButtonText")
        val guideButtonText: String?,
        //总费用 + 服务费 + 动态补贴
        @SerializedName("totalFeeNoCouponWithServiceFeeAddDynamic") val totalFeeNoCouponWithServiceFeeAddDynamic: Long?,
        //品类能否选中
        @SerializedName("isCanSelectCategory") val isCanSelectCategory: Boolean?,
        //品类不能选中对应文案
        @SerializedName("categoryNoSelectMsg") val categoryNoSelectMsg: String?,
        //是否需要展示引导按钮
        @SerializedName("isNeedGuideButton") val isNeedGuideButton: Boolean?,
        //当前品类是否需要品类详情费用明细
        @SerializedName("isNeedCategoryFeeDetail") val isNeedCategoryFeeDetail: Boolean,
        //一口价申报前
        @SerializedName("onePriceBeforeDiscount") val onePriceBeforeDiscount: Int?,

        /**
         * 原来的总费用,是品类明细bottomSheet的【首屏】数据源
         *
         * 总费用，可能是 feeVo.totalFee 也可能是 onePriceFee，具体取值参考 ArrayList<ItemFeeDetail>?.getTotalFeeOrOnePrice()
         */
        @SerializedName("feeItemDetailList") val feeItemDetailList: ArrayList<FeeItemDetailListItem>?,

        /**
         * 0:按照平铺逻辑
         * 1:按照聚合逻辑
         * 2:按照按钮逻辑
         */
        @SerializedName("displayType") val displayType: Int?,

        /**
         * fixed:一口价-前端不应该出现申报入口  real_time:实时计价-如果group展示申报入口,如果单子展示申报入口
         */
        @SerializedName("type") val type: String?,

        /**
         * 是否需要签署协议
         */
        @SerializedName("isNeedSignProtocol") val isNeedSignProtocol:  Boolean?,

        //平台显示
        @SerializedName("fulfillmentPlatform") val fulfillmentPlatform: String?,

        //聚合分单子询价列表
        @SerializedName("subPriceList") val subPriceList: List<MCPriceInfo>?,

        //子组合取价ID
        @SerializedName("subPriceCalcId") val subPriceCalcId: String?,

        // 车型(1-不区分车型，2-电车，3-油车)
        @SerializedName("vehicleType") val vehicleType: String?,

        /**
         * 用户维度多付费用
         * value/100 展示解释需要加“约”
         */
        @SerializedName("userExtraFee") val userExtraFee: Long?,

        /**
         * 原来的额外费用,是品类明细bottomSheet的【更多信息】数据源
         */
        @SerializedName("extFeeItemDetailList") val extFeeItemDetailList: ArrayList<ExtFeeItemDetailListItem>?,

    ) : Serializable {
        /**
         * 一口价
         */
        fun isFixed(): Boolean = type == "fixed"

        /**
         * 实时计价
         */
        fun isRealTime(): Boolean = type == "real_time"

        /**
         * 平铺UI
         */
        fun isFlattenUI(): Boolean = displayType != null && displayType == 0

        /**
         * 聚合UI
         */
        fun isAggregationUI(): Boolean = displayType != null && displayType == 1

        /**
         * 按钮UI
         */
        fun isButtonUI(): Boolean = displayType != null && displayType == 2

        // Both conditions must hold. The orderSubType string is parsed by OrderSubType.parseName
        // and checked as a user bid type. The orderFrom string is converted with toIntOrNull, so
        // "12" becomes 12 while "abc" or null become null before OrderFrom.fromType. That result
        // is then checked as a general order.
        fun isUserBidOrder(): Boolean = OrderSubType.isUserBidOrder(OrderSubType.parseName(orderSubType)) && OrderFrom.Companion.isGeneralOrder(OrderFrom.Companion.fromType(orderFrom?.toIntOrNull()))

        /**
         * 拼车品类默认选中
         */

        fun defaultSelected(): Boolean {
            // The safe-call chain yields null if priceExtensionInfo, cateOptionsMap or its
            // defaultSelected value is missing. A null value then fails the comparison below.
            var defaultSelected:String? = priceExtensionInfo?.cateOptionsMap?.defaultSelected
            // Only the exact string "1" counts as selected. Values such as "true", "01" or null
            // return false.
            return defaultSelected == "1"
        }

        /**
         * 当前Price是否相同品类
         */
        fun isSameCategory(info: PriceInfo?): Boolean {
            // Entries with sub-quotes are compared only through the sub-quotes. The other entry's
            // orderFrom, vehicleType and similar fields are not consulted. An empty list falls
            // through to the field comparison below.
            if (!this.subPriceList.isNullOrEmpty()) {
                // 结果取决于最后一个子询价是否能在目标中找到同组
                var isSame = false
                // Each pass overwrites isSame rather than combining results. For example, take
                // sub-quotes A then B, where the target matches A but not B: isSame is true after
                // A and false after B, so the method returns false. A null info, or a null target
                // subPriceList, makes every pass false.
                this.subPriceList.forEach { addMC ->
                    isSame = info?.subPriceList?.any { targetMC ->
                        isSamePricingGroup(addMC, targetMC, false)
                    } ?: false
                }
                // Reached only when this entry has at least one sub-quote. The value comes from
                // the last iteration.
                return isSame
            }
            // Requires equality of all five identity fields, where null equals null. If info is
            // null, every info?.x is null. In that case the result is true only when all five
            // fields of this entry are also null; for example, orderFrom "1" against a null info
            // gives false.
            return this.orderFrom == info?.orderFrom
                    && this.orderSubType == info?.orderSubType
                    && this.isIndependent == info?.isIndependent
                    && this.vehicleType == info?.vehicleType
                    && this.fulfillmentPlatform == info?.fulfillmentPlatform
        }

    }
}
