/*
 * Drives the map view of the ride-share confirm page. The activity must call init with its saved
 * state, because the map's onCreate runs there and not in the lifecycle onCreate, which only wires
 * the reset button. The resume, pause, stop and destroy callbacks are then forwarded to the map.
 * Markers and the priced route are drawn through the public methods. The route is built from
 * price-calculation distance info plus the view model's current from and destination stops. handle
 * does nothing.
 */
package com.bellarix.module_order.view.rideshare.strategy

import android.location.Location
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.amap.api.maps.model.Poi
import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.wellaria.zenverex.xlsctx.model.HllMarginModel
import com.wellaria.zenverex.xlsctx.model.HllRouteListModel
import com.wellaria.zenverex.xlsctx.model.HllRouteTrafficInfo
import com.wellaria.zenverex.xlsctx.model.HllSctxMapViewOptions
import com.wellaria.zenverex.xlsctx.model.HllTrafficState
import com.wellaria.zenverex.xlsctx.view.MarginEnum
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.strategy.MainPhase
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.databinding.ActivityRideShareOrderConfirmBinding
import com.bellarix.module_order.view.order_confirm.trackOrderConfirmEvent
import com.bellarix.module_order.view.rideshare.IRideShareOrderConfirmDelegate
import com.bellarix.module_order.view.rideshare.IRideShareOrderConfirmStrategy
import com.bellarix.module_order.view.rideshare.RideShareOrderConfirmActivity
import com.bellarix.module_order.view.rideshare.RideShareOrderConfirmVM

class RideShareOrderConfirmMapStrategy(val delegate: IRideShareOrderConfirmDelegate) :
    IRideShareOrderConfirmStrategy() {

    override fun getMVM(): RideShareOrderConfirmVM {
        return delegate.vm()
    }

    override fun getMBinding(): ActivityRideShareOrderConfirmBinding {
        return delegate.binding()
    }

    override fun getActivity(): RideShareOrderConfirmActivity {
        return delegate.activity()
    }

    override val phase: MainPhase get(): MainPhase {
        return MainPhase.INIT
    }

    fun init(savedInstanceState: Bundle?) {
        // The map's own onCreate must run before initOptions and before any forwarded lifecycle
        // call.
        mBinding.mapView.onCreate(savedInstanceState)

        val mapOptions = HllSctxMapViewOptions().apply {
            // Four dp values are converted to pixels for the confirm-page margin; at a density of
            // 2 they become 340, 900, 200 and 200 px.
            addMarginConfig(
                MarginEnum.CONFIRM_ORDER_PAGE, HllMarginModel(
                    SizeUtils.dp2px(170f),
                    SizeUtils.dp2px(450f),
                    SizeUtils.dp2px(100f),
                    SizeUtils.dp2px(100f)
                )
            )
            lineType = 1
        }

        mBinding.mapView.initOptions(mapOptions)
    }

    fun showStartAndEndMarker(start: Stop, stops: List<Stop>) {
        mBinding.mapView.showStartAndEndMarker(start, stops)
    }

    fun onRouteUpdate(mcPriceCalcModel: MCPriceCalcModel) {
        try {
            // Without distance info the route is left untouched.
            mcPriceCalcModel.distanceInfo?.let { distanceInfo ->
                val estimatedBoardingMsg =
                    mcPriceCalcModel.priceInfoList?.firstOrNull()?.estimatedBoardingMsg ?: ""
                // The expected-time display is shown only when there is no boarding message; a
                // missing price list or message counts as empty, so time is shown.
                mBinding.mapView.setShowExpectTime(estimatedBoardingMsg.isEmpty())
                mBinding.mapView.onRouteUpdate(
                    distanceInfo.pathId,
                    arrayListOf(HllRouteTrafficInfo(null, HllTrafficState.SMOOTH)),
                    HllRouteListModel().apply {
                        // Stops come from the view model at call time, so a stop that is not yet
                        // set gives a null start or end.
                        startPoi = mVM.fromStop.value?.toPoi()
                        endPoi = mVM.destStops.value?.map { it.toPoi() }
                        // A missing distance or total time becomes zero rather than skipping the
                        // update.
                        distance = distanceInfo.totalDistance?.toFloat() ?: 0f
                        allTime = distanceInfo.totalTimeLen?.toLong() ?: 0L
                    })
            }
        } catch (e: Exception) {
            // Any failure while building or sending the route is only logged and never rethrown to
            // the caller.
            online("onRouteUpdate, ${e.message}")
        }
    }

    fun myLocation(): Location? {
        return mBinding.mapView.getMyLocation()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        mBinding.resetButton.setOnClickListener { view ->
            ArgusHookContractOwner.hookOnClickView(view)
            // The map recentres only after a price calculation exists, but the log and tracking
            // calls below run on every click.
            if (mVM.priceCalcResult() != null) {
                mBinding.mapView.resetMapToCurrentLocation()
            }
            offline("ReportManager 用户在下单页点击复位")
            trackOrderConfirmEvent(
                eventName = "复位",
                from = OrderFrom.RideShareOrder
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Each forwarded map call runs after the base class has handled the same lifecycle event.
        mBinding.mapView.onResume()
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

    /**
     * Maps a stop's name, GCJ coordinates and POI id into the map library's Poi.
     */
    private fun Stop.toPoi(): Poi {
        return Poi(this.name, this.latLonGcj, this.poiId)
    }

    /**
     * Has no body; the map is driven through init, showStartAndEndMarker and onRouteUpdate
     * instead.
     */
    override fun handle(vararg data: Any?) {
    }
}
