/*
 * Keeps local state for prompting a user to follow a wx account: two counters read and written
 * through XlNewKv, per-order shown flags, and an in-memory WxPlatformUserInfo that stays null
 * until setWxPlatformUserInfo runs. While it is null, shouldShowFollowWechatView and isFan both
 * return false.
 */
package com.sydavex.base.constant

import com.sydavex.util.DevLog
import com.sydavex.util.XlNewKv
import com.bellarix.lib_common_base.model.WxPlatformUserInfo

/**
 * 公众号引导的时候，本地通用处理
 */
object WxFollowHandle {

    /**
     * Reads bypass the backing field and go to XlNewKv under click_open_wx_num_new with default 0,
     * so clickOpenWxNum++ reads the stored count and writes back one more; from 5 it becomes 6,
     * and shouldShowFollowWechatView turns false.
     */
    var clickOpenWxNum: Int = 0
        get() = XlNewKv.getIntEnv("click_open_wx_num_new", 0)
        set(value) {
            field = value
            XlNewKv.putEnv("click_open_wx_num_new", value)
            DevLog.log("WxFollowHandle", "WxFollowHandle clickOpenWxNum = $value")
        }

    /**
     * 关注弹窗曝光次数
     */
    var followDialogExpoNum: Int = 0
        get() = XlNewKv.getIntEnv("follow_dialog_expo_num", 0)
        set(value) {
            field = value
            XlNewKv.putEnv("follow_dialog_expo_num", value)
            DevLog.log("WxFollowHandle", "WxFollowHandle followDialogExpoNum = $value")
        }

    private var wxPlatformUserInfo: WxPlatformUserInfo? = null

    fun getWxPlatformUserInfo(): WxPlatformUserInfo? {
        return wxPlatformUserInfo
    }

    fun setWxPlatformUserInfo(wxPlatformUserInfo: WxPlatformUserInfo?) {
        this.wxPlatformUserInfo = wxPlatformUserInfo
    }

    /**
     * 是否展示过此弹窗
     */
    fun isShowDialog(orderUuids: List<String>): Boolean {
        // Returns true at the first uuid whose flag is set, and an empty list gives false; the ==
        // true comparison counts a null result as not shown.
        if (orderUuids.isNotEmpty()) {
            orderUuids.forEach {
                if (XlNewKv.getCommon("detail_finish_show_dialog_" + it, false) == true) {
                    return true
                }
            }
        }
        return false
    }

    fun setShowDialog(orderUuid: String) {
        // An empty uuid is never written, so it cannot mark any dialog shown.
        if (orderUuid.isNotEmpty()) {
            XlNewKv.putCommon("detail_finish_show_dialog_" + orderUuid, true)
        }
    }

    /**
     * 是否能展示公众号弹窗
     * @return true 能展示 反之不能展示
     */
    fun shouldShowFollowWechatView(): Boolean {
        // Allowed only below 6 clicks, and only when info is present and isFan is 0.
        return clickOpenWxNum < 6
                && wxPlatformUserInfo != null
                && wxPlatformUserInfo?.isFan == 0
    }


    /**
     * 是否是粉丝
     * @return true 是粉丝 反之不是
     */
    fun isFan(): Boolean {
        return wxPlatformUserInfo != null && wxPlatformUserInfo?.isFan == 1
    }

    /**
     * 未展示过弹窗且曝光次数未达上限时展示关注弹窗
     */
    fun shouldShowFollowWxDialog(orderUuids: List<String>): Boolean {
        return !isShowDialog(orderUuids) && followDialogExpoNum < 6
    }

    /**
     * 关注弹窗曝光次数是否已达上限
     */
    fun exceededTheLimit(): Boolean {
        // At exactly 6 this is true, the complement of the count test in shouldShowFollowWxDialog.
        return followDialogExpoNum >= 6
    }

}
