/*
 * Sends IM-related analytics events through a Builder that collects parameters and an IMSensor
 * that turns them into its own JSONObject. formatEvent starts each payload with platform_type set
 * to XL_ANDROID, copies the builder entries in and replaces the inherited jsonObject. No common
 * params are added on this path. The companion helpers each build one event and track it at once,
 * while the companion's two-argument track skips formatEvent entirely.
 */
package com.sydavex.base.sensor

import android.util.ArrayMap
import com.sydavex.base.im.ImLoginScene
import org.json.JSONObject

class IMSensor : XLBaseSensor() {

    companion object {
        const val IM_CENTER = "IM_center"                        // 客户中心 - IM
        const val IM_CLICK = "IM_click"
        private const val IM_PUSH_EXPO = "IMpush_expo"               // IM用户消息端外push
        private const val IM_PUSH_CLICK = "IMpush_click"               // IM用户消息端外push
        private const val IM_LOGIN = "im_login"               // IM登录
        const val SENDLOCATION_CLICK = "sendLocation_click"
        const val USER_MESSAGE_EXPO = "user_message_expo"
        const val USER_MESSAGE = "user_message"
        const val MESSAGE_READ = "message_read"

        fun sendLocationClick(
            pageId: String,
            pageSource: String,
            orderUuid: String,
            triggerTime: String
        ) {
            val track = Builder().putParams("page_id", pageId)
                .putParams("page_source", pageSource)
                .putParams("order_uuid", orderUuid)
                .putParams("trigger_time", triggerTime)
                .build(SENDLOCATION_CLICK)
            track.track()
        }

        fun imClick(buttonName: String, pageSource: String) {
            val track = Builder().putParams("module_name", buttonName)
                .putParams("button_source", pageSource)
                .build(IM_CLICK)
            track.track()
        }

        /**
         *IM用户消息端外push
         */
        fun imPushExpo() {
            Builder().putParams("popup_name", "IM用户消息端外push")
                .build(IM_PUSH_EXPO)
                .track()
        }

        /**
         *IM用户消息端外push
         */
        fun imPushClick() {
            Builder().putParams("popup_name", "IM用户消息端外push")
                .build(IM_PUSH_CLICK)
                .track()
        }

        /**
         *IM登录
         */
        fun imLogin(scene: ImLoginScene, orderStatus: String? = null) {
            // order_status is put only when a value is given, so a null status leaves the key out
            // instead of sending it empty.
            val builder = Builder().putParams("module_name", scene.name)
            if (orderStatus != null) {
                builder.putParams("order_status", orderStatus)
            }
            builder.build(
                IM_LOGIN
            ).track()
        }

        /**
         * Passes a ready JSONObject straight to the inherited two-argument track on a new
         * IMSensor, so platform_type is not added on this path.
         */
        fun track(eventName: String, data: JSONObject) {
            IMSensor().track(eventName, data)
        }

        /**
        消息已读
         */
        fun messageRead(messageIds: List<String>, sender: String = "司机") {
            // The ids become one comma-joined string: ["a","b"] sends "a,b" and an empty list
            // sends an empty string. sender falls back to its default label when omitted.
            Builder().putParams("message_ids", messageIds.joinToString(","))
                .putParams("sender", sender)
                .build(MESSAGE_READ)
                .track()
        }

    }

    /**
     * Placeholder that formatEvent overwrites whenever the sensor is built through Builder.
     */
    override var eventName: String = "ad"
    val TAG = IMSensor::class.simpleName

    class Builder() : BaseBuilder<Builder>() {
        fun build(eventName: String): IMSensor {
            val imSensor = IMSensor()
            imSensor.formatEvent(eventName, map)
            return imSensor
        }
    }

    fun formatEvent(eventName: String, event: ArrayMap<String, Any?>) {
        val jsonObject = JSONObject()
        // Put before the builder entries, so an entry that uses the key platform_type would
        // replace it.
        jsonObject.put("platform_type", "XL_ANDROID")
        for (key in event) {
            jsonObject.put(key.key, key.value)
        }
        this.eventName = eventName
        super.jsonObject = jsonObject
    }
}
