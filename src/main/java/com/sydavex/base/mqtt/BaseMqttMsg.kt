package com.sydavex.base.mqtt

import com.ellenia.wp.lib.mqtt.MqttMsg
import com.ellenia.wp.lib.mqtt.MqttMsgCallback

/**
 * @describe 添加业务mqtt消息处理类, 具体业务添加监听器, 直接继承该类做相关处理即可
 */
abstract class BaseMqttMsg(val bizTag: String) {

    /**
     * Null messages and messages whose bizTag differs from this instance's are dropped, so
     * subclasses only see their own tag.
     */
    val callback = MqttMsgCallback {
        MqttSingleManager.getInstance().mqttLog("mqtt subscribe receive msg: $it,is my own: ${it?.bizTag != bizTag}")
        if (it?.bizTag != bizTag) return@MqttMsgCallback
        dispatchMessage(it)
    }

    abstract fun dispatchMessage(message: MqttMsg)
}
