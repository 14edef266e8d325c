/*
 * Builds and sends privacy-dialog analytics events. Each companion helper fills a Builder's
 * parameter map, and build() passes that map and the event name through formatEvent into the
 * sensor's eventName and jsonObject. track() from XLBaseSensor then sends the event. Unlike the
 * other sensors here, formatEvent never adds the common parameters itself, so they are added only
 * inside track(), and only when the privacy-policy flag is set.
 */
package com.sydavex.base.sensor

import android.util.ArrayMap
import org.json.JSONObject

class ProtocolDialogSensor : XLBaseSensor() {
    override var eventName: String = ""
    fun formatEvent(eventName: String, event: ArrayMap<String, Any?>) {
        val jsonObj = JSONObject()
        // 添加事件属性
        for (mutableEntry in event.entries) {
            // Builder values may be null; with Android's org.json, putting a null value removes
            // the key, so null parameters are left out of the event.
            jsonObj.put(mutableEntry.key, mutableEntry.value)
        }
        this.eventName = eventName
        this.jsonObject = jsonObj
    }

    class Builder : BaseBuilder<Builder>() {
        fun build(eventName: String): ProtocolDialogSensor {
            val sensor = ProtocolDialogSensor()
            sensor.formatEvent(eventName, map)
            return sensor
        }
    }

    companion object {

        private const val PRIVACY_POPUP_EXPO = "privacy_popup_expo"
        private const val PRIVACY_POPUP = "privacy_popup"
        private const val PRIVACY_POPUP_CLICK = "privacy_popup_click"

        /**
         * The lambda is invoked once, when the event is built, so module_name holds the value
         * current at that moment.
         */
        fun privacyPopup(moduleName: () -> String) {
            Builder()
                .putParams("module_name", moduleName.invoke())
                .build(PRIVACY_POPUP)
                .track()
        }

        fun privacyPopupClick(
            moduleName: () -> String,
            source: String = "",
            privacyIds: List<Int> = emptyList()
        ) {
            // Unlike the exposure event, the click event also carries module_name, so it has three
            // keys in all.
            Builder()
                .putParams("module_name", moduleName.invoke())
                .putParams("privacy_popup_page", source)
                .putParams("privacy_id", privacyIds)
                .build(PRIVACY_POPUP_CLICK)
                .track()
        }

        /**
         * The defaults mean a bare call still sends privacy_popup_page as "" and privacy_id as an
         * empty list.
         */
        fun privacyPopupExpo(
            source: String = "",
            privacyIds: List<Int> = emptyList()
        ) {
            Builder()
                .putParams("privacy_popup_page", source)
                .putParams("privacy_id", privacyIds)
                .build(PRIVACY_POPUP_EXPO)
                .track()
        }

        /**
         * 首页--登录页(无拼车功能)
         */
        const val SOURCE_HOME_LOGIN = "1"

        /**
         * 首页--拼车tab
         */
        const val SOURCE_HOME_RIDE_SHARE_TAB = "2"

        /**
         * 首页--拼车tab-其他
         */
        const val SOURCE_HOME_RIDE_SHARE_TAB_OTHER = "6"

        /**
         * 下单页--勾选拼车(含套餐)
         */
        const val SOURCE_ORDER_CONFIRM_RIDE_SHARE_CHECK = "3"

        /**
         * 下单页--拼车引导条(不含套餐)
         */
        const val SOURCE_ORDER_CONFIRM_RIDE_SHARE_GUIDE = "4"

        /**
         * 拼车确认页--确认预约
         */
        const val SOURCE_RIDE_SHARE_CONFIRM_RESERVE = "5"


    }
}
