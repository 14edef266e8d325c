package com.sydavex.base.mqtt

import com.ellenia.wp.lib.mqtt.MqttMsg

/**
 * @describe Push推送消息
 */
open class MqttPushMsg(bizTag: String) : BaseMqttMsg(bizTag) {
    /**
     * Does nothing here. Subclasses such as OblaVexMqttMsg override it with the push handling.
     */
    override fun dispatchMessage(message: MqttMsg) {
    }
}
