/*
 * Builds the cancellation hint shown in the order detail title and decides whether an order falls
 * in the floating-cancel window. The hint adds the adjudication window, three minutes by default,
 * to the pick-up time and compares the result with the current time. It then highlights either the
 * deadline as a clock time or the window length, through highlightSpan.
 */
package com.bellarix.module_order.view.new_order_detail.strategys

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.ellenia.wp.aerial.Aerial
import com.sydavex.util.DateUtil
import com.sydavex.util.ResUtil
import com.sydavex.util.parseLongOrZero
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.isHighlightColorOrder
import com.bellarix.module_order.R

/**
 * 对输入文本中的目标字符串进行高亮显示。
 * @param content 输入的文本内容
 * @param targetStr 要高亮的字符串
 * @param isMulti 高亮的颜色，true为蓝色，false为青色，默认青色
 * @return SpannableString
 */
fun highlightSpan(content: String, targetStr: String, isMulti: Boolean = false): SpannableString {
    val spannable = SpannableString(content)
    // Only the first occurrence of targetStr is coloured, so targetStr must occur in content.
    val start = content.indexOf(targetStr)
    val end = start + targetStr.length

    // 根据 isMulti 标志动态设定颜色
    val color = if (isMulti) Color.parseColor("#007AFF") else Color.parseColor("#00CAE1")
    val colorSpan = ForegroundColorSpan(color)
    spannable.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    return spannable
}

/**
 * 构建取消提示标题文本
 */
fun buildStatusTitle(data: OrderInfoModel): SpannableString {
    return buildAdjudicateTitle(data)
}

/**
 * 是否处于浮动取消窗口（AB命中浮动 + 支付/创建时间至接单时间较短）
 */
fun isFloatCancelEligible(data: OrderInfoModel): Boolean {
    return isInFloatCancelWindow(data)
}

/**
 * 根据接单时间与判责开始时间构建取消提示
 */
private fun buildAdjudicateTitle(data: OrderInfoModel): SpannableString {
    // The deadline is the pick-up time truncated to the minute plus the window. For example,
    // pickUpTime 125000 ms gives 120000 + 180000 = 300000. Without a pickUpTime the deadline is 0.
    val nightTime = data.pickUpTime?.let { pick ->
        pick - (data.pickUpTime?.rem(60000) ?: 0) + (data.startAdjudicateTime ?: 3 * 60 * 1000)
    } ?: 0L
    // This comparison uses the untruncated pick-up time, and the model's currentTime is preferred
    // over the local clock.
    return if ((data.pickUpTime ?: 0L) + (data.startAdjudicateTime ?: 3 * 60 * 1000) > (data.currentTime ?: Aerial.currentTime())) {
        ResUtil.getString(R.string.i18n_cancel_in_time2, DateUtil.longToStrTime(nightTime, "HH:mm")).run {
            highlightSpan(this, DateUtil.longToStrTime(nightTime, "HH:mm"), isHighlightColorOrder(data))
        }
    } else {
        ((data.startAdjudicateTime ?: 3 * 60 * 1000).div(60000).toString() + "分钟").run {
            // A 180000 ms window becomes "3分钟". Integer division drops any leftover seconds.
            highlightSpan(String.format("司机接单超过%s，若取消订单可能需支付取消费", this), this, isHighlightColorOrder(data))
        }
    }
}

/**
 * 判断是否处于可浮动取消的命中窗口：
 * - A/B 命中浮动
 * - 支付时间（无则创建时间）与接单时间之差较短（分时段阈值）
 */
private fun isInFloatCancelWindow(data: OrderInfoModel): Boolean {
    if (!data.hitABTestFloat) return false
    // Pay time is preferred over creation time when it is non-empty. Example: a base of 1000000
    // and a pickUpTime of 1012000 give 12 s, inside the rush-hour limit of 15 s but not the 10 s
    // one. Because of integer division, 10999 ms counts as 10 s.
    val createTime = parseLongOrZero(if (data.payTime.isNullOrEmpty()) data.createTime else data.payTime)
    val pickTime = data.pickUpTime ?: 0L
    val thresholdSeconds = if (data.hitRushHour) 15 else 10
    return (pickTime - createTime) / 1000 <= thresholdSeconds
}
