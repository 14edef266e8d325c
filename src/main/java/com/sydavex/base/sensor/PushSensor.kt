/*
 * Sends push-notification analytics: exposure and click for in-app pushes, and click for outer
 * pushes. Each helper chains putParams on a Builder, build() turns the map into JSON through
 * formatEvent, and track() sends it. formatEvent adds the common parameters when the privacy flag
 * is set, and the base track() checks the flag again and calls addCommonParams on the same object
 * a second time.
 */
package com.sydavex.base.sensor

import android.util.ArrayMap
import com.bellarix.lib_common_base.model.InnerPushSensorModel
import com.sydavex.util.XlNewKv
import org.json.JSONObject

class PushSensor : XLBaseSensor() {
    fun formatEvent(eventName: String, event: ArrayMap<String, Any?>) {
        val jsonObj = JSONObject()
        // 同意隐私政策后才添加通用属性
        if (XlNewKv.getBooleanCommonFixed("xl.flag_of_privacy_policy")) {
            addCommonParams(jsonObj)
        }
        // 添加事件属性
        for ((key, value) in event) {
            jsonObj.put(key, value)
        }
        this.eventName = eventName
        this.jsonObject = jsonObj
    }

    class Builder : BaseBuilder<Builder>() {
        fun build(eventName: String): PushSensor {
            val sensor = PushSensor()
            sensor.formatEvent(eventName, map)
            return sensor
        }
    }

    companion object {

        private const val PUSH_OUTER_CLICK = "push_outer_click"
        private const val PUSH_INNER_EXPO = "push_inner_expo"
        private const val PUSH_INNER_CLICK = "push_inner_click"

        fun innerClick(model: InnerPushSensorModel?) {
            // A null model still yields all five keys, each set to "", so the event shape stays
            // the same.
            Builder().putParams("push_msg_id", model?.pushMsgId ?: "")
                .putParams("stone_task_id", model?.stoneTaskId ?: "")
                .putParams("stone_sys_task_id", model?.stoneSysTaskId ?: "")
                .putParams("stone_template_detail_id", model?.stoneTemplateDetailId ?: "")
                .putParams("urge_payment", model?.demandPaymentRole?.checkDemandPaymentRole() ?: "")
                .build(PUSH_INNER_CLICK)
                .track()
        }

        fun innerExpo(model: InnerPushSensorModel?) {
            Builder().putParams("push_msg_id", model?.pushMsgId ?: "")
                .putParams("stone_task_id", model?.stoneTaskId ?: "")
                .putParams("stone_sys_task_id", model?.stoneSysTaskId ?: "")
                .putParams("stone_template_detail_id", model?.stoneTemplateDetailId ?: "")
                .putParams("urge_payment", model?.demandPaymentRole?.checkDemandPaymentRole() ?: "")
                .build(PUSH_INNER_EXPO)
                .track()
        }

        fun outerClick(pushMsgId: String?, demandPaymentRole: String?) {
            Builder().putParams("push_msg_id", pushMsgId ?: "")
                .putParams("urge_payment", demandPaymentRole.checkDemandPaymentRole())
                .build(PUSH_OUTER_CLICK)
                .track()
        }

        /**
         * Maps role code "1" to the driver-collection label and "2" to the system-collection
         * label; any other value, such as "3" or null, gives "".
         */
        private fun String?.checkDemandPaymentRole(): String {
            // 收款角色：1 司机 2 系统
            return when {
                this == "1" -> "司机催收"
                this == "2" -> "系统催收"
                else -> ""
            }
        }
    }
}
