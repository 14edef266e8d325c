/*
 * Listens for rule-engine pushes through one shared MqttPushMsg handler and turns each new message
 * into a bottom card dialog. The handler drops messages with no bizMessageId or with an id it has
 * already seen, logs the content, and queues a DialogTaskManager task gated on
 * SplashUtil.splashPassed. The task shows bizContent through NeuronsManager on the top activity
 * unless that activity is the lock screen. Both Activity extensions pass the same handler object,
 * so unsubscribing removes exactly what subscribing added.
 */
package com.bellarix.user.view.mqttcard

import android.app.Activity
import com.ellenia.wp.lib.mqtt.MqttMsg
import com.sydavex.base.mqtt.MqttPushMsg
import com.sydavex.base.mqtt.MqttSingleManager
import com.sydavex.base.prioritytask.DialogTaskManager
import com.sydavex.base.prioritytask.SplashUtil
import com.bellarix.sensors.core.XLSensors
import com.sydavex.util.DevLog
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.melvavex.neurous.NeuronsManager
import kotlin.collections.listOf

/**
 * 支撑Mqtt动态卡片底部弹窗接口
 */

private val cardMqttMsg = object : MqttPushMsg("ruleEngine") {
    // Seen ids are added and never removed, so a redelivered message is ignored for as long as the
    // process lives.
    private val msgIds = mutableSetOf<String>()
    override fun dispatchMessage(message: MqttMsg) {
        if (message.bizMessageId != null && !msgIds.contains(message.bizMessageId)) {
            msgIds.add(message.bizMessageId)
       XLSensors.logger().createOffline().e("cardMqttMsg", "动态卡片响应 ${message.bizContent}")
            // The top activity is checked when the task runs, not when the message arrives, so it
            // may differ from the one on screen at delivery.
            DialogTaskManager.startTask(SplashUtil.splashPassed) {
                DevLog.log("home_merge", "开始执行底部问卷，bizContent=${message.bizContent}")
                // 锁屏页不弹窗
                if (listOf("com.bellarix.module_order.view.lockscreen.LockScreenActivity").contains(ActivityUtils.getTopActivity().componentName.className)) {
                    XLSensors.logger().createOffline().i("brickMqttMsg", "当前Activity不需要弹窗")
                    return@startTask
                }
                NeuronsManager.show(ActivityUtils.getTopActivity(), message.bizContent)
            }
        }
    }
}

fun Activity.subscribeMqttCardPush() {
    MqttSingleManager.getInstance().subscribePush(cardMqttMsg)
}

fun Activity.unSubscribeMqttCardPush() {
    MqttSingleManager.getInstance().unSubscribePush(cardMqttMsg)
}
