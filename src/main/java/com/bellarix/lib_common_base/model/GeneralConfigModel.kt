/*
 * Holds a flat set of remote configuration values that Gson fills from JSON, each property bound
 * to its key through @SerializedName. Because the annotation fixes the key, a property can be
 * renamed in Kotlin without changing what it reads; changing the annotation string changes which
 * JSON key is read. Every property is nullable, so each reader has to handle null for its own
 * value. Several values that stand for times or counts, such as the seconds in
 * dispatchFeeAgreeTimeoutSecond or multiCategoryReplyPagePopupDurationSecond, are typed String and
 * must be parsed by whoever uses them.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Not every parameter has a default, so the class has no no-argument constructor. When Gson builds
 * an instance reflectively without one, it skips the constructor, and defaults such as
 * fastPopupPickupTime = 5 or userOrderSubstituteCallSwitch = false apply only when Kotlin code
 * calls the constructor. A key missing from the JSON then leaves that property null. Serializable
 * works because every property type here is a String, Int, Long or Boolean. No serialVersionUID is
 * declared, so adding, removing or retyping a property changes the computed one, and data
 * serialized before the change can no longer be read back.
 */
data class GeneralConfigModel(
        /**
         * 调整气泡展示最小时间间隔
         */
        @SerializedName("adjust_pop_time")
        val adjustPopTime: String?,
        /**
         * 经停点状态维持时间
         */
        @SerializedName("passing_position_wait_time")
        val passingPositionWaitTime: Int?,
        /**
         * 引导加价气泡展示间隔时长
         */
        @SerializedName("add_category_wait_time")
        val addCategoryWaitTime: String?,
        /**
         * 高速费估价提醒配置
         */
        @SerializedName("toll_fee_evaluate_remind")
        val tollFeeEvaluateRemind: String?,
        /**
         * 上车时高速费提醒
         */
        @SerializedName("toll_fee_pick_up_remind")
        val tollFeePickUpRemind: String?,
        /**
         * 行程结束时高速费提醒
         */
        @SerializedName("toll_fee_end_remind")
        val tollFeeEndRemind: String?,
        /**
         * 引导加价价格轮询时长(秒)
         */
        @SerializedName("add_category_price_polling_s")
        val addCategoryPricePollingS: Long?,
        /**
         * 特快候乘时间，默认5
         */
        @SerializedName("fast_popup_pickup_time")
        val fastPopupPickupTime: Int? = 5,
        /**
         * 特快浮动价非高峰起始时间，默认5
         */
        @SerializedName("fast_floating_off_peak_start_pickup_time")
        val fastFloatingOffPeakStartPickupTime: Int? = 5,
        /**
         * 特快浮动价非高峰结束时间，默认10
         */
        @SerializedName("fast_floating_off_peak_end_pickup_time")
        val fastFloatingOffPeakEndPickupTime: Int? = 10,
        /**
         * 特快浮动价高峰候乘时间，默认10
         */
        @SerializedName("fast_floating_peak_pickup_time")
        val fastFloatingPeakPickupTime: Int? = 10,

        /***
         * 拼车配置-字段
         */
        @SerializedName("ride_sharing_gap_time")
        val rideSharingGapTime: Long?,
        @SerializedName("ride_sharing_min_reserve_time")
        val rideSharingMinReserveTime: Long?,
        @SerializedName("ride_sharing_max_reserve_time")
        val rideSharingMaxReserveTime: Long?,
        @SerializedName("ride_sharing_allow_create_order_gap_time")
        val rideSharingAllowCreateOrderGapTime: Long?,
        @SerializedName("ride_sharing_time_period")
        val rideSharingTimePeriod: Long?,
        @SerializedName("ride_sharing_default_checked_time")
        val rideSharingDefaultCheckedTime: Long?,


        @SerializedName("undertake_toll_fee_tab")
        val undertakeTollFeeTab: String?,
        @SerializedName("change_undertake_toll_fee_title")
        val changeUndertakeTollFeeTitle: String?,
        @SerializedName("change_undertake_toll_fee_subtitle")
        val changeUndertakeTollFeeSubtitle: String?,

        /***
         * 订单代叫开关，默认关闭
         */
        @SerializedName("user_order_substitute_call_switch")
        val userOrderSubstituteCallSwitch: Boolean? = false,
        /**
         * 无高速评价跳转文案
         */
        @SerializedName("no_toll_appraise_change_entrance_text")
        val noTollAppraiseChangeEntranceText: String?,
        /**
         * 评价文案
         */
        @SerializedName("appraiseDiscountText")
        val appraiseDiscountText: String?,
        @SerializedName("multi_category_reply_page_popup_url")
        val multiCategoryReplyPagePopupUrl: String?,
        @SerializedName("multi_category_reply_page_popup_duration_second")
        val multiCategoryReplyPagePopupDurationSecond: String?,
        @SerializedName("multi_category_reply_page_main_title")
        val multiCategoryReplyPageMainTitle: String?,
        @SerializedName("appraise_guide_multi_category_img")
        val appraiseGuideMultiCategoryImg: String?,
        /**
         * 总距离校验配置
         */
        @SerializedName("total_distance_check_config")
        val totalDistanceCheckConfig: String?,
        /**
         * 估价接乘距离展示配置
         */
        @SerializedName("price_calculation_meeting_distance_config")
        val priceCalculationMeetingDistanceConfig: String?,
        /**
         * 未登录时输入目的地以后的文案
         */
        @SerializedName("unlogin_price_calculation_destination_input")
        val unLoginPriceCalculationDestinationInput: String?,
        /**
         * 未登录时估价按钮文案
         */
        @SerializedName("unlogin_price_calculation_button")
        val unLoginPriceCalculationButton: String?,
        /**
         * 在无登录页面的评价文案
         */
        @SerializedName("no_login_appraise_discount_text")
        val noLoginAppraiseDiscountText: String?,

        @SerializedName("user_im_pop")
        val userImPop: String?,

        /// 固定价格的文案配置
        @SerializedName("fixed_price_text_config")
        val fixedPriceConfigList: String? = null,

        /**
         * 订单详情拼车轮询时间
         */
        @SerializedName("orderdetail_carpool_polling_time")
        val orderDetailCarpoolPollingTime: Int?,

        /***
         * 无支付时拼车响应页弹窗副标题
         */
        @SerializedName("no_payment_hitch_response_page_pop_subtitle")
        val noPaymentHitchResponsePagePopSubtitle: String? = null,

        /***
         * 支付时拼车响应页弹窗副标题
         */
        @SerializedName("payment_hitch_response_page_pop_subtitle")
        val paymentHitchResponsePagePopSubtitle: String? = null,

        /***
         * 拼车响应页面，接乘时间阈值
         */
        @SerializedName("hitch_response_page_pickup_time_threshold")
        val hitchResponsePagePickupTimeThreshold: String? = null,

        /***
         * 拼车响应页面，高铁引导副标题
         */
        @SerializedName("hitch_response_page_guide_express_train_subtitle")
        val hitchResponsePageGuideExpressTrainSubtitle: String? = null,

        /**
         * 拼车估价高铁引导标题
         */
        @SerializedName("hitch_valuation_with_express_train_heading")
        val hitchValuationWithExpressTrainHeading: String? = null,

        /**
         * 拼车估价高铁引导子标题
         */
        @SerializedName("hitch_valuation_with_express_train_subtitle")
        val hitchValuationWithExpressTrainSubtitle: String? = null,

        /**
         * 调度费同意有效期（秒）
         */
        @SerializedName("dispatch_fee_agree_timeout_second")
        val dispatchFeeAgreeTimeoutSecond: String? = null,

        /**
         * 调控是否显示价格为1位小数
         */
        @SerializedName("price_one_decimal_enable")
        val priceOneDecimalEnable: Int? = null,

        /**
         * 未登录估价延迟时间
         */
        @SerializedName("unlogin_estimate_delay_time")
        val unloginEstimateDelayTime: Int? = null,

        /**
         *实时价格轮询时间
         */
        @SerializedName("realtime_price_polling_time")
        val realtimePricePollingTime: Int? = null,

        /**
         * 锁单动画时长（秒）
         */
        @SerializedName("lock_order_animation_time_second")
        val lockOrderAnimationTimeSecond: Int? = null,

        /**
         * 三方联系客服配置
         */
        @SerializedName("thirdContactUsApp")
        val thirdContactUsApp: String? = null,
) : Serializable
