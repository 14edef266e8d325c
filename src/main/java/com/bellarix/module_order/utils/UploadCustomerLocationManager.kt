/*
 * Pushes the customer's coordinates to the driver as an upload_customer_location message over the
 * MqttSingleManager instance and logs each upload. The object holds no state, so each call decides
 * from its own arguments whether to send.
 */
package com.bellarix.module_order.utils

import com.ellenia.wp.aerial.Aerial
import com.sydavex.base.constant.enums.FulfillmentPlatform
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.mqtt.MqttSingleManager
import com.sydavex.util.DevLog
import com.sydavex.util.GsonUtil
import com.bellarix.lib_common_base.model.SCTXBizContent
import com.bellarix.sensors.core.XLSensors

object UploadCustomerLocationManager {

    fun uploadCustomerLocation(
        longitude: Double?,
        latitude: Double?,
        orderId: String,
        driverFid: String,
        page: String,
        orderStatus:Int,
        fulfillmentPlatform: String?
    ) {
        // If either coordinate is null or exactly 0.0, nothing is sent or logged.
        if ((longitude != null && longitude != 0.0)
            && (latitude != null && latitude != 0.0)) {

            // For the platform that FulfillmentPlatform.isYg accepts, uploads happen only in the
            // ON_GOING or LOADING statuses; other platforms send in any status.
            if (FulfillmentPlatform.isYg(
                    FulfillmentPlatform.parse(fulfillmentPlatform))
                && listOf(OrderStatus.ON_GOING.value, OrderStatus.LOADING.value).contains(orderStatus).not()
            ) {
                return
            }


            // These shadow the Double parameters, so the payload and both logs carry the
            // coordinates as strings; a missing platform becomes an empty string in the payload.
            val longitude = longitude.toString()
            val latitude = latitude.toString()
            val sctxBizContent =
                SCTXBizContent(longitude, latitude, fulfillmentPlatform?: "", Aerial.currentTime())
            MqttSingleManager.getInstance().sendIm(
                "upload_customer_location",
                orderId,
                GsonUtil.toJson(sctxBizContent),
                driverFid
            )

            XLSensors.logger().debugLogger().d(
                "UploadCustomerLocationManager",
                "上报乘客位置 longitude:" + longitude + " ,latitude:" + latitude + " ,orderId:" + orderId + " ,driverFid:" + driverFid + " ,页面:" + page
            )
            DevLog.log(
                "UploadCustomerLocationManager",
                "上报乘客位置 longitude:" + longitude + " ,latitude:" + latitude + " ,orderId:" + orderId + " ,driverFid:" + driverFid + " ,页面:" + page
            )
        }
    }

}
