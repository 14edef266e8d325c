/*
 * Sends a wx_error analytics event for failures in the WeChat flow, built the same way as the
 * other sensors: a Builder map, then formatEvent (with common parameters when the privacy flag is
 * set), then track().
 */
package com.sydavex.base.sensor

import android.util.ArrayMap
import com.sydavex.base.constant.enums.WxErrorType
import com.sydavex.util.XlNewKv
import org.json.JSONObject

class WechatShareSensor : XLBaseSensor() {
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
        fun build(eventName: String): WechatShareSensor {
            val sensor = WechatShareSensor()
            sensor.formatEvent(eventName, map)
            return sensor
        }
    }

    companion object {

        private const val WX_ERROR = "wx_error"

        fun wxError(errorType: WxErrorType, errorCode: Int? = null, errorMsg: String? = null) {
            // The error type's numeric type field is sent as its string form.
            val builder = Builder().putParams("wx_error_type", errorType.type.toString())
            // Code and message are added only when given, so a call with just errorType sends one
            // key.
            if (errorCode != null) {
                builder.putParams("wx_error_code", errorCode.toString())
            }
            if (errorMsg != null) {
                builder.putParams("wx_error_msg", errorMsg.toString())
            }
            // A non-null errorMsg, even an empty one, is still included.
            builder.build(WX_ERROR)
                .track()
        }
    }
}
