/*
 * Drives the home page's business-type tabs (the two tabs named in the default model) and the
 * address box beneath them, following shared view-model state. Observers registered in onCreate
 * turn changes in open-city status, login, config and start city into tab visibility and the
 * end-point hint. Tab selections from the view go through onOrderTypeSelected into
 * shareVM.currentOrderFrom, followed by a delayed refresh of the map scene, ads and city data. A
 * view is registered either with setOrderTypeView, which initializes it at once with the default
 * model, or with bindOrderTypeView plus initializeOrderTypeView, which also lets the strategy zero
 * and restore the address box's top margin.
 */
package com.bellarix.user.view.new_homepage.strategys_home

import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.wellaria.zenverex.xluser.view.HomeAddressView
import com.sydavex.base.constant.enums.OpenCityStatus
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.extendkt.dismissAlertDialog
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.base.strategy.IActivityFromFragment
import com.sydavex.base.strategy.IStrategy
import com.sydavex.base.strategy.MainPhase
import com.sydavex.foundation.expansion.observeForeverLifecycle
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.DefaultBusinessTab
import com.bellarix.lib_common_base.model.DefaultBusinessTabModel
import com.bellarix.module_order.databinding.FragmentMainHomeBinding
import com.bellarix.module_order.utils.HomeCommonData
import com.bellarix.module_order.view.poi_search.isOpenCityForOrder
import com.bellarix.module_order.widget.HomeOrderTypeView
import com.bellarix.user.view.LauncherActivity
import com.bellarix.user.view.new_homepage.HomeTabInterfaceCache
import com.bellarix.user.view.new_homepage.IMainBaseStrategy
import com.bellarix.user.view.new_homepage.MainHomeFragment
import com.bellarix.user.view.new_homepage.trackHomeTabExposure
import com.bellarix.user.view.new_homepage.trackHomepageClick
import com.bellarix.user.view.new_homepage.trackPoiExposure
import com.bellarix.user.view.new_homepage.vm.MainHomeVM
import com.bellarix.user.view.new_homepage.vm.MainShareVM
import kotlinx.coroutines.delay

/**
 * 首页打车/顺风车业务类型策略。
 * 负责业务类型 Tab 展示、切换打点以及顺风车协议拦截处理。
 */
class HomeOrderTypeStrategy(
    private val delegate: IActivityFromFragment,
    private val vm: MainHomeVM,
    private val shareVM: MainShareVM?,
) : IMainBaseStrategy() {
    /**
     * Fallback tab model used whenever shareVM has no defaultBusinessTabModel yet; its
     * defaultBusinessShow of 100 matches the businessCode of the first tab.
     */
    companion object {
        private val DEFAULT_BUSINESS_TAB_MODEL = DefaultBusinessTabModel(
            defaultBusinessShow = 100,
            tabList = listOf(
                DefaultBusinessTab(
                    businessCode = 100,
                    tab = "",
                    tabName = "打车"
                ),
                DefaultBusinessTab(
                    businessCode = 103,
                    tab = "",
                    tabName = "顺风车"
                )
            )
        )
    }
    /**
     * True only after bindOrderTypeView; setOrderTypeView resets it. While false,
     * updateOrderTypeVisibility changes tab visibility but never touches the address box margin.
     */
    private var managesE6AddressTopMargin = false
    /**
     * Address box top margin captured once from the first MarginLayoutParams seen, so hiding the
     * tabs can set it to 0 and showing them can restore it; a later rebind keeps the first
     * captured value.
     */
    private var e6AddressTopMargin: Int? = null
    // 当前业务类型，默认打车
    private var orderFrom: OrderFrom = OrderFrom.GeneralOrder
    /**
     * Resolved through the fragment's strategy manager on first access. Because lazy caches the
     * result, a null from that first lookup stays null.
     */
    private val homeAMapStrategy: HomeAMapStrategy? by lazy {
        obtainSpecific(HomeAMapStrategy::class.java)
    }
    private val homeAgreementStrategy: HomeAgreementStrategy? by lazy {
        obtainSpecific(HomeAgreementStrategy::class.java)
    }
    /**
     * Only read in onDestroy, where it is dismissed if it is showing.
     */
    private var wxAppletGuideDialog: AlertDialog? = null
    private var orderTypeView: HomeOrderTypeView? = null
    private var homeAddressView: HomeAddressView? = null
    /**
     * Set once the view has been initialized or hidden for a single-business city;
     * initializeOrderTypeView returns early while it is true.
     */
    private var orderTypeViewInitialized = false
    /**
     * Holds per-business results for discount label, city adjustment and ads; cleared in onStop,
     * so data cached before a stop is not reused after it.
     */
    private val homeTabInterfaceCache = HomeTabInterfaceCache()

    override val phase: MainPhase
        get() = MainPhase.INIT

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Each new tab model recomputes openCityStatus from the start city id, which fires the
        // openCityStatus observer below. It then reports exposure for the tab whose businessCode
        // equals defaultBusinessShow; a null model gives code 0, no matching tab and null name and
        // tab values.
        shareVM?.defaultBusinessTabModel?.observe(owner) {
            val loginCityId = shareVM?.startPoiCityId?.value
            shareVM?.openCityStatus?.value = OpenCityStatus.findStatusByCityId(loginCityId)
            val currentBusinessCode = it?.defaultBusinessShow ?: 0
            val currentTab = it?.tabList?.firstOrNull { tab -> tab.businessCode == currentBusinessCode }
            trackHomeTabExposure(currentTab?.tabName, currentTab?.tab)
        }
        // Mirrors an external change of currentOrderFrom into the view by simulating a click with
        // fromUser false. Comparing against orderFrom skips changes this strategy made itself, and
        // other OrderFrom values are ignored.
        shareVM?.currentOrderFrom?.observeForeverLifecycle(owner, Observer { currentOrderFrom ->
            if (currentOrderFrom != orderFrom) {
                when (currentOrderFrom) {
                    OrderFrom.GeneralOrder -> {
                        orderTypeView?.onGeneralOrderClick(false)
                    }
                    OrderFrom.RideShareOrder -> {
                        orderTypeView?.onRideShareOrderClick(false)
                    }
                    else -> {
                    }
                }
            }
        })
        homeTabInterfaceCache.cacheListener(owner, shareVM)
        shareVM?.openCityStatus?.observe(owner) {
            onOpenCityStatusChanged(it)
        }
        // This observer and the next two refresh the end-point hint on login, config or start city
        // changes; each does nothing while currentOrderFrom has no value.
        shareVM?.loginState?.observe(owner) { LoginSuccess ->
            LoginSuccess.also {
                updateEndPointDefaultText(shareVM?.currentOrderFrom?.value ?: return@also)
            }
        }
        shareVM?.generalConfigModel?.observe(owner) {
            updateEndPointDefaultText(shareVM?.currentOrderFrom?.value ?: return@observe)
        }
        shareVM?.startPoiCityId?.observe(owner) {
            updateEndPointDefaultText(shareVM?.currentOrderFrom?.value ?: return@observe)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        shareVM?.startPoi?.value?.let {
            // Reports start POI exposure with the numeric type of the current business on every
            // resume.
            trackPoiExposure(it, orderFrom.type.toString())
        }
        if (needReqABTest()){
            userABTestCommon()
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        homeTabInterfaceCache.clear()
    }

    /**
     * True only when a changed city id is stored and differs from the current start city; a null
     * start city against a stored id also counts as different.
     */
    private fun needReqABTest(): Boolean{
        if(HomeCommonData.passengerChangeCityId != null && HomeCommonData.passengerChangeCityId != shareVM?.startPoiCityId?.value){
            return true
        }
        return false
    }

    /**
     * 首页壳注册业务类型 View 和地址框，让策略接管其展示与文案更新。
     */
    fun setOrderTypeView(view: HomeOrderTypeView, homeAddressView: HomeAddressView?) {
        this.orderTypeView = view
        this.homeAddressView = homeAddressView
        // This path never adjusts the address box margin.
        managesE6AddressTopMargin = false
        // The hint is updated before the selection is handled, for both user clicks and
        // programmatic ones.
        view.setOnTypeSelected { orderFrom, fromUser ->
            updateEndPointDefaultText(orderFrom)
            onOrderTypeSelected(orderFrom, fromUser)
        }
        // 先以打车作为默认业务初始化
        view.initialize(DEFAULT_BUSINESS_TAB_MODEL, OrderFrom.GeneralOrder, shareVM?.startPoiCityId?.value, isFirst = true)
        // Marks the view as set up, so a later initializeOrderTypeView call does nothing.
        orderTypeViewInitialized = true
    }

    /**
     * 绑定业务类型 View，由策略管理地址框顶部间距，并在开城状态允许时延后初始化。
     */
    fun bindOrderTypeView(view: HomeOrderTypeView, homeAddressView: HomeAddressView?) {
        this.orderTypeView = view
        this.homeAddressView = homeAddressView
        managesE6AddressTopMargin = true
        orderTypeViewInitialized = false
        (homeAddressView?.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            // Keeps only the first margin seen, so a rebind after the tabs were hidden does not
            // capture 0.
            if (e6AddressTopMargin == null) {
                e6AddressTopMargin = it.topMargin
            }
        }
        view.setOnTypeSelected { orderFrom, fromUser ->
            updateEndPointDefaultText(orderFrom)
            onOrderTypeSelected(orderFrom, fromUser)
        }
        // In a single-business city the tabs are hidden at once and marked initialized. Otherwise
        // setup waits for initializeOrderTypeView.
        val openCityStatus = shareVM?.openCityStatus?.value
        if (openCityStatus == OpenCityStatus.GENERAL_ONLY || openCityStatus == OpenCityStatus.RIDE_SHARE_ONLY) {
            updateOrderTypeVisibility(false)
            orderTypeViewInitialized = true
        }
    }

    /**
     * Deferred setup for a view registered with bindOrderTypeView. It does nothing without a view
     * or when already done, and hides the tabs for single-business cities.
     */
    fun initializeOrderTypeView() {
        if (orderTypeViewInitialized) return
        val view = orderTypeView ?: return
        val openCityStatus = shareVM?.openCityStatus?.value
        if (openCityStatus == OpenCityStatus.GENERAL_ONLY || openCityStatus == OpenCityStatus.RIDE_SHARE_ONLY) {
            updateOrderTypeVisibility(false)
            orderTypeViewInitialized = true
            return
        }

        // Prefers the server tab model and the shared current business, falling back to the
        // defaults. The last argument is true only when a server model exists and there is no last
        // POI city id.
        val baseModel = shareVM?.defaultBusinessTabModel?.value ?: DEFAULT_BUSINESS_TAB_MODEL
        val currentCityId = shareVM?.startPoiCityId?.value
        val orderFrom = shareVM?.currentOrderFrom?.value ?: orderFrom
        view.initialize(
            baseModel,
            orderFrom,
            currentCityId,
            shareVM?.defaultBusinessTabModel?.value != null && shareVM?.getLastPoiCityId().isNullOrEmpty()
        )
        updateOrderTypeVisibility(true)
        orderTypeViewInitialized = true
    }

    override fun handle(vararg data: Any?) {

    }


    /**
     * Reports the click with the tab name found by matching businessCode to orderFrom.type,
     * scrolls the bottom view to the top, and records the new business. For ride share chosen by a
     * logged-in user, the agreement strategy then runs its intercept. Every branch returns false.
     */
    private fun onOrderTypeSelected(orderFrom: OrderFrom, fromUser: Boolean): Boolean {

        val content = shareVM?.defaultBusinessTabModel?.value?.tabList?.firstOrNull { it.businessCode == orderFrom.type }?.tabName
        when (orderFrom) {
            OrderFrom.GeneralOrder -> {
                trackHomepageClick("打车tab", content)
                relayoutBottomScrollView()
                onOrderFromChanged(orderFrom, fromUser)
            }

            OrderFrom.RideShareOrder -> {
                trackHomepageClick("顺风车tab", content)
                relayoutBottomScrollView()
                onOrderFromChanged(orderFrom, fromUser)
                if (fromUser && XLAccountManager.get().isLoggedIn()) {
                    homeAgreementStrategy?.interceptAgreement()
                }
            }

            else -> {

            }
        }
        return false
    }

    /**
     * Order matters: orderFrom is set before shareVM is updated, so the currentOrderFrom observer
     * finds the values equal and does not click the view again.
     */
    private fun onOrderFromChanged(orderFrom: OrderFrom, fromUser: Boolean) {
        this.orderFrom = orderFrom
        updateAdsWhenOrderFromChange(orderFrom)
        updateCurrentOrderFrom(orderFrom)
    }

    private fun updateAdsWhenOrderFromChange(orderFrom: OrderFrom) {
        // Runs only when the activity is a LauncherActivity. The work waits until the activity is
        // resumed, then another 500 ms, and each switch launches its own coroutine.
        val home = delegate.activity() as? LauncherActivity
        home?.lifecycleScope?.launchWhenResumed {
            delay(500)
            homeAMapStrategy?.updateBusinessScene(orderFrom)
            tabChangeReq(orderFrom)
        }
    }

    private fun updateCurrentOrderFrom(orderFrom: OrderFrom) {
        val currentOrderFrom = shareVM?.currentOrderFrom?.value
        // Writes only on a real change, so observers are not fired with an equal value.
        if (currentOrderFrom != orderFrom) {
            shareVM?.currentOrderFrom?.value = orderFrom
        }
    }


    //tab改变要更新广告位
    private fun tabChangeReq(orderFrom: OrderFrom) {
        // Requires login and a shareVM. For the discount label and the city adjustment, a cache
        // hit for (business, city, passenger) is pushed straight into shareVM; a miss calls the
        // request method instead. A null city id is passed to the business line query as an empty
        // string.
        if (!XLAccountManager.get().isLoggedIn()) return
        val shareVM = shareVM ?: return
        val cityId = shareVM.startPoiCityId?.value
        val passengerId: Long? = XLAccountManager.get().loadUserInfo()?.userId
        homeTabInterfaceCache.hitDisCountLabelCache(orderFrom, cityId, passengerId)?.let {
            shareVM.setDisCountLabelModel(it)
        } ?: run {
            shareVM.disCountLabelText()
        }
        homeTabInterfaceCache.hitCityAdjustCache(orderFrom, cityId, passengerId)?.let {
            shareVM.setCityAdjustDiscount(it)
        } ?: run {
            shareVM.cityAdjustDiscount()
        }
        //广告位
        homeTabInterfaceCache.hitAdsCacheAndReq(orderFrom, cityId, passengerId, shareVM)
        //特殊地点
        vm.querySecurityText(0, vm.specialLocationList, orderFrom)
        //多业务列表
        vm.getCityBusinessLine(cityId.orEmpty(), orderFrom)
        //用户展示任务
        vm.changeUserShowTask(orderFrom)
    }

    /**
     * Single-business statuses hide the tabs and force that business with fromUser false. Any
     * other status initializes the view with the current business and shows it. In every branch
     * the initialized flag is true only if a view is registered.
     */
    private fun onOpenCityStatusChanged(openCityStatus: OpenCityStatus) {
        when (openCityStatus) {
            OpenCityStatus.GENERAL_ONLY -> {
                updateOrderTypeVisibility(false)
                orderTypeViewInitialized = orderTypeView != null
                onOrderFromChanged(OrderFrom.GeneralOrder, false)
            }
            OpenCityStatus.RIDE_SHARE_ONLY -> {
                updateOrderTypeVisibility(false)
                orderTypeViewInitialized = orderTypeView != null
                onOrderFromChanged(OrderFrom.RideShareOrder, false)
            }
            else -> {
                val baseModel = shareVM?.defaultBusinessTabModel?.value ?: DEFAULT_BUSINESS_TAB_MODEL
                val currentCityId = shareVM?.startPoiCityId?.value
                orderTypeView?.initialize(
                    baseModel,
                    shareVM?.currentOrderFrom?.value ?: orderFrom,
                    currentCityId,
                    shareVM?.getLastPoiCityId().isNullOrEmpty()
                )
                updateOrderTypeVisibility(true)
                orderTypeViewInitialized = orderTypeView != null
            }
        }
        //开城状态变化后按起点城市重新请求 AB 实验
        userABTestCommon()
    }

    /**
     * Example: an original margin of 24 is captured; hiding sets 0 and showing restores 24. When
     * the margin already matches it returns early, and otherwise it reassigns layoutParams so the
     * new margin is applied.
     */
    private fun updateOrderTypeVisibility(visible: Boolean) {
        if (visible) {
            orderTypeView?.setVisible()
        } else {
            orderTypeView?.setGone()
        }
        if (!managesE6AddressTopMargin) return
        val addressView = homeAddressView ?: return
        val params = addressView.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val originalTopMargin = e6AddressTopMargin ?: params.topMargin.also { e6AddressTopMargin = it }
        val targetTopMargin = if (visible) originalTopMargin else 0
        if (params.topMargin == targetTopMargin) return
        params.topMargin = targetTopMargin
        addressView.layoutParams = params
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Dismisses the dialog only when it is showing.
        wxAppletGuideDialog?.let {
            it.takeIf { dialog -> dialog.isShowing }
        }?.also {
            it.dismissAlertDialog(delegate.activity())
        }
        super.onDestroy(owner)
    }

    private fun relayoutBottomScrollView() {
        // Scrolls the bottom scroll view back to the top after a tab switch.
        delegate.binding<FragmentMainHomeBinding>()?.scvBottom?.smoothScrollTo(0, 0)

    }


    /**
     * 从首页 Fragment 的策略管理器中获取指定策略。
     */
    private fun <T : IStrategy> obtainSpecific(clazz: Class<T>): T? {
        // Returns null when the fragment is not a MainHomeFragment.
        return (delegate.fragment() as? MainHomeFragment)?.strategyManager?.obtainSpecific(clazz)
    }

    /**
     * 根据业务类型、起点开城情况及登录状态设置终点地址默认文案。
     */
    private fun updateEndPointDefaultText(orderFrom: OrderFrom) {
        // With GeneralOrder and a missing start POI, or one not open for that business, the fixed
        // hint is used whatever the login state. In every other case, ride share included,
        // logged-out users get the config text and logged-in users the fixed hint.
        if (orderFrom == OrderFrom.GeneralOrder) {
            val poi = shareVM?.startPoi?.value
            if (poi == null || !poi.isOpenCityForOrder(orderFrom)) {
                homeAddressView?.setEndPointDefaultText("你要去哪儿")
                return
            }
        }
        if (!XLAccountManager.get().isLoggedIn()) {
            homeAddressView?.setEndPointDefaultText(GeneralConfigManager.unLoginEndAddressInput())
        } else {
            homeAddressView?.setEndPointDefaultText("你要去哪儿")
        }
    }

    private fun userABTestCommon() {
        // A missing or non-numeric start city id means no request, and the request goes through
        // LauncherActivity's view model only.
        val cityId = shareVM?.startPoiCityId?.value?.toIntOrNull() ?: return
        val mViewModal = (delegate.activity() as? LauncherActivity)?.vm()
        mViewModal?.userABTestCommon(cityId)
    }

}
