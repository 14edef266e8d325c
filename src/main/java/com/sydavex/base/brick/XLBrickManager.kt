/*
 * Listens on the "brick" MQTT push channel and turns each new message into a brick display on the
 * foreground activity. The subscribe and unsubscribe functions register and remove one shared
 * handler object. That handler drops any message whose business id is null or already seen. It
 * runs the rest inside a task started through DialogTaskManager. There it checks the brick switch,
 * the top activity and the payload before handing action and data to NeuronsManager.showBrick.
 */
package com.sydavex.base.brick

import com.ellenia.wp.lib.mqtt.MqttMsg
import com.sydavex.base.config.isBrickOn
import com.sydavex.base.mqtt.MqttPushMsg
import com.sydavex.base.mqtt.MqttSingleManager
import com.sydavex.base.prioritytask.DialogTaskManager
import com.sydavex.base.prioritytask.SplashUtil
import com.sydavex.util.DevLog
import com.sydavex.util.GsonUtil
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.sensors.core.XLSensors
import com.melvavex.neurous.NeuronsManager
import com.melvavex.neurous.smartcard.MqttCardResult

fun subscribeMqttBrickPush() {
    MqttSingleManager.getInstance().subscribePush(brickMqttMsg)
}

fun unSubscribeMqttBrickPush() {
    MqttSingleManager.getInstance().unSubscribePush(brickMqttMsg)
}

private val brickMqttMsg = object : MqttPushMsg("brick") {

    /**
     * 已处理过的消息id，用于过滤重复消息。
     */
    private val msgIds: MutableSet<String> = LinkedHashSet()

    override fun dispatchMessage(message: MqttMsg) {

        // The id is recorded before any later check, so a message rejected below still counts as
        // seen. For example, a second delivery with id "a" returns here even if the first was
        // dropped because the switch was off.
        if (message.bizMessageId != null && message.bizMessageId !in msgIds) {
            msgIds.add(message.bizMessageId!!)
        } else {
            return
        }

        DialogTaskManager.startTask(SplashUtil.splashPassed) {
            if (!isBrickOn()) {
                XLSensors.logger().consoleLogger().i("brickMqttMsg", "积木马达配置开关未开启")
                return@startTask
            }
            //获取topActivity实例
            val topActivity = ActivityUtils.getTopActivity()
            if (topActivity == null || topActivity.isDestroyed || topActivity.isFinishing) {
                XLSensors.logger().consoleLogger().i("brickMqttMsg", "当前Activity处于finishing状态")
                return@startTask
            }

            //锁屏页面弹窗直接忽略
            val excludeBrickActivityList = listOf(
                "com.bellarix.module_order.view.lockscreen.LockScreenActivity"
            )
            // The match uses the fully qualified class name, so only that exact lock screen
            // activity is skipped and its subclasses are not.
            if (excludeBrickActivityList.contains(topActivity.componentName.className)) {
                XLSensors.logger().consoleLogger().i("brickMqttMsg", "当前Activity不需要弹窗")
                return@startTask
            }
            val bizContent = message.bizContent
            XLSensors.logger().consoleLogger().i("brickMqttMsg", "积木mqtt消息: ${message.bizContent}")
            if (bizContent.isNullOrEmpty()) {
                return@startTask
            }

            val result =
                GsonUtil.fromJson(message.bizContent, MqttCardResult::class.java)

            // If parsing returns null, the safe calls yield null, which isNullOrEmpty treats as
            // empty, so a bad payload also stops here.
            if (result?.data.isNullOrEmpty() || result?.action.isNullOrEmpty()) {
                return@startTask
            }

            DevLog.log("home_merge", "NeuronsManager.showBrick")

            NeuronsManager.showBrick(
                topActivity,
                AppUtils.getAppVersionCode().toLong(),
                result?.action,
                result?.data,
                null,
                preview = false
            )
        }
    }
}
