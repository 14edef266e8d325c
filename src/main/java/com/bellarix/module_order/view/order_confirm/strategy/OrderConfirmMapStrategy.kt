/*
 * Manages the order-confirm page's map view: it passes lifecycle events on to the map, sets its
 * margins, draws the start and end markers and the route, and handles the recentre button. init
 * creates the map with the saved state and builds the shared options object. setMapBottomMargin
 * later changes that same object. onRouteUpdate builds a route model from a price-calculation
 * result, with stops read from the view model.
 */
package com.bellarix.module_order.view.order_confirm.strategy

import android.location.Location
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.amap.api.maps.model.Poi
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.wellaria.zenverex.xlsctx.model.HLLRouteTrafficInfo
import com.wellaria.zenverex.xlsctx.model.HllMarginModel
import com.wellaria.zenverex.xlsctx.model.HllRouteListModel
import com.wellaria.zenverex.xlsctx.model.HllSctxMapViewOptions
import com.wellaria.zenverex.xlsctx.model.HllTrafficState
import com.wellaria.zenverex.xlsctx.view.MarginEnum
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.SensorPageName
import com.sydavex.base.strategy.MainPhase
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.databinding.ActivityOrderConfirmBinding
import com.bellarix.module_order.view.order_confirm.IOrderConfirmDelegate
import com.bellarix.module_order.view.order_confirm.IOrderConfirmStrategy
import com.bellarix.module_order.view.order_confirm.NewOrderConfirmActivity
import com.bellarix.module_order.view.order_confirm.confirmPageClick
import com.bellarix.module_order.view.order_confirm.OrderConfirmVM

/**
 * describe：地图比例尺策略
 */
class OrderConfirmMapStrategy constructor(
    val delegate: IOrderConfirmDelegate
) : IOrderConfirmStrategy() {

    /**
     * Null until init runs. setMapBottomMargin reads it through a safe call, so before init no
     * margin reaches the map.
     */
    var options: HllSctxMapViewOptions? = null

    override val mVM: OrderConfirmVM
        get() = delegate.vm()

    override val mBinding: ActivityOrderConfirmBinding
        get() = delegate.binding()

    override val activity: NewOrderConfirmActivity?
        get() = delegate.activity() as? NewOrderConfirmActivity

    override val phase: MainPhase
        get() = MainPhase.INIT

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The map recentres only once a price calculation result exists, but both log calls run on
        // every tap.
        mBinding.imageViewE.setOnClickListener {
            if (mVM.priceCalcResult() != null) {
                mBinding.mapView.resetMapToCurrentLocation()
            }
            offline("ReportManager 用户在下单页点击复位")
            confirmPageClick("复位", orderFrom = OrderFrom.GeneralOrder, pageName = SensorPageName.GENERAL)
        }
    }

    fun init(savedInstanceState: Bundle?) {
        // The map view is created with the saved state first and only then given its options.
        mBinding.mapView.onCreate(savedInstanceState)
        this.options = HllSctxMapViewOptions()
        // Four dp values are converted to pixels: 120, 500, 100 and 100. setMapBottomMargin stores
        // a new model under the same CONFIRM_ORDER_PAGE key, replacing this one, with a raw pixel
        // value in the second slot.
        this.options?.addMarginConfig(
            MarginEnum.CONFIRM_ORDER_PAGE, HllMarginModel(
                SizeUtils.dp2px(120f), SizeUtils.dp2px(500f),
                SizeUtils.dp2px(100f), SizeUtils.dp2px(100f)
            )
        )
        this.options?.let { mBinding.mapView.initOptions(it) }
    }

    /**
     * Starts at 0, so a first call to setMapBottomMargin with 0 changes nothing.
     */
    var lastMapBottom = 0

    /**
     * bottom is used as pixels without dp2px. Only a changed value rebuilds the margin and
     * recentres. For example, 0 then 800 rebuilds and recentres, and a second 800 returns at once.
     * A rebuild also sets the first slot to 100dp, where init used 120dp.
     */
    fun setMapBottomMargin(bottom: Int) {
        if (lastMapBottom != bottom) {
            lastMapBottom = bottom
            options?.addMarginConfig(
                MarginEnum.CONFIRM_ORDER_PAGE, HllMarginModel(
                    SizeUtils.dp2px(100f), bottom, SizeUtils.dp2px(100f),
                    SizeUtils.dp2px(100f)
                )
            )
            mBinding.mapView.resetMapToCurrentLocation()
        }
    }

    fun showStartAndEndMarker(start: Stop, stops: List<Stop>) {
        mBinding.mapView.showStartAndEndMarker(start, stops)
    }

    /**
     * Nothing is drawn when distanceInfo is null. The whole route is sent as one SMOOTH traffic
     * segment with a null first argument. A missing distance or time becomes 0. Any exception is
     * logged through online and not thrown further.
     */
    fun onRouteUpdate(model: MCPriceCalcModel) {
        try {
            model.distanceInfo?.let { distanceInfo ->
                mBinding.mapView.setShowExpectTime(false)
                mBinding.mapView.onRouteUpdate(
                    distanceInfo.pathId, arrayListOf(
                        HLLRouteTrafficInfo(
                            null,
                            HllTrafficState.SMOOTH
                        )
                    ), HllRouteListModel().apply {
                        // The start and end POIs come from the view model's current stop values,
                        // not from the model. Either is null if that value is unset.
                        startPoi = mVM.fromStop.value?.toPoi()
                        endPoi = mVM.destStops.value?.map { it.toPoi() }
                        distance = distanceInfo.totalDistance?.toFloat() ?: 0f
                        allTime = distanceInfo.totalTimeLen?.toLong() ?: 0L
                    }
                )
            }
        } catch (e: Exception) {
            online("onRouteUpdate, ${e.message}")
        }
    }

    fun myLocation(): Location = mBinding.mapView.myLocation

    /**
     * Builds an AMap Poi from the stop's name, its GCJ coordinates and its POI id.
     */
    private fun Stop.toPoi(): Poi {
        return Poi(name, latLonGcj, poiId)
    }

    /**
     * Each lifecycle override calls super and then the map view's method of the same name.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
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

    override fun handle(vararg data: Any?) {
    }
}
