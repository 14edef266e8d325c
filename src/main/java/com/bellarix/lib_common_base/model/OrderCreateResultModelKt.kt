/*
 * Returns categoryOrderList UUIDs (null ones become blank), else orderUuid alone, else one blank.
 */
package com.bellarix.lib_common_base.model

fun OrderCreateResultModel?.collectOrderUuids(): List<String> {
    return this?.categoryOrderList?.map { it.orderUuid ?: "" } ?: this?.orderUuid?.let { listOf(
        it
    ) } ?: listOf("")
}
