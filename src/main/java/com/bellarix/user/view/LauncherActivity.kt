/*
 * Hosts the app's launch flow and its three-tab main screen: a splash layout is shown first, and
 * onNavToMain swaps it for the main layout once the splash is passed. Main features start through
 * initMainData, either at once in initData when the privacy flag is already stored, or from
 * onNavToMain on first use; isGtRegister keeps that second path from running them twice. Tab
 * switches flow from the bottom tab listener through changeTab into mVM.currentIndex, whose
 * observer calls changeFragment to show one fragment and hide the rest. Login and logout bus
 * events update the shared view model, sensors and address data, and startup timings collected
 * across callbacks are reported once per process.
 */
package com.bellarix.user.view

import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.KeyEvent
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.amap.api.location.APSService
import com.ellenia.wp.aerial.Aerial
import com.jeremyliao.liveeventbus.LiveEventBus
import com.wellaria.zenverex.map.xlcommon.event.EventCenter
import com.wellaria.zenverex.xlmap.address.CommonAddressApi
import com.sydavex.base.config.isEnableInitDelay
import com.sydavex.base.config.getPostDelayTime
import com.sydavex.base.config.aKeyLoginEnable
import com.sydavex.base.constant.enums.MainTab
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.im.IMTaskManager
import com.sydavex.base.im.XLImManager
import com.sydavex.base.lockscreen.LockScreenGlobalManager
import com.sydavex.base.mqtt.MqttSingleManager
import com.sydavex.base.perfectorder.PerfectOrderTracker
import com.sydavex.base.prioritytask.DialogTaskManager
import com.sydavex.base.prioritytask.SplashUtil
import com.sydavex.base.push.service.handleOuterPush
import com.sydavex.base.push.service.XLGTReceive
import com.sydavex.base.sensor.HomeSensor
import com.sydavex.base.sensor.traceHomepageColdTime
import com.sydavex.base.strategy.AbsStrategyManager
import com.sydavex.base.strategy.StrategyManagerOwner
import com.sydavex.base.usermanager.XLUserManager
import com.sydavex.base.util.GrayThemeConfig
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.base.util.SessionUtil
import com.sydavex.base.util.StartTimeManager
import com.sydavex.foundation.expansion.observeForeverLifecycle
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.upgrade.UpgradeJudge
import com.sydavex.util.showWarnMessage
import com.sydavex.util.XlNewKv
import com.bellarix.account.user.XLAccountManager
import com.bellarix.account.user.logout.Logout
import com.bellarix.dialogs.SydaVexAlertDialogBuilder
import com.bellarix.lib_common_base.module.ProviderManager
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.llandroidutilcode.util.KeyboardUtils
import com.bellarix.module_order.BR
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivityMainBinding
import com.bellarix.sensors.core.XLSensors
import com.bellarix.user.view.homemerge.homeMergeLog
import com.bellarix.user.view.homemerge.initLayoutManager
import com.bellarix.user.view.homemerge.removeSplash
import com.bellarix.user.view.homemerge.showSplash
import com.bellarix.user.view.homemerge.layoutmanager.core.LayoutService
import com.bellarix.user.view.homemerge.OnNavMain
import com.bellarix.user.view.homemerge.OnShowSplash
import com.bellarix.user.view.homemerge.task.ToastTaskManager
import com.bellarix.user.view.new_homepage.IMainDelegate
import com.bellarix.user.view.new_homepage.MainWebFragment
import com.bellarix.user.view.new_homepage.showTabFragment
import com.bellarix.user.view.new_homepage.trackHomepageClick
import com.bellarix.user.view.new_homepage.strategy_manager.MainStrategyManager
import com.bellarix.user.view.new_homepage.strategys_main.MainUpgradeStrategy
import com.bellarix.user.view.new_homepage.vm.MainShareVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class LauncherActivity : BaseVmActivity<MainViewModel, ActivityMainBinding>(),
    StrategyManagerOwner,
    GrayThemeConfig.IGrayTheme,
    OnNavMain,
    OnShowSplash,
    IMainDelegate {

    /**
     * Shared view model assigned in createViewModel; it stays null until then, so every use goes
     * through safe calls.
     */
    @JvmField
    var mShareVm: MainShareVM? = null

    /**
     * Holds the time stamp taken in the private initData; the delayed runnable in initMainData
     * subtracts it to get the cold-start duration.
     */
    private var initDataTime = 0L

    /**
     * Set true as the first step of initMainData, so it marks both that the push receiver is
     * registered and that main initialization has already run.
     */
    private var isGtRegister = false

    private lateinit var layoutService: LayoutService

    // 个推
    private var gtReceiver = XLGTReceive()
    /**
     * Captures mShareVm when first read; within this class that first read is in initMainData,
     * after createViewModel has set it.
     */
    private val mStrategyManager: MainStrategyManager by lazy {
        MainStrategyManager(this, mShareVm)
    }

    override fun getLayoutId() = R.layout.activity_order_main

    /**
     * Marks the splash as passed before anything else, which lets the executeNow check set in
     * initData return true from now on.
     */
    override fun onNavToMain() {
        SplashUtil.splashPassed = true

        "onNavToMain:跳转首页".homeMergeLog(isPrint = true)

        layoutService.removeSplash(this@LauncherActivity)

        "onNavToMain:展示首页布局".homeMergeLog(isPrint = true)

        // The main layout is shown even when privacy is not agreed; only the popups and
        // initialization below are blocked.
        layoutService.showMain()
        //等待首页显示开始开启执行弹窗任务流程
        // 拦截 splash 之后的页面弹框、提示toast等
        if (interceptLauncher()) {
            // The dialog cannot be dismissed; its only button finishes every activity in the task
            // and then kills the process.
            SydaVexAlertDialogBuilder(this)
                .setTitle("警告")
                .setMessage("隐私协议未授权，请退出重启应用")
                .setPositiveButton("退出") { di, i ->
                    finishAffinity()
                    android.os.Process.killProcess(android.os.Process.myPid())
                }
                .setCancelable(false)
                .show()
            // Returning here skips the task managers below, so no queued dialogs, toasts or IM
            // tasks run without consent.
            return
        }

        // 执行一次任务管理器所有任务，控制任务流程
        DialogTaskManager.executeAll()
        ToastTaskManager.executeAll()
        // The three managers run in this fixed order: dialogs, then toasts, then IM tasks.
        IMTaskManager.executeAll()

        // Covers the first launch where consent was given on the splash: initData skipped
        // initMainData then, so it runs here once and the first-use flag is cleared so later
        // launches take the initData path.
        if (isFirstUse && XlNewKv.getBooleanCommonFixed("xl.flag_of_privacy_policy")) {
            //第一次进来且同意了隐私协议的情况下
            "firstMain->initMainData".homeMergeLog(isPrint = true)
            if (!isGtRegister) initMainData()
            XlNewKv.putCommon("xl.flag_of_is_first_use", false)
        }
    }

    override fun onShow() {
        layoutService.showSplash()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A missing stored value falls back to true, so a fresh install counts as first use.
        isFirstUse =
            XlNewKv.getCommon(
                "xl.flag_of_is_first_use",
                true
            ) ?: true // 是否第一次使用

        // The lambda reads splashPassed on each call rather than once, so it reports false until
        // onNavToMain runs.
        IMTaskManager.executeNow = { SplashUtil.splashPassed }

        // layoutService is lateinit, so onShow and onNavToMain throw if they are called before
        // this assignment.
        layoutService = initLayoutManager(this)
            .register(this)

        // With consent already stored, main features start here and onNavToMain's first-use branch
        // then finds isGtRegister true and skips them.
        if (XlNewKv.getBooleanCommonFixed("xl.flag_of_privacy_policy")) {
            "not firstMain->initMainData".homeMergeLog(isPrint = true)
            //不是第一次使用直接初始化主功能
            initMainData()
        }

        //处理{推送}相关数据
        handleOuterPush(this, intent)
    }

    /**
     * Exposes mVM to the layout under the binding variable bindingId24.
     */
    override fun getInitVariable(): SparseArray<Any> {
        val sparseArray = SparseArray<Any>()
        sparseArray.put(BR.bindingId24, mVM)
        return sparseArray
    }

    override fun beforeLayout(savedInstanceState: Bundle?) {
        // The splash screen is installed before the base class's own pre-layout step runs.
        installSplashScreen()
        super.beforeLayout(savedInstanceState)
        // Records elapsed milliseconds since process start; for example startTime 1000 and now
        // 1350 store 350 under this key.
        StartTimeManager.eventTime +=
            ("start__launch_beforeLayout" to System.currentTimeMillis() - StartTimeManager.startTime)
    }

    /**
     * 未同意隐私协议时拦截
     */
    private fun interceptLauncher() = !XlNewKv.getBooleanCommonFixed("xl.flag_of_privacy_policy")

    /**
     * Distinct from the overridden initData(Bundle?); this one runs last in initMainData and sets
     * initDataTime before any delayed runnable reads it.
     */
    private fun initData() {
        initDataTime = Aerial.currentTime()

        //锁屏广播
        LockScreenGlobalManager.registerReceiver(this)

        parseOrderFrom()

        HomeSensor.traceZhuoYiTong()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The flag is set on every focus change, gained or lost, and is reset to false only in
        // onDestroy.
        LocalCommonRepository.setISWINDOWFOCUSCHANGED(true)
        // Startup timing is reported once per process. eventTime is copied with toMap() before it
        // is reset, so the IO coroutine sends a snapshot that the reset cannot empty.
        if (!StartTimeManager.isEnd) {
            StartTimeManager.eventTime +=
                ("start__launch_onWindowFocusChanged" to System.currentTimeMillis() - StartTimeManager.startTime)
            val startupEventTime = StartTimeManager.eventTime.toMap()
            StartTimeManager.isEnd = true
            StartTimeManager.eventTime = mutableMapOf()
            lifecycleScope.launch(Dispatchers.IO) {
                trackStartupTime(startupEventTime)
            }
        }
    }

    /**
     * Copies every collected key and millisecond value into one "startup_time" event, so all
     * phases are sent together.
     */
    private fun trackStartupTime(startupEventTime: Map<String, Long>) {
        val builder = HomeSensor.Builder()
        startupEventTime.entries.forEach { entry ->
            builder.putParams(entry.key, entry.value)
        }
        builder.build("startup_time").track()
    }

    private fun initObserver() {
        // Runs on the main thread for each login event; the popup and new-user work below is moved
        // to an IO coroutine so it does not block it.
        LiveEventBus.get("login_success", Any::class.java).observe(this) {

            val isLogin = true
            mShareVm?.loginState?.postValue(isLogin)

            // 延迟200毫秒后允许弹窗
            lifecycleScope.launch(Dispatchers.IO) {
                // Ads are allowed to pop only 200 ms after the login event.
                delay(200)
                mVM.updateCanPopAds(true)
                val userInfo = XLAccountManager.instance().loadUserInfo()
                //userInfo?.isNew 0旧用户 1新用户
                val isNew = userInfo?.isNew ?: 0
                if (isNew == 0) {
                    mShareVm?.updateHitThirdDialog(false)
                } else if (isNew == 1) {
                    // A new user waits another 3000 ms, so the coupon request goes out about 3200
                    // ms after the login event.
                    delay(3000)
                    mVM.getNewUserCoupon()

                }

            }
            // Event 11 carries the login state; logout dispatches the same code with false.
            EventCenter.getInstance()
                .dispatch(11, isLogin)
            CommonAddressApi.getCommonAddressApi().updateCommonAddressList()
            XLSensors.logger().log().i(LauncherActivity::class.simpleName.toString(), "ReportManager 用户登陆成功")
            mShareVm?.getWxPlatformUserinfo()
            mShareVm?.rechargeQueryMaxCoupon()
            updateLoginPublicPropertiles()
            PerfectOrderTracker.onLoginSuccess()
        }
        // Mirrors the login handler in reverse: the account and IM sessions are logged out before
        // the login-dependent features and address list are cleared.
        LiveEventBus.get("logout", Any::class.java).observe(this) {
            val isLogin = false
            mShareVm?.loginState?.postValue(isLogin)
            XLAccountManager.instance().logout(Logout.LogoutByUser)
            XLImManager.logout(null)
            mVM.updateCanPopAds(false)
            EventCenter.getInstance()
                .dispatch(11, isLogin)
            CommonAddressApi.getCommonAddressApi().clearCommonAddressList()
            XLSensors.logger().log().i(LauncherActivity::class.simpleName.toString(), "ReportManager 用户退出登陆 sdk 回收资源")
            updateLoginPublicPropertiles()

            // Pre-verification for one-key login runs only when that login mode is enabled.
            if (aKeyLoginEnable()) {
                XLUserManager.preVerify()
            }
            PerfectOrderTracker.onLogoutSuccess()
        }

        // Event 12 gets true only for the exact string "onForeground"; any other value, null
        // included, sends false.
        LiveEventBus.get("APP_STATUS_CHANGED", String::class.java).observe(this) {
            EventCenter.getInstance().dispatch(
                12,
                "onForeground" == it
            )
        }
        observeTabChange()
    }

    /**
     * Reads the login state fresh from the account manager and stores it in two super properties:
     * a text label and "1" or "0".
     */
    private fun updateLoginPublicPropertiles() {
        try {
            val obj = JSONObject()
            val isLogin = XLAccountManager.instance().isLoggedIn()
            obj.put("login_state", if (isLogin) "已登录" else "未登录")
            obj.put("is_login", if (isLogin) "1" else "0")
            XLSensors.collector().registerTrackSuperProperties(obj)
        } catch (e: JSONException) {
            XLSensors.logger().log().e("SensorsAnalyticsTask", e.toString())
        }
    }

    private fun initListener() {

        // Item ids 0, 1 and 2 map to the INDEX, GIVE and ME tabs; other ids do nothing.
        mBinding.bottomTab.setOnSelectListener { itemId, title ->
            when (itemId) {
                0 -> {
                    trackHomepageClick(title, mShareVm?.getCurrFromTab()?.tabName)
                    changeTab(MainTab.INDEX)
                }
                1 -> {
                    trackHomepageClick(title, mShareVm?.getCurrFromTab()?.tabName)
                    if (!XLAccountManager.instance().isLoggedIn()) {
                        // When not logged in, the tab is not changed and the login callback puts
                        // the bottom bar back on index 0.
                        XLUserManager.goToLogin(this) {
                            mBinding.bottomTab.setCurrentIndex(0)
                        }
                        return@setOnSelectListener
                    }
                    changeTab(MainTab.GIVE)

                }
                2 -> {
                    trackHomepageClick(title, mShareVm?.getCurrFromTab()?.tabName)
                    if (!XLAccountManager.instance().isLoggedIn()) {
                        XLUserManager.goToLogin(this) {
                            mBinding.bottomTab.setCurrentIndex(0)
                        }
                        return@setOnSelectListener
                    }
                    changeTab(MainTab.ME)
                    val info = UpgradeJudge.appVersionInfo
                    // Runs only when the version info exists and its type is "normal"; the red dot
                    // is hidden only if the strategy manager holds a MainUpgradeStrategy.
                    if (info?.upgradeType=="normal")
                        strategyManager.obtainSpecific(MainUpgradeStrategy::class.java)?.hideNormalUpdateRedDot()

                }
                else -> {}
            }
        }


    }

    override fun onResume() {
        super.onResume()
        // Without consent the home exposure log is skipped.
        if (interceptLauncher()) {
            return
        }
        XLSensors.logger().log().i(LauncherActivity::class.simpleName.toString(), "ReportManager 首页曝光")
    }

    override fun onPause() {
        super.onPause()
        //隐藏软键盘
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(mBinding.root)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LockScreenGlobalManager.unregisterReceiver(this)
        SessionUtil.destroySessionId()
        LocalCommonRepository.setISWINDOWFOCUSCHANGED(false)
        // The push receiver is unregistered only if initMainData registered it.
        if (isGtRegister) {
            with(XLGTReceive) { gtReceiver.unregister(this@LauncherActivity) }
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the web tab is current and its fragment reports it can go back, the key is
            // consumed and exit is not counted.
            if (currentTabIndex() == MainTab.GIVE.ordinal && (mainWebFragment as? MainWebFragment)?.canGoBack() == true) {
                return true
            }
            // mExitTime starts at 0, so the first press always shows the warning; e.g. presses at
            // 10000 and 11500 ms (gap 1500) exit, while 10000 and 12500 (gap 2500) show the
            // warning again and reset the time.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                showWarnMessage(this, "再按一次退出程序")
                mExitTime = System.currentTimeMillis()
            } else {
                // Before exit, the MQTT connection is closed and the location service stopped.
                MqttSingleManager.getInstance().close()
                stopService(Intent(this, APSService::class.java))
                AppUtils.exitApp()
            }
            // The back key is always consumed here, so the activity never finishes through the
            // default back handling.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }



    private fun observeTabChange() {
        // Values other than the three tab ordinals, null included, leave the fragments unchanged.
        mVM.currentIndex.observeForeverLifecycle(this) {
            when (it) {
                MainTab.INDEX.ordinal -> {
                    changeFragment(MainTab.INDEX)
                }
                MainTab.GIVE.ordinal -> {
                    changeFragment(MainTab.GIVE)
                }
                MainTab.ME.ordinal -> {
                    changeFragment(MainTab.ME)
                }
            }
        }
    }

    private fun changeTab(type: MainTab){
        // Posting only on a change avoids redundant fragment switches; postValue delivers later on
        // the main thread, so the observer runs after this returns.
        if (mVM.currentIndex.value != type.ordinal){
            mVM.currentIndex.postValue(type.ordinal)
        }
    }

    /**
     * Each branch stores the returned fragment back into its field, so later switches pass the
     * existing instance back to showTabFragment; the tags match those doHide searches.
     */
    private fun changeFragment(type: MainTab) {
        val id = mBinding.content.id
        when (type) {
            MainTab.INDEX -> {
                mainHomeFragment = showTabFragment(
                    id,
                    "tag_home",
                    "sydavex://home/fragment/home",
                    supportFragmentManager,
                    mainHomeFragment
                ) { hideFragment(this) }

            }
            MainTab.GIVE -> {
                mainWebFragment = showTabFragment(
                    id,
                    "tag_web",
                    "sydavex://home/fragment/web",
                    supportFragmentManager,
                    mainWebFragment
                ) { hideFragment(this) }
            }
            MainTab.ME -> {
                mainMineFragment = showTabFragment(
                    id,
                    "tag_mine",
                    "sydavex://home/fragment/mine",
                    supportFragmentManager,
                    mainMineFragment
                ) { hideFragment(this) }
            }
            else -> {}
        }
    }

    /**
     * Hides all three tab fragments inside the caller's transaction, so they are committed
     * together with whatever showTabFragment adds.
     */
    private fun hideFragment(fragmentTransaction: FragmentTransaction) {
        val fm = supportFragmentManager
        doHide(fm, fragmentTransaction, mainHomeFragment, "tag_home")
        doHide(fm, fragmentTransaction, mainWebFragment, "tag_web")
        doHide(fm, fragmentTransaction, mainMineFragment, "tag_mine")

    }

    /**
     * Falls back to a tag lookup when the field is null, such as fragments the manager restored
     * while the field is still unset.
     */
    private fun doHide(fm: FragmentManager, fragmentTransaction: FragmentTransaction, fragment: Fragment?, tag: String) {
        (fragment ?: fm.findFragmentByTag(tag))?.let {
            fragmentTransaction.hide(it)
        }
    }

    fun currentTabIndex(): Int? {
        return mVM.currentIndex.value
    }

    /**
     * A missing extra reads as -1 and leaves the order source unchanged.
     */
    private fun parseOrderFrom() {
        val type = intent?.getIntExtra("orderType", -1)
        if (type == -1) return

        val orderFrom = OrderFrom.fromType(type)
        // Assigns only on a change, so observers of currentOrderFrom are not notified with an
        // equal value.
        if (orderFrom != mShareVm?.currentOrderFrom?.value)
            mShareVm?.currentOrderFrom?.value = orderFrom
    }

    override val strategyManager: AbsStrategyManager get() = mStrategyManager

    /**
     * These accessors let IMainDelegate callers reach the binding, view model, provider and
     * activity without subclass access.
     */
    override fun binding(): ActivityMainBinding = mBinding

    override fun vm(): MainViewModel = mVM

    override fun getViewModeProvider(): ViewModelProvider = getProvider()

    /**
     * mShareVm must be assigned before super.createViewModel() returns, because the lazy
     * mStrategyManager captures mShareVm on first access; touching strategyManager before
     * this point would build it with null.
     */
    override fun createViewModel(): MainViewModel {
        mShareVm = getProvider().get(MainShareVM::class.java)
        return super.createViewModel()
    }

    /**
     * Grays the bottom tab here and posts a flag so observers of the shared view model can gray
     * their own views.
     */
    override fun applyGrayTheme() {
        GrayThemeConfig.grayViews(mBinding.bottomTab)
        mShareVm?.applyGrayTheme?.postValue(true)
    }

    fun homeFragment(): Fragment? {
        return mainHomeFragment
    }

    /**
     * Results are forwarded to the home and web fragments only; the mine fragment does not receive
     * them here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mainHomeFragment?.onActivityResult(requestCode, resultCode, data)
        mainWebFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun activity(): LauncherActivity = this

    /**
     * Defaults to true and is replaced in initData by the stored first-use flag.
     */
    private var isFirstUse = true

    /**
     * Time of the last back press that showed the exit warning; 0 until the first press.
     */
    private var mExitTime: Long = 0

    private var mainHomeFragment: Fragment? = null

    private var mainMineFragment: Fragment? = null

    private var mainWebFragment: Fragment? = null

    enum class CityOpenListResult {
        SUCCESS,
        FAIL
    }

    /**
     * 同意隐私协议后初始化主功能：个推、策略管理、监听和基础数据
     */
    private val initMainData: () -> Unit = {
        with(XLGTReceive) { gtReceiver.register(this@LauncherActivity) }
        isGtRegister = true
        "initMainData".homeMergeLog(isPrint = true)
        ProviderManager.app.initAsync(lifecycleScope)
        strategyManager.apply {
            // Observers are attached to the lifecycle before handleInit, and handleDelay always
            // runs after handleInit, either later or at once.
            addObservers(lifecycle)
            handleInit()
            if (isEnableInitDelay()) {
                // The runnable posts to the main thread, so it runs after initData below has set
                // initDataTime; e.g. initDataTime 5000 and a run at 5800 trace a cold time of 800.
                mBinding.root.postDelayed({
                    traceHomepageColdTime(Aerial.currentTime() - initDataTime, initDataTime)
                    strategyManager.handleDelay()
                }, getPostDelayTime())
            } else {
                strategyManager.handleDelay()
            }
        }

        initListener()

        initObserver()

        initData() //初始化基础数据，例如：锁屏广播、下单来源

    }
}
