/*
 * Limits an IM tip dialog to once per seven-day window for the logged-in user by keeping show
 * timestamps, as strings, in per-user key-value storage. canShow reads that set and answers
 * whether any stored time is still inside the window. saveShowTime records the current time and
 * replaces the oldest entry once the set is full, so the window always runs from the time
 * saveShowTime last recorded.
 */
package com.sydavex.base.im

import com.ellenia.wp.aerial.Aerial
import com.sydavex.util.XlNewKv
import com.sydavex.util.parseLongOrZero
import com.bellarix.account.user.XLAccountManager

object XLImTipDialogManager {
    /** 最多保存 条数展示时间 */
    private const val MAX_SHOW_COUNT = 1

    /** 每次展示时间 毫秒 这里定义 7天展示1次*/
    private const val DURATION_TIME = 7 * 24 * 60 * 60 * 1000

    private const val KEY_IM_TIP_DIALOG_SHOW_TIME = "key.im_tip_dialog_show_time"

    /** 用来标记账户是否可以展示弹窗了*/
    private var canShow = true

    fun canShow(): Boolean {
        val list = getShowTime().toMutableList()
        if (list.size < MAX_SHOW_COUNT) {
            canShow = true
            return true
        }
        val timeList = list.map {
            it.parseLongOrZero()
        }

        //取出最近时间没过期的信息。
        val canShowTimeList = timeList.filter {
            it > (Aerial.currentTime() - DURATION_TIME)
        }

        if (canShowTimeList.isNotEmpty()) {
            canShow = false
        } else {
            //canShowTimeList判断条件成立，表示数据已经过期了。
            //reset时间列表。
            if (!canShow) {
                XLAccountManager.getInstance().loadUserInfo()?.userId?.toString().orEmpty()
                    .takeIf { uid -> uid.isNotBlank() }?.run {
                        XlNewKv.putStringSetWithUser(this, KEY_IM_TIP_DIALOG_SHOW_TIME, setOf())
                    }
            }
            canShow = true
        }
        return canShowTimeList.isEmpty()
    }

    private fun getShowTime(): Set<String> {
        val uid = XLAccountManager.getInstance().loadUserInfo()?.userId?.toString().orEmpty()
        // With no logged-in user the set is empty, so canShow returns true and nothing is tracked.
        if (uid.isEmpty()) {
            return emptySet()
        }
        return XlNewKv.getStringSetWithUser(uid, KEY_IM_TIP_DIALOG_SHOW_TIME) ?: emptySet()
    }


    fun saveShowTime() {
        val list = getShowTime().toMutableList()
        val uid = XLAccountManager.getInstance().loadUserInfo()?.userId?.toString().orEmpty()
        if (uid.isEmpty()) {
            return
        }
        if (list.size < MAX_SHOW_COUNT) {
            // 还没有记录时塞入第一条数据
            list.add(Aerial.currentTime().toString())
            XlNewKv.putStringSetWithUser(uid, KEY_IM_TIP_DIALOG_SHOW_TIME, list.toMutableSet())
        } else {
            //丢弃最早的数据，保存最新的数据。
            val timeList = list.map {
                it.parseLongOrZero()
            }
            // With MAX_SHOW_COUNT at 1, a stored [t] becomes [] after the smallest value is
            // dropped and then [now], so only the latest time survives.
            val sortTimeList = timeList.sortedByDescending { it }.dropLast(1).toMutableList()
            sortTimeList.add(Aerial.currentTime())
            val stringList = sortTimeList.map { it.toString() }
            XlNewKv.putStringSetWithUser(uid, KEY_IM_TIP_DIALOG_SHOW_TIME, stringList.toSet())
        }
    }
}
