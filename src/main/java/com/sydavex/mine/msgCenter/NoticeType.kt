/*
 * Each constant pairs a prompt message with an action run against the given Activity: one opens
 * the system notification settings and records a tracking event, the other opens the WeChat applet
 * and reports the reminder click from that call's callback.
 */
package com.sydavex.mine.msgCenter

import android.app.Activity
import com.sydavex.base.R
import com.sydavex.base.constant.enums.FollowWechatScene
import com.sydavex.base.sensor.IMSensor
import com.sydavex.base.view.followwechat.FollowWechatView
import com.sydavex.notify.NotifyGuid
import com.sydavex.util.ResUtil

enum class NoticeType(val msg: String) {
    Notification("开启系统通知，优惠信息不错过") {
        override fun action(activity: Activity) {
            NotifyGuid.goSetting(activity)
            IMSensor.Builder().putParams("module_name", "去开启").build("IM_center").track()
        }
    },
    /**
     * The title string is resolved once, when the enum class is initialized, not each time msg is
     * read.
     */
    FollowWechat(ResUtil.getString(com.sydavex.base.R.string.i18n_follow_wechat_title_5)) {
        override fun action(activity: Activity) {
            FollowWechatView.openXLWxApplet(true, activity) {
                FollowWechatView.reportRemindClick(ResUtil.getString(R.string.i18n_module_publish_message_open), FollowWechatScene.MsgCenter.pageName)
            }
        }
    };

    abstract fun action(activity: Activity)
}
