/*
 * Turns driver consult records into display items for a bargain list. Each item derives its
 * countdown, expiry flag, title text and highlight span from its stored millisecond timestamps and
 * showType. The clock is Aerial.currentTime(), so these derived values change between reads.
 */
package com.bellarix.module_order.view.rideshare.waiting.bargain

import com.ellenia.wp.aerial.Aerial
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.util.parseLongOrZero
import com.bellarix.lib_common_base.model.DriverConsultVOList

data class RideShareBargainItem(
    val consultId: String,
    val driverId: Long,
    val driverName: String,
    val markupYuan: String,
    val distance: String,
    val showType: Int,
    val bargainStartMs: Long,
    val bargainInvalidMs: Long,
    val orderUuid: String,
    val bargainUserNeedPayFen: String
) {
    /**
     * The value is floored at 1 so it is never zero. For example, a start of 1000 and an invalid
     * time of 1500 divide to 0, which becomes 1.
     */
    val totalDurationSeconds: Long
        get() = ((bargainInvalidMs - bargainStartMs) / 1000).coerceAtLeast(1)

    /**
     * Adding 1 counts a partial second as a whole one. For example, 2500 ms left gives 2 + 1 = 3.
     */
    val remainingSeconds: Long
        get() = ((bargainInvalidMs - Aerial.currentTime()) / 1000 + 1).coerceAtLeast(0)

    val isExpired: Boolean
        get() = bargainInvalidMs <= Aerial.currentTime()

    val titleText: String
        get() = when (showType) {
            1 -> "加${markupYuan}元调度费 添加后${bargainUserNeedPayFen}元"
            2 -> "还需加${markupYuan}元调度费 添加后${bargainUserNeedPayFen}元"
            3 -> "无需调度费"
            else -> ""
        }

    /** Range from just after the first "加" up to the first "元" in titleText, or null if either is missing */
    val highlightRange: IntRange?
        get() {
            val text = titleText
            val prefixIndex = text.indexOf("加")
            val suffixStart = text.indexOf("元")
            if (prefixIndex == -1 || suffixStart == -1) return null
            // The end is inclusive, so the span covers the first "元" itself. For "加5元…" it is
            // 1..2, covering "5元". showType 3 has no "加", so it gets null.
            return (prefixIndex + 1)..suffixStart
        }

    companion object {
        fun fromConsult(model: DriverConsultVOList): RideShareBargainItem {
            // A null driverId becomes 0 and a missing showType becomes 1.
            return RideShareBargainItem(
                consultId = model.consultId.orEmpty(),
                driverId = model.driverId ?: 0L,
                driverName = "${model.nameXing.orEmpty()}车主",
                markupYuan = model.markupFen?.fen2YuanPrice().orEmpty(),
                distance = model.distance,
                showType = model.showType ?: 1,
                bargainStartMs = model.bargainStartAt?.parseLongOrZero() ?: 0L,
                bargainInvalidMs = model.bargainInvalidAt?.parseLongOrZero() ?: 0L,
                orderUuid = model.orderUuid.orEmpty(),
                bargainUserNeedPayFen = model.bargainUserNeedPayFen?.fen2YuanPrice().orEmpty()
            )
        }

        fun fromConsultList(list: List<DriverConsultVOList>?): List<RideShareBargainItem> {
            // A null list yields an empty list. Only consults whose invalid time is after now are
            // kept.
            return list?.filter { consult ->
                val invalidMs = consult.bargainInvalidAt?.parseLongOrZero() ?: 0L
                invalidMs > Aerial.currentTime()
            }?.map { fromConsult(it) } ?: emptyList()
        }
    }
}
