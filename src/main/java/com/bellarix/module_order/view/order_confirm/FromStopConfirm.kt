/*
 * Checks, before an order is placed, whether the pickup stop is far from the device's current
 * location or very close to the final destination. If so, it shows a confirmation dialog instead
 * of proceeding. initialize must run first to supply the activity, the view model and a location
 * source, which is either the map view's own location or a given lambda. setCallback supplies the
 * handlers that the dialog's modify and confirm actions are forwarded to. After release clears the
 * activity, view model and location source, beforeConfirmOrder simply runs the caller's block.
 */
package com.bellarix.module_order.view.order_confirm

import android.app.Activity
import android.location.Location
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.base.util.XLPermissionManager
import com.bellarix.module_order.databinding.ActivityOrderConfirmBinding

/**
 * 起点确认逻辑
 * 管理起点距离检查和确认对话框的显示逻辑
 */
class FromStopConfirm {

    // 相关实例
    private var fromStopConfirmDialog: FromStopConfirmDialog? = null
    private var mActivity: Activity? = null
    private var mVM: BaseOrderConfirmVm? = null

    // 获取当前位置的接口
    private var locationProvider: (() -> Location?)? = null

    // 事件回调
    private var mModifyStop: (() -> Unit)? = null
    private var mModifyEndStop: (() -> Unit)? = null
    private var mModifyPassenger: ((PassengerInfo) -> Unit)? = null
    private var mConfirm: ((Stop, PassengerInfo) -> Unit)? = null

    /**
     * The OrderConfirmVM is stored in the BaseOrderConfirmVm field, and the location is not
     * captured here but read from the map view each time a check runs.
     */
    fun initialize(activity: Activity,binding: ActivityOrderConfirmBinding, vm: OrderConfirmVM) {
        this.mActivity = activity
        this.mVM = vm
        // Because the lambda reads binding.mapView.myLocation on every call, each distance check
        // uses the latest fix rather than the one present at initialization.
        this.locationProvider = {  binding.mapView.myLocation }
    }
    /**
     * 初始化起点确认逻辑
     */
    fun initialize(activity: Activity, vm: BaseOrderConfirmVm,myLocationProvider: (() -> Location?)) {
        this.mActivity = activity
        this.mVM = vm
        this.locationProvider = myLocationProvider
    }

    /**
     * 设置回调函数
     */
    fun setCallback(
        modifyStop: () -> Unit,
        modifyEndStop: () -> Unit,
        modifyPassenger: (PassengerInfo) -> Unit,
        confirm: (Stop, PassengerInfo) -> Unit
    ) {
        this.mModifyStop = modifyStop
        this.mModifyEndStop = modifyEndStop
        this.mModifyPassenger = modifyPassenger
        this.mConfirm = confirm
    }

    /**
     * 下单前检查起点
     * @param isShowProxyCall 是否显示代叫
     * @param block 无需确认时执行的回调
     */
    fun beforeConfirmOrder(isShowProxyCall: Boolean,block: () -> Unit) {
        // Any exception is caught and the block runs, so ordering still proceeds when a check
        // fails. This includes checkNotNull throwing before initialize or after release.
        try {
            val activity = checkNotNull(mActivity)
            val vm = checkNotNull(mVM)

            // The start-to-end distance becomes the dialog's nearDistance, while the
            // stop-to-location distance below becomes its farDistance.
            val startEndDistance = calStartAndEndDistance(vm)

            val confirmNear = needShowNearDistanceInfo(vm)
            val distance = calcDistanceStop2Location(vm.fromStop.value)
            val confirmDistance = needsConfirmFromStop(activity, distance)

            // Each dialog type string names which checks failed: both checks give the combined
            // type, and otherwise the single failing check names the type.
            if (confirmNear && confirmDistance) {
                showFromStopConfirmDialog(activity, vm,distance,startEndDistance,"start_distance_long_and_end_near",isShowProxyCall)
            } else if (confirmNear) {
                showFromStopConfirmDialog(activity, vm,distance,startEndDistance, "start_and_end_near",isShowProxyCall)
            } else if (confirmDistance) {
                showFromStopConfirmDialog(activity, vm,distance,startEndDistance, "start_distance_long",isShowProxyCall)
            } else {
                block.invoke()
            }
        } catch (e: Exception) {
            block.invoke()
        }
    }

    /**
     * 显示起点确认对话框
     */
    private fun showFromStopConfirmDialog(
        activity: Activity,
        vm: BaseOrderConfirmVm,
        farDistance: Float,
        nearDistance: Float,
        confirmDialogType: String,
        isShowProxyCall: Boolean
    ) {
        // A dialog already on screen is left alone rather than stacked. Each new check otherwise
        // builds a fresh dialog instance that replaces the stored one.
        if (fromStopConfirmDialog?.isShowing() == true) return

        fromStopConfirmDialog = FromStopConfirmDialog(activity, farDistance,nearDistance,confirmDialogType, isShowProxyCall)
        // The dialog receives the last destination stop as the end point, which is null when there
        // are no destinations.
        fromStopConfirmDialog?.setData(vm.fromStop.value, vm.destStops.value?.lastOrNull(),vm.passengerInfo)
        fromStopConfirmDialog?.setCallback(object : FromStopConfirmDialog.CallBack {
            override fun modifyStop() {
                this@FromStopConfirm.mModifyStop?.invoke()
            }

            override fun modifyEndStop() {
                this@FromStopConfirm.mModifyEndStop?.invoke()
            }
            override fun modifyPassenger(passengerInfo: PassengerInfo?) {
                // A null passenger from the dialog is dropped instead of being forwarded.
                passengerInfo?.let { this@FromStopConfirm.mModifyPassenger?.invoke(it) }
            }

            override fun confirm(fromStop: Stop?, passengerInfo: PassengerInfo?) {

                // The confirm callback fires only when both the stop and the passenger are
                // non-null, but the dialog is dismissed in either case.
                if (fromStop != null && passengerInfo != null) this@FromStopConfirm.mConfirm?.invoke(fromStop, passengerInfo)
                fromStopConfirmDialog?.dismiss()
            }
        })
        fromStopConfirmDialog?.show(activity.window.decorView)
    }

    /**
     * 关闭确认对话框
     */
    fun dismiss() {
        fromStopConfirmDialog?.takeIf { it.isShowing() }?.dismiss()
    }

    /**
     * 更新乘客信息
     */
    fun updatePassengerInfo(passengerInfo: PassengerInfo?) {
        // Updates go to the most recently created dialog even if it has been dismissed, and do
        // nothing if no dialog was ever created.
        fromStopConfirmDialog?.updatePassenger(passengerInfo)
    }

    /**
     * 获取当前乘客信息
     */
    fun getPassengerInfo(): PassengerInfo? {
        // Returns the passenger held by the most recently created dialog, or null if none has been
        // created.
        return fromStopConfirmDialog?.getPassenger()
    }

    /**
     * 判断是否需要显示起终点距离过近的提示
     */
    fun needShowNearDistanceInfo(vm: BaseOrderConfirmVm): Boolean {
        // The size comes from the stored mVM rather than the vm parameter. With more than one
        // destination stop the near check never applies, and a null mVM counts as zero stops.
        val stopSize = mVM?.destStops?.value?.size ?: 0;
        if(stopSize>1){
            return  false;
        }
        val startEndDistance = calStartAndEndDistance(vm);
        // The distance is truncated to whole meters before the range test; for example, 300.9
        // becomes 300, which passes when the configured limit is 300.
        if (startEndDistance.toInt() in 0..GeneralConfigManager.totalDistanceCheckConfig.toInt()) {
            return true
        }else{
            return  false
        }
    }

    /**
     * 判断是否需要确认起点
     */
    private fun needsConfirmFromStop(activity: Activity, distance: Float): Boolean {
        // 如果有乘客信息，不需要确认
        if (mVM?.hasPassengerInfo() == true) return false

        // 如果没有定位权限，无法确认起点
        if (!XLPermissionManager.isLocationPermissionGranted(activity)) return false

        // 检查当前位置是否有效
        val myLocation = locationProvider?.invoke()
        // A null location becomes 0.0, and the check just below accepts only strictly positive
        // latitude and longitude as a usable fix.
        val lat = myLocation?.latitude ?: 0.0
        val lng = myLocation?.longitude ?: 0.0
        if (lat <= 0 || lng <= 0) return false

        // 检查距离是否超过配置值
        return distance > GeneralConfigManager.priceCalculationMeetingDistanceConfig.toInt()
    }
    /**
     * 计算起点与终点的直线距离
     */
    private fun calStartAndEndDistance(vm: BaseOrderConfirmVm): Float {
        val currentStop = vm.fromStop.value
        // A missing pickup or destination stop is measured as the coordinate (0, 0).
        val currentStopLatLng = currentStop?.latLonGcj ?: LatLng(.0, .0)
        val endStop = vm.destStops.value?.lastOrNull()
        val endStopLatLng = endStop?.latLonGcj ?: LatLng(.0, .0)
        // AMapUtils returns the straight-line distance in meters.
        return AMapUtils.calculateLineDistance(currentStopLatLng, endStopLatLng)
    }
    /**
     * 计算起点与当前位置的距离
     */
    private fun calcDistanceStop2Location(fromStop: Stop?): Float {
        val currentStop = fromStop
        val currentStopLatLng = currentStop?.latLonGcj ?: LatLng(.0, .0)
        // The location provider is invoked again here, separately from the read in
        // needsConfirmFromStop.
        val myLocation = locationProvider?.invoke()
        val lat = myLocation?.latitude ?: 0.0
        val lng = myLocation?.longitude ?: 0.0
        return AMapUtils.calculateLineDistance(currentStopLatLng, LatLng(lat, lng))
    }
    /**
     * Once the view model and activity are cleared, beforeConfirmOrder's checkNotNull fails and
     * the caller's block runs directly.
     */
    fun release() {
        mVM = null
        mActivity = null
        locationProvider = null
    }
}
