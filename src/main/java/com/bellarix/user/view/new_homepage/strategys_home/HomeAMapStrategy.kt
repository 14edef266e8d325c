package com.bellarix.user.view.new_homepage.strategys_home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.amap.api.location.AMapLocation
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.wellaria.zenverex.xluser.pick.IXLUserPickSelect
import com.wellaria.zenverex.xluser.pick.IXLUserPickSelectDelegate
import com.wellaria.zenverex.xluser.pick.UserPickSelectPage
import com.wellaria.zenverex.xluser.pick.XLUserPickSelectOptions
import com.wellaria.zenverex.xluser.view.HomeAddressView
import com.wellaria.zenverex.xluser.view.HomeStationSelectView
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.permission.FineLocationPermission
import com.sydavex.base.strategy.IActivityFromFragment
import com.sydavex.base.strategy.IStrategy
import com.sydavex.base.strategy.MainPhase
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.base.util.XLPermissionManager
import com.sydavex.util.GsonUtil
import com.bellarix.lib_common_base.model.CityInfoModel
import com.bellarix.lib_common_base.model.toOpenCityEntity
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.FragmentMainHomeBinding
import com.bellarix.module_order.dialog.EnableGpsServiceDialog
import com.bellarix.module_order.view.poi_search.PoiSearchActivity
import com.bellarix.module_order.widget.HomeOrderTypeView
import com.bellarix.user.view.new_homepage.IMainBaseStrategy
import com.bellarix.user.view.new_homepage.MainHomeFragment
import com.bellarix.user.view.new_homepage.vm.MainHomeVM
import com.bellarix.user.view.new_homepage.vm.MainShareVM
import java.io.Serializable

/**
 * The home map: the pick-up map page in the fragment's map container, the address box above it,
 * location and the address pages it opens. The map starts either at once (initAMap) or in the
 * E6 stages the fragment runs one frame apart.
 */
class HomeAMapStrategy(
    private val delegate: IActivityFromFragment,
    private val vm: MainHomeVM,
    val shareVM: MainShareVM?
) : IMainBaseStrategy() {

    /** Map start stages, in the order they run. */
    enum class E6Stage {
        MAP_VIEW_PREINFLATE,
        MAP_CREATE,
        ADDRESS_CORE,
        SDK_AND_LOCATION,
        MAP_RESUME,
        ADDRESS_ATTACH,
        ORDER_TYPE_INFLATE,
        ORDER_TYPE_INITIALIZE;

        fun next(): E6Stage? = values().getOrNull(ordinal + 1)
    }

    var orderFrom: OrderFrom = OrderFrom.GeneralOrder
        private set
    val agreementStrategy: HomeAgreementStrategy? get() = obtainSpecific(HomeAgreementStrategy::class.java)

    private var e6Mode = false
    private var page: IXLUserPickSelect? = null
    private var mapCreated = false
    private var mapInitialized = false
    private var homeAddressView: HomeAddressView? = null
    private var orderTypeView: HomeOrderTypeView? = null

    override val phase: MainPhase get() = MainPhase.INIT

    override fun handle(vararg data: Any?) {
    }

    fun setE6MapInitMode(enable: Boolean) {
        e6Mode = enable
    }

    /** Starts the whole map at once (the path used without the E6 stages). */
    fun initAMap(savedInstanceState: Bundle?) {
        E6Stage.values().forEach { runE6Stage(it, savedInstanceState, isResumed()) }
    }

    /** Inflates the address box; false when the fragment has no binding to hold it. */
    fun prepareE6AddressUi(attach: Boolean = true): Boolean {
        val addressView = ensureAddressView() ?: return false
        if (attach) addressView.visibility = View.VISIBLE
        return true
    }

    /** Runs one stage; false when the stage could not be reached. */
    fun runE6Stage(stage: E6Stage, bundle: Bundle?, resumed: Boolean): Boolean {
        val activity = delegate.activity()
        val binding = delegate.binding<FragmentMainHomeBinding>() ?: return false
        when (stage) {
            E6Stage.MAP_VIEW_PREINFLATE -> if (page == null) {
                page = UserPickSelectPage(activity, IXLUserPickSelect.BUSINESS_SCENE_DEFAULT)
            }
            E6Stage.MAP_CREATE -> if (!mapCreated) {
                val p = page ?: return false
                p.onCreate(binding.flMapContainer, null, bundle)
                mapCreated = true
            }
            E6Stage.ADDRESS_CORE -> ensureAddressView() ?: return false
            E6Stage.SDK_AND_LOCATION -> if (!mapInitialized) {
                val p = page ?: return false
                if (!mapCreated) return false
                // the station picker (vsStationView) the page shows in a station's fences
                val station = binding.vsStationView.run { if (isInflated) root else viewStub?.inflate() } as? HomeStationSelectView
                p.init(XLUserPickSelectOptions().setHomeAddressView(homeAddressView).setHomeStationSelectView(station), pickDelegate)
                mapInitialized = true
                observeOpenCityList()
                observeLogin()
                binding.moduleMainIvLocation.setOnClickListener { clickBtnToCurrentLocation() }
                requestLocationOnStart(activity)
            }
            E6Stage.MAP_RESUME -> if (resumed) page?.onResume()
            E6Stage.ADDRESS_ATTACH -> homeAddressView?.visibility = View.VISIBLE
            E6Stage.ORDER_TYPE_INFLATE -> {
                val typeView = orderTypeView ?: return false
                obtainSpecific(HomeOrderTypeStrategy::class.java)?.bindOrderTypeView(typeView, homeAddressView)
            }
            E6Stage.ORDER_TYPE_INITIALIZE -> obtainSpecific(HomeOrderTypeStrategy::class.java)?.initializeOrderTypeView()
        }
        return true
    }

    /** After a failed stage, starts what is left the plain way; true when the map is up. */
    fun fallbackToHistoricalMapInit(bundle: Bundle?, failedStage: E6Stage?): Boolean {
        offline("fallbackToHistoricalMapInit failedStage=${failedStage?.name}")
        return try {
            initAMap(bundle)
            mapInitialized
        } catch (e: Exception) {
            offline("fallbackToHistoricalMapInit error ${e.message}")
            false
        }
    }

    private fun ensureAddressView(): HomeAddressView? {
        homeAddressView?.let { return it }
        val binding = delegate.binding<FragmentMainHomeBinding>() ?: return null
        val root = if (binding.vsHomeAddressView.isInflated) binding.vsHomeAddressView.root
        else binding.vsHomeAddressView.viewStub?.inflate()
        root ?: return null
        homeAddressView = root.findViewById(R.id.homeAddressView)
        orderTypeView = root.findViewById(R.id.homeOrderTypeView)
        return homeAddressView
    }

    private fun isResumed(): Boolean = delegate.fragment().isResumed

    private fun requestLocationOnStart(activity: Activity) {
        if (XLPermissionManager.isLocationPermissionGranted(activity)) return
        val fragmentActivity = activity as? FragmentActivity ?: return
        XLPermissionManager.requestLocationPermission(
            fragmentActivity,
            FineLocationResultHandler {
                if (XLPermissionManager.isLocationPermissionGranted(activity)) {
                    page?.onUserGrantedLocationPermission()
                }
            },
            FineLocationPermission.Default,
            isShowingDialog = FineLocationRequestInterrupt
        )
    }

    /** Moves the map back to the user; asks for the permission first when it is missing. */
    fun clickBtnToCurrentLocation(scene: Int = 0) {
        val activity = delegate.activity()
        if (XLPermissionManager.isGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            page?.clickBtnToCurrentLocation(scene)
            return
        }
        val fragmentActivity = activity as? FragmentActivity ?: return
        XLPermissionManager.requestLocationPermission(
            fragmentActivity,
            LocationPermissionCallback(activity, this),
            FineLocationPermission.Default,
            isShowingDialog = LocationRequestInterrupt
        )
    }

    fun showEnableGpsServiceDialog() {
        val activity = delegate.activity()
        EnableGpsServiceDialog.showEnableGpsDialog(activity) {
            activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
    }

    /** The part of the map the cards above it leave visible. */
    fun updateVisibleMapHeight(height: Int) {
        page?.updateVisibleMapHeight(height)
    }

    fun updateBusinessScene(orderFrom: OrderFrom) {
        this.orderFrom = orderFrom
        page?.updateBusinessScene(
            if (orderFrom == OrderFrom.RideShareOrder) IXLUserPickSelect.BUSINESS_SCENE_SF
            else IXLUserPickSelect.BUSINESS_SCENE_DEFAULT
        )
    }

    /** Opens the search page for the start point; from tells which control asked. */
    fun gotoSelectStartAddress(from: Int) {
        offline("gotoSelectStartAddress from=$from")
        XlRouterProxy.newInstance("sydavex://order/poiSearch")
            .put(PoiSearchActivity.KEY_START_POI, GsonUtil.toJson(shareVM?.startPoi?.value ?: LocalCommonRepository.getRequestPoint()))
            .put(PoiSearchActivity.KEY_FROM, 0)
            .put(PoiSearchActivity.KEY_CURRENT_LOCATION, currentLocationText())
            .put(PoiSearchActivity.KEY_ORDER_FROM, orderFrom.type as Serializable?)
            .navigation(delegate.activity(), PoiSearchActivity.KEY_REQUEST_CODE_START_POI)
    }

    /** Opens the search page for the destination; the order is priced from there. */
    fun gotoSelectEndAddress(activity: Activity) {
        XlRouterProxy.newInstance("sydavex://order/poiSearch")
            .put(PoiSearchActivity.KEY_START_POI, GsonUtil.toJson(shareVM?.startPoi?.value))
            .put(PoiSearchActivity.KEY_FROM, 1)
            .put(PoiSearchActivity.KEY_CURRENT_LOCATION, currentLocationText())
            .put(PoiSearchActivity.KEY_ORDER_FROM, orderFrom.type as Serializable?)
            .navigation(activity, PoiSearchActivity.KEY_REQUEST_CODE_END_POI)
    }

    private fun currentLocationText(): String? =
        shareVM?.aMapLocation?.value?.let { "${it.longitude},${it.latitude}" }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        page?.onActivityResult(requestCode, resultCode, data)
        if (requestCode != PoiSearchActivity.KEY_REQUEST_CODE_START_POI || resultCode != Activity.RESULT_OK) return
        val stop = data?.getStringExtra(PoiSearchActivity.KEY_START_POI)
            ?.let { GsonUtil.fromJson(it, Stop::class.java) } ?: return
        page?.moveMapToPoiSearchAddress(IXLUserPickSelect.BUSINESS_SCENE_DEFAULT, stop)
        pickDelegate.updateStartPointInfo(stop, stop.addressUpdateType)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (mapInitialized) page?.onResume()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        if (mapInitialized) page?.onPause()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        if (mapCreated) page?.onDestroy()
        page = null
        mapCreated = false
        mapInitialized = false
        homeAddressView = null
        orderTypeView = null
    }

    private val pickDelegate = object : IXLUserPickSelectDelegate {
        override fun onClickAddCommonAddress(bundle: Bundle?) {
            AddCommonAddressIntercept(this@HomeAMapStrategy, delegate.activity(), bundle).invoke()
        }

        override fun onClickStartAddress() = StartAddressClickAction(this@HomeAMapStrategy).invoke()

        override fun onClickOtherAddress() = OtherAddressAction(this@HomeAMapStrategy, delegate.activity()).invoke()

        override fun onClickEndAddress() = EndAddressClickAction(this@HomeAMapStrategy, delegate.activity()).invoke()

        override fun onClickBubbleAddress() = BubbleAddressSelectAction(this@HomeAMapStrategy).invoke()

        override fun onSelectCommonAddress(stop: Stop?) {
            SelectCommonAddressIntercept(this@HomeAMapStrategy, delegate.activity(), stop).invoke()
        }

        override fun onLocationChanged(aMapLocation: AMapLocation?) {
            // the user's own fix, kept for the pages and reports that read it (send position, web, sensors)
            aMapLocation?.takeIf { it.errorCode == 0 }?.let {
                LocalCommonRepository.lat = it.latitude
                LocalCommonRepository.lng = it.longitude
                LocalCommonRepository.accuracy = it.accuracy
            }
            shareVM?.updateLocatedCity(aMapLocation)
            obtainSpecific(StartPointUpdateStrategy::class.java)?.onLocationChanged(aMapLocation)
        }

        override fun updateStartPointInfo(stop: Stop?, source: Int) {
            // a start point looked up at the user's own fix (first fix 5, locate button 1) gives the located city
            if (stop != null && (source == 5 || source == 1)) LocalCommonRepository.saveLocatedCity(stop)
            // the first fix shows location is granted and the city known: the splash ad is asked for it
            // (MainSplashAdsManagerStrategy; SplashAdsManager reads the located city saved just above)
            if (stop != null && source == 5) shareVM?.onUserGrantedLocationPermission?.value = true
            shareVM?.updateStartPoi(stop)
            obtainSpecific(StartPointUpdateStrategy::class.java)?.onStartPointUpdate(stop, source)
        }
    }

    /** The open cities (general and ride-share) go to the map page, which tells start points outside them. */
    private fun observeOpenCityList() {
        val vm = shareVM ?: return
        vm.openCityList.observe(delegate.fragment()) { wrapper ->
            @Suppress("UNCHECKED_CAST")
            val cities = wrapper?.data as? List<CityInfoModel> ?: return@observe
            page?.updateOpenCityList(cities.map { it.toOpenCityEntity(OrderFrom.GeneralOrder) },
                cities.map { it.toOpenCityEntity(OrderFrom.RideShareOrder) })
        }
        vm.cityOpenList()
    }

    /**
     * Pickup points and station fences are served to a signed-in user only: once the user signs in,
     * a start point found at their own fix (first fix 5, locate button 1) is looked up there again.
     */
    private fun observeLogin() {
        val vm = shareVM ?: return
        vm.loginState.observe(delegate.fragment()) { isLogin ->
            if (isLogin == true && vm.startPoi.value?.srcTag in listOf(5, 1)) clickBtnToCurrentLocation(1)
        }
    }

    private fun <T : IStrategy> obtainSpecific(clazz: Class<T>): T? {
        return (delegate.fragment() as? MainHomeFragment)?.strategyManager?.obtainSpecific(clazz)
    }
}
