/*
 * Keeps a locally stored count of consecutive five-star order ratings and decides whether the
 * app-store rating dialog may be shown. The caller first records an order's rating with
 * updateOrderIdAndRating, then calls update5StarPraiseCount with the same order id to bump or
 * reset the stored count. canScore checks that count, the remote config's channel list and its day
 * interval, and then runs the caller's action. showDialog saves the display time that canScore's
 * interval check reads back.
 */
package com.sydavex.base.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ellenia.wp.aerial.Aerial
import com.sydavex.base.config.appStoreScore
import com.sydavex.base.dialog.AppStoreScoreDialog
import com.sydavex.util.ChannelUtil
import com.sydavex.util.XlNewKv
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.llandroidutilcode.util.TimeUtils
import com.bellarix.sensors.core.XLSensors

/**
 *    Description    : 评分弹窗管理类
 */
object AppStoreScoreManager {

    private const val TAG = "AppStoreScoreManager"
    // 本地好评次数的key
    private const val FIVE_STAR_PRAISE_COUNT = "xl.five_star_praise_count"
    // 记录显示评分弹窗的时间戳
    private const val SCORE_DIALOG_DISPLAY_MILLS = "xl.score_dialog_display_mills"
    // 默认间隔多久显示一次
    private const val DEFAULT_DISPLAY_INTERVAL = 90
    // 默认弹窗显示时好评次数的阈值
    private const val DEFAULT_PRAISE_COUNT_THRESHOLD = 3
    /**
     * These are in memory only and hold the last order passed to updateOrderIdAndRating, so a
     * later update5StarPraiseCount for that same order can use the rating.
     */
    private var mOrderId: String? = ""
    private var mRating = 0

    fun updateOrderIdAndRating(orderId: String?, rating: Int) {
        mOrderId = orderId
        mRating = rating
    }

    fun update5StarPraiseCount(orderId: String?) {
        // A different or stale order id changes nothing. Any rating other than 5 resets the count
        // to 0, so ratings of 5, 5, 4 leave 0 rather than 2.
        if (mOrderId != orderId) {
            return
        }
        if (mRating != 5) {
            XlNewKv.putEnv(FIVE_STAR_PRAISE_COUNT, 0)
        } else {
            XlNewKv.putEnv(FIVE_STAR_PRAISE_COUNT, get5StarPraiseCount() + 1)
        }
    }

    private fun get5StarPraiseCount(): Int {
        return XlNewKv.getEnv(FIVE_STAR_PRAISE_COUNT, 0) ?: 0
    }

    // 清除本地缓存的五星好评次数
    fun clear() {
        XlNewKv.removeEnv(FIVE_STAR_PRAISE_COUNT)
    }

    fun canScore(ctx: Context, isFirstOrder: Boolean, action: () -> Unit) {
        val local5StarPraiseCount = get5StarPraiseCount()
        // On a first order, one stored five-star rating is enough, and the channel and interval
        // checks are skipped.
        if (isFirstOrder && local5StarPraiseCount >= 1) {
            // 如果是首次下单完成并且本地五星好评次数至少为1，则单独处理该场景弹窗
            XlNewKv.putEnv(FIVE_STAR_PRAISE_COUNT, 0)
            action()
            return
        }
        // If there is no config or no value, this gate is skipped, but the final check then falls
        // back to a threshold of 3.
        val goodGradeCount = appStoreScore()?.goodGradeCount()
        if (goodGradeCount != null) {
            // 本地次数不小于服务下发的好评次数，才显示
            if (local5StarPraiseCount < goodGradeCount) {
                return
            }
        }
        // 渠道不包含也不显示
        val channels = appStoreScore()?.channelList()
        // A null channel list means no channel filter is applied.
        if (channels != null && !channels.contains(ChannelUtil.getChannel(ctx))) {
            return
        }
        // 未达到间隔天数也不显示
        val lastDisplayTimeMills = getDialogDisplayMills()
        // The unit is one day in milliseconds, so this is the span in whole days between now and
        // the last display.
        val intervals = TimeUtils.getTimeSpan(Aerial.currentTime(), lastDisplayTimeMills, 86400 * 1000)
        // A timestamp of 0 means the dialog was never shown, so the interval does not apply.
        if (lastDisplayTimeMills != 0L) {
            val interval = appStoreScore()?.interval() ?: DEFAULT_DISPLAY_INTERVAL
            if (intervals < interval) {
                return
            }
        }
        XLSensors.logger().Online().d(
            TAG,
            "canScore goodGradeCount =$goodGradeCount, channels = $channels, local5StarPraiseCount = $local5StarPraiseCount"
        )
        // For example, with goodGradeCount 2, a count of 2, a listed channel and a last display
        // 100 days ago against a 90-day interval, the count is reset and the action runs.
        if (local5StarPraiseCount >= (goodGradeCount ?: DEFAULT_PRAISE_COUNT_THRESHOLD)) {
            XlNewKv.putEnv(FIVE_STAR_PRAISE_COUNT, 0)
            action()
        }

    }

    /**
     * Only showDialog writes this value.
     */
    private fun saveDialogDisplayMills(mills: Long) {
        XlNewKv.putEnv(SCORE_DIALOG_DISPLAY_MILLS, mills)
    }

    private fun getDialogDisplayMills(): Long {
        return XlNewKv.getEnv(SCORE_DIALOG_DISPLAY_MILLS, 0L) ?: 0L
    }

    // 跳转应用市场
    fun openAppStore(ctx: Context) {
        try {
            val uri = Uri.parse("market://details?id=${AppUtils.getAppPackageName()}")
            uri?.let {
                val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                    // NEW_TASK lets the market be started from a Context that is not an Activity.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // If no app handles the market scheme, this throws, and the catch below only logs
                // the error.
                ctx.startActivity(intent)
            }
        } catch (e: Exception) {
            XLSensors.logger().Offline().d(
                TAG,
                "open app market error " + e.localizedMessage
            )
        }
    }

    fun showDialog(context: Context, orderUuid: String) {
        val appStoreScoreDialog = AppStoreScoreDialog(context, orderUuid)
        appStoreScoreDialog.show()
        // The time is saved after show(), which restarts the interval that canScore measures.
        saveDialogDisplayMills(Aerial.currentTime())
    }
}
