package com.sydavex.base.mqtt

import com.ellenia.wp.lib.mqtt.MqttMsg

/**
 * @describe im消息
 */
open class MqttImMsg(bizTag: String) : BaseMqttMsg(bizTag) {
    /**
     * Intentionally empty. Subclasses override this to handle IM messages for their tag.
     */
    override fun dispatchMessage(message: MqttMsg) {
    }
}
