/*
 * Turns coupon strings into display text. It scales a discount rate down by ten and truncates an
 * amount after dividing it by 100. It also labels an end date relative to the current day.
 */
package com.bellarix.user.view.coupon

import com.ellenia.wp.aerial.Aerial
import com.sydavex.util.trimTrailingZeros
import com.bellarix.llandroidutilcode.util.StringUtils
import com.bellarix.llandroidutilcode.util.TimeUtils
import java.math.BigDecimal

object FormatUtils {

    /**
     * 优惠券折扣
     * 75改为7.5
     */
    fun forDiscountRate(rate: String?): String {
       return if (StringUtils.isEmpty(rate)) {
            ""
        } else {
            // Example: "75" becomes 7.5 and then "7.5"; a non-numeric rate makes the BigDecimal
            // constructor throw NumberFormatException.
            BigDecimal(rate!!).divide(BigDecimal(10.0)).toDouble().toString().trimTrailingZeros()
        }
    }


    /**
     * 优惠券满减，分转元，舍去小数取整
     */
    fun formatMoney(m: String?): String {
        return if (StringUtils.isEmpty(m)) {
            ""
        } else {
            val f = m?.toDouble() ?: 0.0
            (f / 100).toInt().toString()
        }
    }

    /**
     * 优惠券结束标签文案
     */
    fun formatTime(statrTime: String?,endTime: String): String {
        // statrTime is only checked for emptiness; the label itself is built from endTime alone.
        if (StringUtils.isEmpty(statrTime)) {
            return ""
        }

        if (StringUtils.isEmpty(endTime)) {
            return ""
        }

        // 按日历日期比较结束日期是否为今天
        return if (TimeUtils.millis2String(TimeUtils.string2Millis(endTime), "yyyy-MM-dd") ==
                TimeUtils.millis2String(Aerial.currentTime(), "yyyy-MM-dd")) {
            "今天23:59到期"
        } else {
            "${TimeUtils.millis2String(TimeUtils.string2Millis(endTime), "yyyy.MM.dd")}过期"
        }
    }
}
