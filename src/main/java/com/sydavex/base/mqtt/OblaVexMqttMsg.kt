package com.sydavex.base.mqtt

import com.ellenia.wp.lib.mqtt.MqttMsg
import com.zenverex.oblavex.OblaVexManager

class OblaVexMqttMsg(bizTag: String) : MqttPushMsg(bizTag) {

    /**
     * Only messages matching this bizTag arrive here. The raw bizContent is passed to
     * OblaVexManager as is.
     */
    override fun dispatchMessage(message: MqttMsg) {
        val bizContent = message.bizContent
        val bizTag = message.bizTag
        val sendTime = message.sendTime
        MqttSingleManager.getInstance().mqttLog("subscribeOblavex，content=$bizContent,time=$sendTime,tag=$bizTag")
        OblaVexManager.onPushEvent(bizContent)
    }
}
