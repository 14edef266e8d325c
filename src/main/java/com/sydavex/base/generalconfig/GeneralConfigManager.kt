/*
 * Holds the most recently supplied general configuration model in a process-wide singleton and
 * exposes typed getters over it, each falling back to a fixed default when no model has been set
 * or a field is missing or unparseable. Callers push a new model through updateConfig and then
 * read values on demand; most getters read the model directly, so they reflect the latest update
 * immediately. Some raw string fields are converted on every read (numbers, embedded JSON for the
 * IM pop-up), while the fixed-price list is parsed once and cached until the next update.
 */
package com.sydavex.base.generalconfig

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.sydavex.base.config.h5Default
import com.sydavex.util.GsonUtil
import com.bellarix.lib_common_base.model.FixedPriceConfig
import com.bellarix.lib_common_base.model.GeneralConfigModel

object GeneralConfigManager {


    /**
     * Null until updateConfig is first called; until then every getter returns its default.
     */
    private var generalConfigModel: GeneralConfigModel? = null
    /**
     * Kept apart from the model so that a later model whose adjustPopTime is null does not erase a
     * previously received value.
     */
    private var adjustPopTime: String? = null
    /**
     * Null means "not yet parsed from the current model"; after parsing it holds a list, possibly
     * empty.
     */
    private var fixedPriceConfig: List<FixedPriceConfig>? = null

    fun updateConfig(model: GeneralConfigModel) {
        generalConfigModel = model
        // Drops the cached parse so the next fixed-price lookup re-reads the new model's list.
        fixedPriceConfig = null
        model.adjustPopTime?.let {
            adjustPopTime = it
        }
    }

    /**
     * Unset falls back to "2000"; a non-numeric value such as "abc" also yields 2000.
     */
    fun adjustPopTime(): Long = (adjustPopTime ?: "2000").toLongOrNull() ?: 2000L

    fun passingPositionWaitTime(): Int = generalConfigModel?.passingPositionWaitTime ?: 3

    /**
     * The model stores this as a string; a missing or non-numeric value gives 30,000.
     */
    fun addCategoryWaitTime(): Long = generalConfigModel?.addCategoryWaitTime?.toLongOrNull() ?: 30 * 1000

    fun tollFeeEvaluateRemind(): String = generalConfigModel?.tollFeeEvaluateRemind
        ?: "行程可能产生高速路桥费，若产生费用需另行支付>"

    fun tollFeePickUpRemind(): String =
        generalConfigModel?.tollFeePickUpRemind ?: "途中若产生高速路桥费，下车前请和司机确认并及时支付"

    fun fastPopupPickupTime(): Int = generalConfigModel?.fastPopupPickupTime ?: 5

    fun fastFloatingOffPeakStartPickupTime(): Int = generalConfigModel?.fastFloatingOffPeakStartPickupTime ?: 5

    fun fastFloatingOffPeakEndPickupTime(): Int = generalConfigModel?.fastFloatingOffPeakEndPickupTime ?: 10

    fun fastFloatingPeakPickupTime(): Int = generalConfigModel?.fastFloatingPeakPickupTime ?: 15

    fun undertakeTollFeeTab(): String = generalConfigModel?.undertakeTollFeeTab ?: ""

    //路径检测配置
    val totalDistanceCheckConfig: String
        get() = generalConfigModel?.totalDistanceCheckConfig ?: "200"

    //路径检测配置
    val priceCalculationMeetingDistanceConfig: String
        get() = generalConfigModel?.priceCalculationMeetingDistanceConfig ?: "600"

    /**
     * Plain let instead of ?.let so that both a null and an empty string fall through to the
     * default text.
     */
    fun noTollAppraiseChangeEntranceText(): String = generalConfigModel?.noTollAppraiseChangeEntranceText.let {
        if(it.isNullOrEmpty()) {
            "高速费承担方式"
        } else {
            it
        }
    }

    fun rideSharingGapTime(): Long = generalConfigModel?.rideSharingGapTime ?: 5 * 60 * 1000

    fun rideSharingMinReserveTime(): Long = generalConfigModel?.rideSharingMinReserveTime ?: 15 * 60 * 1000

    /**
     * The configured value is a day count converted to milliseconds; with the default of 3 this
     * gives 3 × 86,400,000 = 259,200,000.
     */
    fun rideSharingMaxReserveTime(): Long = (generalConfigModel?.rideSharingMaxReserveTime ?: 3) * 24 * 60 * 60 * 1000

    fun rideShareWaitingHighwayTitle(): String = generalConfigModel?.changeUndertakeTollFeeTitle ?: "愿承担高速费"

    fun rideShareWaitingHighwaySubTitle(): String = generalConfigModel?.changeUndertakeTollFeeSubtitle ?: "更愿接单"

    fun rideSharingTimePeriod(): Long =
        generalConfigModel?.rideSharingTimePeriod ?: (15 * 60 * 1000L)

    fun rideSharingDefaultCheckedTime(): Long =
        generalConfigModel?.rideSharingDefaultCheckedTime ?: (20 * 60 * 1000L)

    fun userOrderSubstituteCallSwitch(): Boolean =
        generalConfigModel?.userOrderSubstituteCallSwitch ?: false

    fun appraiseDiscountText(): String =
        generalConfigModel?.appraiseDiscountText ?: "本单限时最高立减%s元"

    fun multiCategoryReplyPagePopupUrl(): String =
        generalConfigModel?.multiCategoryReplyPagePopupUrl
            ?: "https://static.example/image/ed83e71eb2387179b5d2cd06d9363c723a384071.png"

    /**
     * The configured string is treated as milliseconds, but the result is whole seconds. For
     * example, "3000" gives 3, while "500" rounds down to 0 and is replaced by 5. A missing or
     * non-numeric value gives 5000 ms, which is also 5.
     */
    fun multiCategoryReplyPagePopupDuration(): Long = (generalConfigModel?.multiCategoryReplyPagePopupDurationSecond?.toLongOrNull()
        ?: 5000L).let {
        (it / 1000).let { second:Long ->
             if(second > 0L) second else 5L
        }
    }

    fun multiCategoryReplyPageMainTitle(): String =
        generalConfigModel?.multiCategoryReplyPageMainTitle ?: "多种车型呼叫中，请耐心等待"

    fun appraiseGuideMultiCategoryImg(): String =
        generalConfigModel?.appraiseGuideMultiCategoryImg
            ?: "https://static.example/image/c00df872f90f792c805d8d217f30c5400b7fdda3.png"

    fun unLoginEndAddressInput(): String =
        generalConfigModel?.unLoginPriceCalculationDestinationInput ?: "你要去哪儿"


    fun rideSharingAllowCreateOrderGapTime(): Long? {
        // No default here; callers receive null when the model or field is absent.
        return generalConfigModel?.rideSharingAllowCreateOrderGapTime
    }

    fun unloginEstimateDelayTime(): Long {
        return generalConfigModel?.unloginEstimateDelayTime?.toLong() ?: 100
    }

    fun priceOneDecimalEnable(): Boolean {
        // Only the exact value 1 enables one-decimal prices; any other number or null is false.
        return generalConfigModel?.priceOneDecimalEnable?.let{
            it == 1
        } ?: false
    }

    fun unLoginPriceCalculationButtonText(): String =
        generalConfigModel?.unLoginPriceCalculationButton ?: "登录即享低价叫车"

    /**
     * Configured in seconds; 3 gives 3000 ms, while 0, a negative value or an absent value gives
     * 5000 ms.
     */
    fun realtimePricePollingTime(): Long = (generalConfigModel?.realtimePricePollingTime ?: 0).let {
        if(it > 0) {
            it * 1000L
        } else {
            5 * 1000L
        }
    }

    fun noLoginAppraiseDiscountText(): String =
        generalConfigModel?.noLoginAppraiseDiscountText ?: "本单预估最高立减%s元"

    fun addCategoryPricePollingS(): Long =
        generalConfigModel?.addCategoryPricePollingS ?: 130

    /**
     * userImPop is a JSON string parsed anew on each call. A missing "isShow" key, a value that is
     * not a boolean, or malformed JSON all end as false.
     */
    fun userImPopShow(): Boolean {
        try {
            return generalConfigModel?.userImPop?.let {
                GsonUtil.fromJson(it,JsonObject::class.java)
            }?.get("isShow")?.asBoolean ?: false
        }catch (e: Exception) {
            // 解析失败时按不显示处理
        }
        return false

    }

    /**
     * Same parsing as userImPopShow, reading the "title" key, with the default title used both
     * when the key is absent and when parsing throws.
     */
    fun userImPopTitle(): String {
        try {
            return generalConfigModel?.userImPop?.let {
                GsonUtil.fromJson(it,JsonObject::class.java)
            }?.get("title")?.asString ?: "温馨提示"
        }catch (e: Exception) {
            // 解析失败时使用默认标题
        }
        return "温馨提示"
    }

    /**
     * Reads the "text" key the same way; the default appears twice so that a missing key and a
     * parse failure return identical text.
     */
    fun userImPopText(): String {
        try {
            return generalConfigModel?.userImPop?.let {
                GsonUtil.fromJson(it,JsonObject::class.java)
            }?.get("text")?.asString ?: "请在上车后再告知车主您的手机号或手机号后四位"
        }catch (e: Exception) {
            // 解析失败时使用默认文案
        }
        return "请在上车后再告知车主您的手机号或手机号后四位"
    }


    fun lockOrderAnimationTimeSecond(): Int = generalConfigModel?.lockOrderAnimationTimeSecond ?: 15


    /**
     * Tries the model field first, then the shared H5 default, and finally returns an empty
     * string.
     */
    fun thirdContactUsApp(): String =
        generalConfigModel?.thirdContactUsApp ?: h5Default.contactUs ?: ""


    /**
     * 固定价格描述配置
     */
    private fun getFixedPriceTextConfigs(): List<FixedPriceConfig> {
        // Returns early without parsing when the model or its raw list string is absent.
        val configs = generalConfigModel?.fixedPriceConfigList ?: return emptyList()
        return try {
            // Gson needs the anonymous TypeToken to keep the generic List<FixedPriceConfig>
            // element type at runtime.
            GsonUtil.fromJson<List<FixedPriceConfig>>(configs, object : TypeToken<List<FixedPriceConfig>>() {}.type)
        } catch (e: Exception) {
            // Malformed JSON yields an empty list. Because that list is cached as non-null, the
            // parse is not retried until updateConfig runs again.
            emptyList()
        }
    }

    fun getFixedPriceTextByCityId(cityId: Int?): String {
        // Takes the first entry, in list order, whose cityIds contains the given id. No match, or
        // an entry without text, gives the default label.
        return getFixedPriceConfig()?.firstOrNull { it.cityIds?.contains(cityId) == true }?.fixedPriceText ?: "一口价"
    }

    fun getFixedPriceExplanationByCityId(cityId: Int?): List<FixedPriceConfig.PriceExplanation> {
        // Uses the same first-match rule as the text lookup, so both answers come from one entry
        // when its explanation is present.
        return getFixedPriceConfig()?.firstOrNull { it.cityIds?.contains(cityId) == true }?.priceExplanation
            ?: emptyList()
    }

    /**
     * 固定价格描述配置
     */
    private fun getFixedPriceConfig(): List<FixedPriceConfig>? {
        // Parsed only on first use and then reused until updateConfig clears this cache.
        if (fixedPriceConfig == null) {
            // getFixedPriceTextConfigs never returns null, so after this call the cache stays
            // filled until the next update.
            fixedPriceConfig = getFixedPriceTextConfigs()
        }
        return fixedPriceConfig
    }

    /**
     * 订单详情轮询时间
     */
    fun orderDetailCarpoolPollingTime(): Int = generalConfigModel?.orderDetailCarpoolPollingTime ?: 0

    /**
     * 指导页-顺风车车票副标题
     */
    fun getHitchResponsePageGuideExpressTrainSubtitle(): String {
        return generalConfigModel?.hitchResponsePageGuideExpressTrainSubtitle ?: ""
    }

    /**
     * 响应页-不支持支付弹窗副标题
     */
    fun getNoPaymentHitchResponsePagePopSubtitle(): String {
        return generalConfigModel?.noPaymentHitchResponsePagePopSubtitle ?: "原订单若已使用顺风车优惠券、打车金，会退回你的账号"
    }

    /**
     * 响应页上车时间阈值
     */
    fun hitchResponsePagePickupTimeThreshold(): Int {
        // Stored as a string; a non-numeric or missing value gives 10.
        return generalConfigModel?.hitchResponsePagePickupTimeThreshold?.toIntOrNull() ?: 10
    }

    /**
     * 实时估价页-快车标题
     */
    fun hitchValuationWithExpressTrainHeading(): String {
        return generalConfigModel?.hitchValuationWithExpressTrainHeading ?: ""
    }

    /**
     * 实时估价页-快车副标题
     */
    fun hitchValuationWithExpressTrainSubtitle(): String {
        return generalConfigModel?.hitchValuationWithExpressTrainSubtitle ?: ""
    }

    /**
     * 调度费同意超时秒数
     */
    fun dispatchFeeAgreeTimeoutSecond(): String {
        // Returned unparsed as a string, so any numeric conversion is left to the caller.
        return generalConfigModel?.dispatchFeeAgreeTimeoutSecond ?: "3"
    }

}
