/*
 * Owns the map view of the ride-share confirm page. It forwards the resume, pause, stop and
 * destroy callbacks to mapView and wires the relocate button in onCreate. It also lets the
 * activity set margins, draw markers and read the current location. init must run first, because
 * mapView.onCreate gets the saved state there and options stays null until then. handle does
 * nothing.
 */
package com.bellarix.module_order.view.rideshare.orderconfirm.strategy

import android.location.Location
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.wellaria.zenverex.xlsctx.model.HllMarginModel
import com.wellaria.zenverex.xlsctx.model.HllSctxMapViewOptions
import com.wellaria.zenverex.xlsctx.view.MarginEnum
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.SensorPageName
import com.sydavex.base.strategy.MainPhase
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.databinding.ActivityRideShareOrderConfirmBinding
import com.bellarix.module_order.view.order_confirm.confirmPageClick
import com.bellarix.module_order.view.rideshare.orderconfirm.IRideShareOrderConfirmDelegate
import com.bellarix.module_order.view.rideshare.orderconfirm.IRideShareOrderConfirmStrategy
import com.bellarix.module_order.view.rideshare.orderconfirm.RideShareOrderConfirmActivity
import com.bellarix.module_order.view.rideshare.orderconfirm.RideShareOrderConfirmVM

class RideShareOrderConfirmMapStrategy(val delegate: IRideShareOrderConfirmDelegate)
    : IRideShareOrderConfirmStrategy() {
    override val mVM: RideShareOrderConfirmVM get() {
        return delegate.vm()
    }

    override val mBinding: ActivityRideShareOrderConfirmBinding get() {
        return delegate.binding()
    }

    override val activity: RideShareOrderConfirmActivity get() {
        return delegate.activity()
    }

    /**
     * Null until init; setMapBottomMargin later adds its margin config to this same instance.
     */
    var options: HllSctxMapViewOptions? = null
    /**
     * Starts at 0, so a first setMapBottomMargin(0) changes nothing.
     */
    var lastMapBottom = 0

    override val phase: MainPhase get(): MainPhase {
        return MainPhase.INIT
    }

    override fun handle(vararg data: Any?) {

    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        mBinding.moduleMainIvLocation.setOnClickListener {
            // The map is recentred only once a price calculation result exists, but the click is
            // logged and reported either way.
            if (mVM.priceCalcResult() != null) {
                mBinding.mapView.resetMapToCurrentLocation()
            }
            offline("ReportManager 用户在下单页点击复位")
            confirmPageClick(
                moduleName = "复位",
                orderFrom = OrderFrom.RideShareOrder
                , pageName = SensorPageName.RIDE_SHARE
            )
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        mBinding.mapView.onResume()
    }

    /**
     * The caller must invoke this with the activity's saved state, since the onCreate lifecycle
     * callback does not create the map.
     */
    fun init(savedInstanceState: Bundle?) {
        mBinding.mapView.onCreate(savedInstanceState)
        options = HllSctxMapViewOptions()
        options?.addMarginConfig(
            MarginEnum.CONFIRM_ORDER_PAGE, HllMarginModel(
                SizeUtils.dp2px(170f),
                SizeUtils.dp2px(450f),
                SizeUtils.dp2px(100f),
                SizeUtils.dp2px(100f)
            )
        )
        options?.lineType = 1
        mBinding.mapView.initOptions(options)
    }

    fun setMapBottomMargin(bottom: Int) {
        if (lastMapBottom != bottom) {
            lastMapBottom = bottom
            // Replaces the CONFIRM_ORDER_PAGE margins, taking bottom in raw pixels in the slot
            // that init filled with 450dp and setting the first slot to 100dp instead of 170dp.
            options?.addMarginConfig(
                MarginEnum.CONFIRM_ORDER_PAGE, HllMarginModel(
                    SizeUtils.dp2px(100f),
                    bottom,
                    SizeUtils.dp2px(100f),
                    SizeUtils.dp2px(100f)
                )
            )
            // Runs only when the value changed, so calls with 300, 300 and 320 recentre twice.
            mBinding.mapView.resetMapToCurrentLocation()
        }
    }

    fun showStartAndEndMarker(start: Stop, stops: List<Stop>) {
        mBinding.mapView.showStartAndEndMarker(start, stops)
    }

    fun myLocation(): Location? {
        return mBinding.mapView.myLocation
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        mBinding.mapView.onPause()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        mBinding.mapView.onStop()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        mBinding.mapView.onDestroy()
    }
}
