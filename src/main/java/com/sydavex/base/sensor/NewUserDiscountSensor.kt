/*
 * Records analytics events for the new-customer discount overlay on the home page and the taxi
 * order confirmation page. Each companion function fills a Builder with its own parameters, builds
 * a NewUserDiscountSensor under one of four fixed event names, and calls track on it at once.
 * build passes the builder's map to formatEvent, which lays those entries over the common
 * parameters in a new JSONObject.
 */
package com.sydavex.base.sensor

import android.util.ArrayMap
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.util.LocalCommonRepository
import org.json.JSONObject

class NewUserDiscountSensor : XLBaseSensor() {

    companion object {

        //首页浮层新客_曝光
        private const val HOME_PAGE_NEW_EXPO = "homepage_new_expo"
        //首页浮层新客_点击
        private const val HOME_PAGE_NEW_CLICK = "homepage_new_click"
        //打车新客订单确认页_曝光
        private const val CONFIRM_PAGE_NEW_EXPO = "confirmpage_new_expo"
        //打车新客订单确认页_点击
        private const val CONFIRM_PAGE_NEW_CLICK = "confirmpage_new_click"

        fun homePageNewExpo(popupType: String, orderType: String?, cityId: String?) {
            // home_select_tab compares orderType with the ride-share type's string form, and any
            // other value, including null, is reported as the taxi tab label.
            Builder().putParams("popup_type", popupType)
                .putParams(
                    "home_select_tab", if (orderType == OrderFrom.RideShareOrder.type.toString())
                        "顺风车tab" else "打车tab"
                )
                .putParams("city_id", cityId)
                .build(HOME_PAGE_NEW_EXPO).track()
        }

        fun homePageNewClick(cityId: String?, popupType: String?) {
            Builder().putParams("popup_type", popupType)
                .putParams("city_id", cityId)
                .build(HOME_PAGE_NEW_CLICK).track()
        }

        fun confirmPageNewExpo(newcustomerAb: String, newcustomerType: String, orderType: String, orderUuid: String?, orderStatus: String?) {
            // city_id is read from the located city rather than from the caller, and becomes an
            // empty string when no city is known; order_id_list always holds exactly one entry,
            // which is an empty string when orderUuid is null.
            Builder().putParams("city_id", LocalCommonRepository.getLocatedCity()?.cityId.orEmpty())
                .putParams("newcustomer_ab", newcustomerAb)
                .putParams("newcustomer_type", newcustomerType)
                .putParams("order_type", orderType)
                .putParams("order_id_list", listOf(orderUuid.orEmpty()))
                .putParams("order_status", orderStatus.orEmpty())
                .build(CONFIRM_PAGE_NEW_EXPO).track()
        }

        fun confirmPageNewClick(orderUuid: String?, orderStatus: String?) {
            Builder().putParams("order_id_list", listOf(orderUuid.orEmpty()))
                .putParams("order_status", orderStatus.orEmpty())
                .build(CONFIRM_PAGE_NEW_CLICK).track()
        }
    }

    fun formatEvent(eventName: String, event: ArrayMap<String, Any?>) {
        val json = JSONObject()
        // Common parameters go in first, so an event parameter with the same key replaces the
        // common value.
        addCommonParams(json)
        for (e in event.entries) {
            json.put(e.key, e.value)
        }
        this.eventName = eventName
        jsonObject = json
    }

    class Builder : BaseBuilder<Builder>() {
        fun build(eventName: String): NewUserDiscountSensor {
            val event = NewUserDiscountSensor()
            event.formatEvent(eventName, map)
            return event
        }
    }
}
