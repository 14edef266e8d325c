/*
 * Keeps a process-wide snapshot of the current trip order and decides whether the trip lock screen
 * may appear. The two updateOrderInfo overloads write the snapshot. showLockScreen checks it
 * against a remote switch, a locally saved user switch and a set of processing statuses. The
 * accessors hand its fields to LockScreenBroadcastReceiver when it opens the page, and
 * registerReceiver and unregisterReceiver keep at most one such receiver in mReceiver.
 */
package com.sydavex.base.lockscreen

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.base.config.showLockScreenOn
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.extendkt.resolveOrderOnlyId
import com.sydavex.base.sensor.LockScreenSensor
import com.sydavex.util.XlNewKv
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.hasMultiCategoryInfo
import com.bellarix.llandroidutilcode.util.PermissionUtils
import com.bellarix.sensors.core.XLSensors

object LockScreenGlobalManager {
    private const val TAG = "LockScreenGlobalManager"

    /**
     * Set only by updateOrderInfo; showLockScreen fails while this is null or empty.
     */
    private var orderOnlyID: String? = null
    private var orderStatus: Int? = null
    private var orderFrom: String? = null
    private var epId: String? = null
    private var isMultiCategory = false

    private const val kEY_LOCK_SCREEN_ON = "xl_lock_screen_on"
    private var mReceiver: LockScreenBroadcastReceiver? = null

    private var newDestStop:Stop? = null

    fun getNewDestStop(): Stop? {
        return newDestStop
    }

    fun setNewDestStop(newDestStop: Stop?) {
        this.newDestStop = newDestStop
    }

    /**
     * Ride-share orders are skipped unless they are multi-category, and aggregation orders are
     * always skipped. Otherwise every field is overwritten, so a null orderUuid or orderStatus
     * clears the stored value and makes showLockScreen return false.
     */
    fun updateOrderInfo(orderUuid: String?, orderStatus: Int?, orderFrom: String?, epId: String?, isMultiCategory: Boolean, isAggregation:Boolean = false) {
        if(OrderFrom.parseType(orderFrom?.toIntOrNull()) == OrderFrom.RideShareOrder && !isMultiCategory) {
            return
        }
        if (isAggregation) { //聚合订单不做行程锁屏
            return
        }
        this.orderOnlyID = orderUuid
        this.orderStatus = orderStatus
        this.orderFrom = orderFrom
        this.epId = epId
        this.isMultiCategory = isMultiCategory
        XLSensors.logger().createOffline().d(
            TAG,
            "updateOrderInfo2 orderUuid = $orderUuid, orderStatus = $orderStatus, orderFrom = $orderFrom, epId = $epId"
        )
    }

    fun updateOrderInfo(orderModel: OrderInfoModel) {
        // Ride-share and aggregation orders return before anything is logged.
        if(orderModel.orderFrom?.let { OrderFrom.parseType(it) } == OrderFrom.RideShareOrder || orderModel.isAggregationOrder) {
            return
        }
        // A status in the isProcessing list replaces the snapshot with any order. Any other status
        // updates it only for the order already held. Example: held order A moving to status 3 is
        // stored because the ids match, and showLockScreen then rejects it; a different order B
        // with status 3 is ignored. Both sides of `or` are always evaluated.
        if(isProcessing(orderModel.orderStatus)  or
            (this.orderOnlyID == orderModel.resolveOrderOnlyId())){
            this.orderOnlyID = orderModel.resolveOrderOnlyId()
            this.orderStatus = orderModel.orderStatus
            // A null orderFrom becomes the text "null", which isEpOrder then parses to null.
            this.orderFrom = orderModel.orderFrom.toString()
            this.epId = orderModel.epId
            this.isMultiCategory = orderModel.hasMultiCategoryInfo()
        }
        // Logs the incoming model even when the snapshot was not changed.
        XLSensors.logger().createOffline().d(
            TAG,
            "updateOrderInfo1 orderUuid = ${orderModel.resolveOrderOnlyId()}, " +
                    "orderStatus = ${orderModel.orderStatus}, " +
                    "orderFrom = ${orderModel.orderFrom}, epId = ${orderModel.epId}"
        )
    }

    fun orderUuid() = orderOnlyID

    fun epId(): String {
        return epId.orEmpty()
    }

    fun isEpOrder(): Boolean {
        return OrderFrom.isEPOrder(OrderFrom.parseType(this.orderFrom?.toIntOrNull()))
    }

    fun isMultiCategory(): Boolean {
        return this.isMultiCategory
    }

    fun orderStatus(): Int? {
        return orderStatus
    }

    fun showLockScreen(): Boolean {
        // 如果 android 版本为 6.0 及以上，需要检查权限
        var isGranted = true
        // isGranted is only reported along with failures and does not block the lock screen by
        // itself. Below API 23 the overlay permission counts as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isGranted = PermissionUtils.isGrantedDrawOverlays()
        }
        if (!showLockScreenOn()) {
            XLSensors.logger().createOffline().d(TAG, "showLockScreen showLockScreenOn = ${showLockScreenOn()}")
            LockScreenSensor.lockShowFail(orderOnlyID, "showLockScreenOn is false", isGranted)

            return false
        }

        if (!localLockScreenOn()) {
            LockScreenSensor.lockShowFail(orderOnlyID, "localLockScreenOn is false", isGranted)
            XLSensors.logger().createOffline().d(TAG, "showLockScreen localLockScreenOn = ${localLockScreenOn()}")
            return false
        }


        // The checks run in this order, and each failure reports its own reason to
        // LockScreenSensor and returns false at once.
        if (orderUuid().isNullOrEmpty()) {
            LockScreenSensor.lockShowFail(orderOnlyID, "orderUuid isNullOrEmpty", isGranted)
            XLSensors.logger().createOffline().d(TAG, "showLockScreen orderUuid = ${orderUuid()}")
            return false
        }

        // When no status is held, the run block returns false from showLockScreen itself.
        val orderStatus = orderStatus() ?: run {
            LockScreenSensor.lockShowFail(orderOnlyID, "orderStatus is null", isGranted)
            XLSensors.logger().createOffline().d(TAG, "showLockScreen orderStatus = ${this.orderStatus}")
            return false
        }

        XLSensors.logger().createOffline().d(TAG, "showLockScreen orderStatus = ${orderStatus}")
        // 进行中的订单状态
        val processingStates = listOf(0, 1, 15, 7, 10)

        // This list lacks 13, which isProcessing accepts, so an order with status 13 can be
        // tracked yet never shown.
        if (orderStatus !in processingStates) {
            LockScreenSensor.lockShowFail(orderOnlyID, "orderStatus is not processing", isGranted)
            return false
        }

        return true
    }

    fun registerReceiver(context: Context) {
        // The mReceiver check prevents a second registration; with the remote switch off, nothing
        // is registered.
        if (showLockScreenOn() && mReceiver == null) {
            val intentFilter = IntentFilter()
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF)
            intentFilter.addAction(Intent.ACTION_USER_PRESENT)
            mReceiver = LockScreenBroadcastReceiver()
            context.registerReceiver(mReceiver, intentFilter)
            XLSensors.logger().createOnline().d(TAG, "registerReceiver")
        }
    }

    fun unregisterReceiver(context: Context) {
        mReceiver?.let {
            try {
                context.unregisterReceiver(it)
                // Cleared only after a successful unregister. If unregister throws, mReceiver
                // stays set and registerReceiver remains a no-op.
                mReceiver = null
                XLSensors.logger().createOnline().d(TAG, "unregisterReceiver")
            } catch (e: Exception) {
                XLSensors.logger().createOnline().d(TAG, "unregisterReceiver error = ${e.localizedMessage}")
            }
        }
    }

    fun localLockScreenOn(): Boolean {
        // Defaults to true until the user saves a value.
        return XlNewKv.getBooleanEnv(kEY_LOCK_SCREEN_ON, true)
    }

    fun saveLocalLockScreenOn(value: Boolean) {
        XlNewKv.putEnv(kEY_LOCK_SCREEN_ON, value)
    }

    /**
     * 根据订单状态判断订单是否为进行中
     * @param orderStatus 订单状态
     * @return 是否为进行中订单
     */
    private fun isProcessing(orderStatus: Int): Boolean {
        return listOf(0, 1, 15, 7, 10, 13).contains(orderStatus)
    }

}
