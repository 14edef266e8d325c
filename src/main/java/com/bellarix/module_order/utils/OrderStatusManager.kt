package com.bellarix.module_order.utils

import com.sydavex.base.constant.enums.OrderStatus

/**
 * Keeps the status of the order shown in the detail page and tells listeners about the
 * transitions they asked for.
 */
object OrderStatusManager {

    interface Listener {
        fun update(status: OrderStatus)

        // The (previous, next) transition this listener wants to hear about.
        fun preAndNextStatus(): Pair<OrderStatus, OrderStatus>
    }

    private var lastStatus: OrderStatus = OrderStatus.NONE
    private val listeners = mutableListOf<Listener>()

    fun addListener(listener: Listener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    // An unknown or null value is ignored and leaves the last status as it was.
    fun update(status: Int?) {
        val next = OrderStatus.values().firstOrNull { it.value == status } ?: return
        if (next == OrderStatus.NONE) return
        val pre = lastStatus
        lastStatus = next
        if (pre == next) return
        listeners.toList().forEach {
            if (it.preAndNextStatus() == Pair(pre, next)) it.update(next)
        }
    }

    fun currentOrderStatus(): OrderStatus = lastStatus

    fun lastUpdateStatus(): OrderStatus = lastStatus

    // Runs block when the current status is the given one.
    fun isXXStatus(status: OrderStatus, block: (() -> Unit)? = null): Boolean =
        isXXStatus(arrayOf(status), block)

    fun isXXStatus(statuses: Array<OrderStatus>, block: (() -> Unit)? = null): Boolean {
        val hit = statuses.contains(lastStatus)
        if (hit) block?.invoke()
        return hit
    }

    fun isMatching(status: Int?) = status == OrderStatus.MATCHING.value

    fun isProcessing(status: Int?) = status in listOf(
        OrderStatus.ON_GOING.value, OrderStatus.ON_GOING_RIDE_SHARE.value,
        OrderStatus.LOADING.value, OrderStatus.ORDER_LOADED.value
    )

    // Driver finished the trip and the bill is out but not yet paid.
    fun isBilling(status: Int?) = status in listOf(
        OrderStatus.DRIVER_COMPLETED.value, OrderStatus.SEND_BILL.value, OrderStatus.ORDER_NOPAY.value
    )

    fun isCompleted(status: Int?) = status == OrderStatus.COMPLETED.value

    fun isUserCancelled(status: Int?) = status == OrderStatus.USER_CANCELLED.value

    fun isServiceCancelled(status: Int?) = status == OrderStatus.SERVICE_CANCELED.value

    fun isOrderTimeout(status: Int?) = status == OrderStatus.ORDER_TIMEOUT.value

    fun isDriverRejected(status: Int?) = status == OrderStatus.DRIVER_REJECTED.value

    fun isCancelled(status: Int?) = isUserCancelled(status) || isServiceCancelled(status) ||
            status == OrderStatus.UNPAID_CANCELED.value
}
