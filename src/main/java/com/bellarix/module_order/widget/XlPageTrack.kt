package com.bellarix.module_order.widget

import com.sydavex.base.sensor.traceSensor
import org.json.JSONObject

/**
 * Click events of the finished-order card, sent to analytics under their event codes: b0001 for
 * the invoice button, b0002 with the clicked entry's number, orderDetail_b0002 with its name.
 */
object XlPageTrack {

    fun b0001() {
        traceSensor({ "b0001" }, { JSONObject() })
    }

    fun b0002(type: String) {
        traceSensor({ "b0002" }, { JSONObject().put("type", type) })
    }

    fun orderDetailb0002(type: String) {
        traceSensor({ "orderDetail_b0002" }, { JSONObject().put("type", type) })
    }
}
