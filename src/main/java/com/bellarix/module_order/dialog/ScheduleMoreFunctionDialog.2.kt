package com.bellarix.module_order.dialog

import com.sydavex.base.sensor.CommonSensor

fun trackMoreOperationClick(
    orderUuid: String,
    moduleName: String,
    orderSubType: String?
) {
    CommonSensor.Builder()
        .putParams("order_id_list", listOf(orderUuid))
        .putParams("module_name", moduleName)
        .putParams("product_type_list", listOf(orderSubType ?: ""))
        .build("more_operation_click")
        .track()
}

fun showMoreOperationExpo(
    orderUuid: String,
    orderSubType: String?
) {
    CommonSensor.Builder()
        .putParams("order_id_list", listOf(orderUuid))
        .putParams("product_type_list", listOf(orderSubType ?: ""))
        .build("more_operation_expo")
        .track()
}
