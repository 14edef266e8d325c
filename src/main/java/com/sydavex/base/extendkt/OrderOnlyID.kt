package com.sydavex.base.extendkt

import com.bellarix.lib_common_base.model.OrderInfoModel

/**
 * 业务流程唯一 ID：优先 [OrderInfoModel.getRequestBasicNo]（非空时），否则 [OrderInfoModel.getOrderId]；model 为 null 时返回 ""。
 */
fun resolveOrderOnlyId(model: OrderInfoModel?): String =
    model?.requestBasicNo?.takeIf { it.isNotEmpty() } ?: model?.orderId ?: ""

// The same, in the extension form most callers use.
@JvmName("resolveOrderOnlyIdOf")
fun OrderInfoModel?.resolveOrderOnlyId(): String = resolveOrderOnlyId(this)

/**
 * 首取 [primary]；为 null 或空串时回退 [fallback]；再为 null 或空串时返回 ""。
 */
fun firstNonEmpty(primary: String?, fallback: String?): String =
    primary?.takeIf { it.isNotEmpty() }
        ?: fallback?.takeIf { it.isNotEmpty() }
        ?: ""

// The same rules under the names the order detail MQTT strategy uses.
@JvmName("onlyIdOf")
fun OrderInfoModel?.onlyId(): String = resolveOrderOnlyId(this)

fun orderOnlyId(requestBasicNo: String?, orderId: String?): String = firstNonEmpty(requestBasicNo, orderId)

@JvmName("firstNonEmptyOf")
fun String?.firstNonEmpty(fallback: String?): String = firstNonEmpty(this, fallback)
