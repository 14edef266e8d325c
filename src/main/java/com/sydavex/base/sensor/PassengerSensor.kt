/*
 * Reports passenger-page exposures, clicks, contacts permission answers and same-phone
 * substitute-booking prompts as tracked events. Each companion function chains putParams on a
 * Builder, builds with one of the private event-name constants and calls track. build hands the
 * builder's map to formatEvent, which merges it over the common params into a JSONObject and
 * stores it with the event name. The lambda arguments are invoked while the builder is being
 * filled, before build runs.
 */
package com.sydavex.base.sensor

import android.util.ArrayMap

import org.json.JSONObject

class PassengerSensor: XLBaseSensor() {

    companion object {
        private const val PASSENGER_EXPO = "passenger_expo"
        private const val BLACKLIST_CLICK = "blacklist_click"
        private const val PASSENGER_SET_CLICK = "passenger_set_click"
        private const val PASSENGER_CLICK = "passenger_click"
        private const val HELP_PLACE_AN_ORDER_TAG = "help_place_an_order_tag"
        private const val SUBSTITUTE_SAME_PHONE = "substitute_same_phone"
        private const val CONTACTS_BOOK_PERMISSION = "contacts_book_permission"
        private const val SUBSTITUTE_SAMEPHONE_POPUP_CLICK = "substitute_samePhone_popup_click"

        /**
         *乘车人弹出曝光
         */
        fun passengerExpo(source: String) {
            PassengerSensor.Builder()
                .putParams("page_exposure", "乘车人页曝光")
                .putParams("page_source", source)
                .build(
                    PASSENGER_EXPO
                ).track()
        }
        /**
         *我的常旅客点击
         */
        fun passengerClick(source: String, moduleName: () -> String) {
            PassengerSensor.Builder()
                .putParams("module_name", moduleName())
                .putParams("page_source", source)
                .build(
                    PASSENGER_CLICK
                ).track()
        }
        /**
         *下单代订下单手机标签点击
         */
        fun orderTagsPost(tagName: String?, tagId: Long?) {
            // tagName and tagId may be null; if a null reaches formatEvent, JSONObject.put removes
            // that key instead of storing it, so the payload simply lacks it.
            PassengerSensor.Builder()
                .putParams("tagName", tagName)
                .putParams("tagId", tagId)
                .build(
                    HELP_PLACE_AN_ORDER_TAG
                ).track()
        }
        /**
         *乘车人设置页点击
         */
        fun passengerSetClick(moduleName: () -> String) {
            PassengerSensor.Builder()
                .putParams("module_name", moduleName())
                .build(
                    PASSENGER_SET_CLICK
                ).track()
        }
        /**
         *手机呼叫黑名单相关校验结果
         */
        fun blacklistClick(moduleName: () -> String, errorCode : () -> String?) {
            PassengerSensor.Builder()
                .putParams("module_name", moduleName())
                .run {
                    // error_code is only added when errorCode yields a non-null value, and the
                    // lambda is invoked a second time for the value itself; run returns this so
                    // the chain keeps the Builder.
                    if (errorCode() != null) {
                        putParams("error_code", errorCode())
                    }
                    this
                }
                .build(BLACKLIST_CLICK).track()
        }
        /**
         *下单代订下单时如果发现是本人手机号弹出的确认弹窗
         */
        fun samePhone() {
            // No params are put, so the payload holds only what addCommonParams writes.
            PassengerSensor.Builder()
                .build(SUBSTITUTE_SAME_PHONE).track()
        }
        /**
         *通讯录权限许可(/拒绝)
         */
        fun passengerAddressClick(isAllow: Boolean) {
            // The Boolean is stored in the JSON as a boolean value, not as text.
            PassengerSensor.Builder()
                .putParams("permission", isAllow)
                .build(CONTACTS_BOOK_PERMISSION).track()
        }

        /**
         *下单代订下单哦弹窗确定点击
         */
        fun confirmPost(s: String) {
            PassengerSensor.Builder()
                .putParams("module_name", s)
                .build(SUBSTITUTE_SAMEPHONE_POPUP_CLICK).track()
        }
    }

    class Builder: BaseBuilder<Builder>() {
        public fun build(eventName: String): PassengerSensor {
            val sensor = PassengerSensor()
            // formatEvent copies the map's current entries into a new JSONObject, so puts made
            // after build never reach this sensor.
            sensor.formatEvent(eventName, map)
            return sensor
        }
    }

    fun formatEvent(
        eventName: String, event: ArrayMap<String, Any?>
    ) {
        val jsonObject = JSONObject()
        // Common params go in first and event entries are put afterwards, so any key both write
        // ends with the event's value.
        addCommonParams(jsonObject)
        for ((k, v) in event) {
            jsonObject.put(k, v)
        }
        this.eventName = eventName
        this.jsonObject = jsonObject
    }
}
