/*
 * Drives the home fragment's views for the launcher screen. onCreate builds a
 * LauncherRenderManager, then subscribes to LiveData from the shared and home view models and
 * passes each update to that manager or straight to the binding. Login state decides whether data
 * is refetched or the cards are cleared. A main-thread Handler repeatedly uploads the user's
 * location while an unfinished agency order is in service. The unfinished-order observer starts
 * and stops that loop, and onDestroy clears it. The bottom card's scroll callbacks set the top
 * overlay fade, a layout guideline and the visible map height in HomeAMapStrategy.
 */
package com.bellarix.user.view.new_homepage.strategys_home

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.sydavex.base.config.im
import com.sydavex.base.config.userPositioningUpdateInterval
import com.sydavex.base.constant.WxFollowHandle
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.im.ImLoginScene
import com.sydavex.base.lockscreen.LockScreenGlobalManager
import com.sydavex.base.strategy.IActivityFromFragment
import com.sydavex.base.strategy.MainPhase
import com.sydavex.base.strategy.SimpleFragmentStrategy
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.base.util.isTrue
import com.sydavex.base.util.loadImageWithDrawable
import com.sydavex.base.view.BottomCardLayout
import com.sydavex.base.view.HeightChangeLinearLayout
import com.sydavex.upgrade.FileDownloadManager
import com.sydavex.upgrade.OnDownLoadListener
import com.sydavex.util.DevLog
import com.sydavex.util.XlNewKv
import com.sydavex.util.showWarnMessage
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.CityAdjustDiscountWithID
import com.bellarix.lib_common_base.model.CityBusinessLineModel
import com.bellarix.lib_common_base.model.DisCountLabelWithID
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.llandroidutilcode.util.FileUtils
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.databinding.FragmentMainHomeBinding
import com.bellarix.module_order.model.AdsListModel
import com.bellarix.module_order.utils.UploadCustomerLocationManager
import com.bellarix.user.view.LauncherActivity
import com.bellarix.user.view.LauncherRenderManager
import com.bellarix.user.view.new_homepage.MainHomeFragment
import com.bellarix.user.view.new_homepage.strategys_main.MainMsgCenterStrategy
import com.bellarix.user.view.new_homepage.vm.MainHomeVM
import com.bellarix.user.view.new_homepage.vm.MainShareVM
import java.io.File
import kotlin.math.abs

/**
 * A home-page strategy that is only useful after onCreate, because every observer and the render
 * manager are created there; shareVM may be null, and each use of it is null-guarded.
 */
class HomeViewStrategy(delegate: IActivityFromFragment, private val vm: MainHomeVM, private val shareVM: MainShareVM?) : SimpleFragmentStrategy(delegate) {

    companion object {
        /**
         * The message code that the location-upload loop in mHandler posts and removes.
         */
        const val UPLOAD_LOCATION = 10000
    }

    /**
     * Runs on the main looper, so each upload and each re-post happens on the UI thread; a message
     * re-posts itself only when every condition below holds.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                UPLOAD_LOCATION -> {
                    // A logged-out user ends the loop here, because the message is not sent again.
                    if (!XLAccountManager.getInstance().isLoggedIn) {
                        return
                    }

                    // The loop also ends when the shared view model is missing or holds no
                    // unfinished order.
                    val unFinishModel = shareVM?.checkHasUnFinishOrderModel?.value
                    unFinishModel?.let { model ->
                        val topActivity = ActivityUtils.getTopActivity() ?: return
                        //是否处于订单详情界面
                        val shouldUpload = topActivity.javaClass.simpleName
                            .run {
                                // Compares the plain class name, so the check matches only these
                                // two exact activity names.
                                equals("NewOrderDetailActivity") || equals("OrderDetailActivity")
                            }
                        // An upload needs an agency order that is in service while the user is on
                        // some screen other than order detail; if any condition fails, nothing is
                        // re-posted, and the loop waits for the unfinished-order observer to start
                        // it again.
                        if (isTrue(model.isAgencyOrder) && model.isServerIng() && !shouldUpload) {
                            //不在订单详情页时，上传用户位置
                            UploadCustomerLocationManager.uploadCustomerLocation(
                                LocalCommonRepository.lng,
                                LocalCommonRepository.lat,
                                model.orderUuid,
                                model.driverFid.toString(),
                                "首页",
                                model.orderStatus?.toIntOrNull() ?: -1,
                                model.fulfillmentPlatform
                            )
                            // The configured interval is multiplied by 1000 to give a delay in
                            // milliseconds, so a value of 10 schedules the next upload after 10000
                            // ms.
                            sendEmptyMessageDelayed(UPLOAD_LOCATION, userPositioningUpdateInterval().toLong().times(1000))
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * A getter that looks the strategy up again on each access; it yields null when the host
     * activity is not a LauncherActivity or has no such strategy.
     */
    private val mainMsgCenterStrategy: MainMsgCenterStrategy? get() = ((delegate.activity() as? LauncherActivity)?.strategyManager)?.obtainSpecific(MainMsgCenterStrategy::class.java)
    /**
     * Resolved from the fragment's own strategy manager on each access, and null unless the
     * fragment is a MainHomeFragment that has registered the strategy.
     */
    private val homeAgreementStrategy: HomeAgreementStrategy? get() = ((delegate.fragment() as? MainHomeFragment)?.strategyManager)?.obtainSpecific(HomeAgreementStrategy::class.java)

    /**
     * Created in onCreate; until then every call through it is skipped.
     */
    private var launcherRenderManager: LauncherRenderManager? = null
    /**
     * The scroll range, in pixels, over which the top overlay fades in, converted from 64dp.
     */
    private var topOverlayHeight = SizeUtils.dp2px(64f)

    /**
     * Runs a ride-share action, first sending it through the agreement check when the user is
     * logged in.
     */
    private fun interceptRideShareAgreement(action: () -> Unit) {
        if (!XLAccountManager.getInstance().isLoggedIn) {
            // Logged-out users skip the agreement check entirely.
            action.invoke()
            return
        }
        // When the agreement strategy is absent, or the call yields null, the elvis branch runs
        // the action directly.
        homeAgreementStrategy?.rideShareTabIntercept { action.invoke() } ?: action.invoke()

    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // With no binding or activity, the method returns before any observer or listener is
        // registered.
        val binding = delegate.binding<FragmentMainHomeBinding>() ?: return
        val activity = delegate.activity() ?: return

        // The first render passes null discount models, so the discount area starts from its empty
        // state until the discount observers supply data.
        launcherRenderManager = LauncherRenderManager(activity).also {
            it.updateNewUserDiscount(
                null,
                null, binding,
                rideShareAgreementIntercept = { action ->
                    interceptRideShareAgreement { action.invoke() }
                }, orderFrom = shareVM?.currentOrderFrom?.value
            )
        }

        launcherRenderManager?.setScrollEvent(binding)

        //登录
        shareVM?.loginState?.observe(owner) { isLogin ->
            if (isLogin == true) {
                // A missing city id is sent as an empty string.
                vm.getCityBusinessLine(shareVM.startPoiCityId?.value ?: "", shareVM.currentOrderFrom?.value)
                launcherRenderManager?.updateNewUserDiscount(
                    null,
                    null, binding,
                    rideShareAgreementIntercept = { action ->
                        interceptRideShareAgreement { action.invoke() }
                    }, orderFrom = shareVM?.currentOrderFrom?.value
                )
                // The bottom card is reset on both login and logout.
                binding.mainBottomCardView.reset(false)
                vm.getUserShowTask()
            } else {
                // Logging out clears every user-specific card: questionnaire, unfinished order,
                // end-address tag, business lines, discount, WeChat follow and tasks.
                vm.questionDetailList.postValue(null)
                vm.isQuestionChecked = false
                binding.mainBottomCardView.reset(false)
                launcherRenderManager?.updateUnfinishedOrder(null, binding, delegate)
                launcherRenderManager?.removeEndAddressTag()
                launcherRenderManager?.updateBusinessLine(null, binding, shareVM)
                launcherRenderManager?.updateNewUserDiscount(
                    null,
                    null, binding,
                    rideShareAgreementIntercept = { action ->
                        interceptRideShareAgreement { action.invoke() }
                    }, orderFrom = shareVM?.currentOrderFrom?.value
                )
                launcherRenderManager?.removeFollowWxLayout(binding)
                launcherRenderManager?.updateTask(null, binding, vm)
            }
            shareVM?.adsList() // 登录态发生变更时需要重新调用一次运营位接口
        }

        //当前城市id
        shareVM?.startPoiCityId?.observe(owner) {
            // City changes trigger a refetch only for logged-in users; logged-out users keep the
            // cleared state.
            if (it != null && XLAccountManager.getInstance().isLoggedIn) {
                vm.getCityBusinessLine(it, shareVM.currentOrderFrom?.value)
                vm.getUserShowTask()
            }
        }

        shareVM?.bottomRecyclerAdsModel?.observe(owner) { ads ->
            ads ?: return@observe
            // Null entries are dropped before the items reach the render manager.
            val list = ArrayList<AdsListModel>()
            ads.forEach {
                if (it != null) {
                    list.add(it)
                }
            }
            // The tab type is passed as a lambda, so it is read when the ad needs it rather than
            // when the list arrives.
            launcherRenderManager?.setAdItems(list, binding) {
                shareVM?.getCurrFromTabType() ?: ""
            }
        }

        shareVM?.addressAboveAdsModel?.observe(owner) {
            launcherRenderManager?.updateAddressAboveAdImg(activity, it, binding) {
                shareVM?.getCurrFromTabType() ?: ""
            }
        }

        shareVM?.homeTopAds?.observe(owner) {
            it ?: run {
                binding.ivTopAd.visibility = View.GONE
                return@observe
            }
            // Only the first ad's content is shown; an empty list or a blank URL hides the view.
            val url = it.adsList.firstOrNull()?.content
            if (url.isNullOrEmpty()) {
                binding.ivTopAd.visibility = View.GONE
            } else {
                binding.ivTopAd.visibility = View.VISIBLE
                // Any URL containing ".gif" is loaded as an animated image.
                binding.ivTopAd.loadImageWithDrawable(url, isGif = url.contains(".gif"))
            }
        }

        shareVM?.mapCardImgAdsList?.observe(owner) {
            it ?: return@observe
            // A null value is ignored, so the cached map card image stays as it is.
            downloadMapCardImg(activity, it)
        }

        // Both discount observers call updateEndAddressTag with the latest value of the other
        // source, so the tag is rebuilt whichever of the two arrives last.
        shareVM?.disCountLabelText?.observe(owner) {
            updateEndAddressTag(it, shareVM.cityAdjustDiscount?.value, shareVM.startPoiCityId?.value, shareVM.currentOrderFrom?.value)
        }

        shareVM?.cityAdjustDiscount?.observe(owner) {
            updateEndAddressTag(shareVM.disCountLabelText?.value, it, shareVM.startPoiCityId?.value, shareVM.currentOrderFrom?.value)
        }

        shareVM?.wxUserInfo?.observe(owner) { wxPlatformUserInfo ->
            WxFollowHandle.setWxPlatformUserInfo(wxPlatformUserInfo)
            launcherRenderManager?.updateFollowWxLayout(binding)
        }

        // The retry listener calls getUserEpInfo again, with the extra true argument, for the
        // current city.
        vm.userEpInfoModel.observe(owner) { epInfo -> launcherRenderManager?.updateCompanyOrder(epInfo) }
        launcherRenderManager?.setOnEpInfoFailListener { vm.getUserEpInfo(shareVM?.startPoiCityId?.value ?: "", true) }
        //可用业务方
        vm.getCityBusinessLineModel().observe(owner) { result ->
            result ?: return@observe
            // Only ret 0 is handled; any other code leaves the business-line area as it was.
            if (result.ret == 0) {
                val data = result.data as CityBusinessLineModel
                shareVM?.let { launcherRenderManager?.updateBusinessLine(data, binding, it) }
                // Enterprise info is fetched only when one of the business lines has the code
                // "ep_call".
                val containsEp = data.any {
                    it.businessCode == "ep_call"
                }
                if (containsEp) {
                    vm.getUserEpInfo(shareVM?.startPoiCityId?.value ?: "")
                }
            }
        }

        //任务体更新
        vm.getHomeTaskModel().observe(owner) { model -> launcherRenderManager?.updateTask(model, binding, vm) }
        // A null result and an unsuccessful result show the same warning; only success refreshes
        // the task list.
        vm.getTakeTaskModel().observe(owner) {
            if (it != null) {
                if (it.taskSuccess) {
                    vm.getUserShowTask()
                } else {
                    showWarnMessage(delegate.activity(), "系统繁忙,请稍后重试领取")
                }
            } else {
                showWarnMessage(delegate.activity(), "系统繁忙,请稍后重试领取")
            }
        }
        //问卷调查
        vm.questionDetailList.observe(owner) {
            launcherRenderManager?.setQAItem(it, binding) { shareVM?.getCurrFromTabType() ?: "" }
        }

        //获取未完成订单
        shareVM?.checkHasUnFinishOrderModel?.observe(owner) { order ->
            vm.getQuestionnaireDetail("home_page", order?.orderId ?: "", LocalCommonRepository.getSelectedCity()?.cityId ?: 0)
            // With no order, the unfinished-order card is cleared only for logged-out users; the
            // logout branch of the login observer also clears it.
            if (order == null) {
                if (!XLAccountManager.getInstance().isLoggedIn) {
                    launcherRenderManager?.updateUnfinishedOrder(null, binding, delegate)
                }
                return@observe
            }

            //更新订单信息
            LockScreenGlobalManager.updateOrderInfo(
                orderUuid = order.orderUuid,
                orderStatus = order.orderStatus?.toIntOrNull(),
                orderFrom = order.orderFrom?.toString() ?: "",
                epId = order.epId,
                isMultiCategory = order.isMultiCategory == true
            )

            //有未完订单
            launcherRenderManager?.updateUnfinishedOrder(order, binding, delegate)
            //初始化 IM
            mainMsgCenterStrategy?.initIm(ImLoginScene.HomeWithOrder, order.orderStatus)

            // Removing pending messages before sending keeps just one upload loop running, even
            // when this observer fires several times.
            if (order.isServerIng()) {
                mHandler.removeMessages(UPLOAD_LOCATION)
                mHandler.sendEmptyMessage(UPLOAD_LOCATION)
            } else {
                // An order that is not in service stops any pending upload.
                mHandler.removeMessages(UPLOAD_LOCATION)
            }

            // A completed order refreshes the tasks.
            if (order.isCompleted()) {
                vm.getUserShowTask()
            }
        }

        //消息图标
        binding.msgIcon.visibility = if (im()) View.VISIBLE else View.GONE
        // Posting true asks the host to open the message centre.
        binding.msgIcon.setOnClickListener {
            //跳转消息中心
            shareVM?.jumpMsgCenter?.postValue(true)
        }

        // Both unread-count observers redraw the hint from the current values of both counters, so
        // the badge reflects their combined state.
        shareVM?.inboxUnreadNum?.observe(owner) {
            binding.msgIcon.showMsgHint(shareVM.imUnReadNum?.value ?: 0, shareVM.inboxUnreadNum?.value ?: 0)
        }

        shareVM?.imUnReadNum?.observe(owner) {
            binding.msgIcon.showMsgHint(shareVM.imUnReadNum?.value ?: 0, shareVM.inboxUnreadNum?.value ?: 0)
        }


        //只要内容项发生变化，都需要重新设置自身可视高度
        binding.llAds.setHeightChangeListener(object : HeightChangeLinearLayout.HeightChangeListener {
            // Any height change in the ad list recomputes the visible height at once.
            override fun onHeightChange(w: Int, h: Int, oldw: Int, oldh: Int) {
                launcherRenderManager?.setVisibleHeight(binding)
            }
        })
        binding.llCard.setHeightChangeListener(object : HeightChangeLinearLayout.HeightChangeListener {
            override fun onHeightChange(w: Int, h: Int, oldw: Int, oldh: Int) {
                // For the card list the recompute is posted, so it runs after the pending layout
                // pass.
                binding.llCard.post { launcherRenderManager?.setVisibleHeight(binding) }
            }
        })

        //底部卡片滑动状态监听
        binding.mainBottomCardView.setonEventListener(object : BottomCardLayout.OnEventListener {
            override fun onScrollChange(currentScrollY: Int, suckTopScrollY: Int, resetScrollY: Int) {
                DevLog.log("adsScrollView", "currentScrollY:${currentScrollY} suckTopScrollY:${suckTopScrollY} resetScrollY:${resetScrollY}")

                //抵达底部，重置顶部的覆盖视图状态
                if (currentScrollY == resetScrollY) {
                    binding.vTopOverlay.visibility = View.GONE
                    binding.scvBottom.smoothScrollTo(0, 0)
                }

                // Since the overlay branch needs suckTopScrollY to be 0, distance there is simply
                // the negated current scroll.
                val distance = suckTopScrollY - currentScrollY
                // The overlay fades in as the card nears the top; with topOverlayHeight 200 and
                // distance 50, alpha is (200 - 50) / 200 = 0.75.
                if (distance < topOverlayHeight && suckTopScrollY == 0) {
                    binding.vTopOverlay.visibility = View.VISIBLE

                    val alpha = (topOverlayHeight - distance).toFloat() / topOverlayHeight
                    binding.vTopOverlay.alpha = alpha
                } else {
                    // Outside that range, the overlay is hidden and fully transparent.
                    binding.vTopOverlay.visibility = View.GONE
                    binding.vTopOverlay.alpha = 0f
                }

                // The guideline follows the card's top edge, and stops at the reset position once
                // the scroll goes beyond it; a card height of 1000 and a scroll of -300 give an
                // end offset of 700.
                if (currentScrollY < resetScrollY) {
                    binding.cardTopGuideLine.setGuidelineEnd(binding.mainBottomCardView.height - abs(currentScrollY))
                } else {
                    binding.cardTopGuideLine.setGuidelineEnd(binding.mainBottomCardView.height - abs(resetScrollY))
                }
            }

            /**
             * @param resetScrollY 最大可滑动距离
             */
            override fun onResetScrollYChange(resetScrollY: Int) {
                // The map's visible height is the card's top plus the scroll range, clamped to 0
                // through the root height; with top 1500, reset -800 and root height 2000, 2300 is
                // clamped to 2000.
                val mapHeight = abs(resetScrollY) + binding.mainBottomCardView.top
                val validMapHeight = if (mapHeight > binding.rootLayout.height) {
                    binding.rootLayout.height
                } else if (mapHeight < 0) {
                    0
                } else {
                    mapHeight
                }
                obtainSelfSpecific(HomeAMapStrategy::class.java)?.updateVisibleMapHeight(validMapHeight)
            }

        })
    }

    /**
     * Each time the screen resumes, a logged-in user's WeChat follow state, discount label and
     * tasks are refreshed.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        if (XLAccountManager.getInstance().isLoggedIn) {
            // When the follow view should appear, user info is fetched, and the wxUserInfo
            // observer redraws the layout; otherwise the layout is redrawn straight away.
            if (WxFollowHandle.shouldShowFollowWechatView()) {
                shareVM?.getWxPlatformUserinfo()
            } else {
                delegate.binding<FragmentMainHomeBinding>()?.let {
                    launcherRenderManager?.updateFollowWxLayout(it)
                }
            }
            shareVM?.disCountLabelText()
            vm.getUserShowTask()
        }
    }

    /**
     * Called when the fragment is shown again; it refreshes tasks only for logged-in users.
     */
    fun onFragmentHidden(hidden: Boolean) {
        if (!hidden && XLAccountManager.getInstance().isLoggedIn) {
            vm.getUserShowTask()
        }
    }

    /**
     * Skips updates whose models belong to another city or order source, so a late response cannot
     * label the wrong tab.
     */
    private fun updateEndAddressTag(disCountLabelModel: DisCountLabelWithID?, cityAdjustDiscountModel: CityAdjustDiscountWithID?, currentCityId: String?, orderFrom: OrderFrom?) {
        if (!XLAccountManager.getInstance().isLoggedIn) {
            // Logged-out users need only the city price-adjustment model; a null discount label is
            // passed through to the render manager.
            if (cityAdjustDiscountModel == null || currentCityId == null || orderFrom == null) return // 未登录只考虑调价
            if (cityAdjustDiscountModel.cityId != currentCityId || cityAdjustDiscountModel.orderFrom != orderFrom) return
        } else {
            // Logged-in users need both models, and both must match the current city and order
            // source.
            if (disCountLabelModel == null || cityAdjustDiscountModel == null || currentCityId == null || orderFrom == null) return
            if (disCountLabelModel.cityId != currentCityId || cityAdjustDiscountModel.cityId != currentCityId ||
                disCountLabelModel.orderFrom != orderFrom || cityAdjustDiscountModel.orderFrom != orderFrom
            ) return
        }

        val binding = delegate.binding<FragmentMainHomeBinding>() ?: return
        launcherRenderManager?.updateNewUserDiscount(
            disCountLabelModel,
            cityAdjustDiscountModel,
            binding,
            rideShareAgreementIntercept = { action -> interceptRideShareAgreement { action.invoke() } },
            orderFrom = orderFrom
        )
        // Picks the tab label passed with the tag: the ride-share label for RideShareOrder, the
        // taxi label for any other source.
        val title = if (shareVM?.currentOrderFrom?.value == OrderFrom.RideShareOrder) {
            "顺风车tab"
        } else {
            "打车tab"
        }
        launcherRenderManager?.addAddressTag(disCountLabelModel, cityAdjustDiscountModel, binding, title)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Removes every pending message, which ends the location-upload loop when the strategy is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun handle(vararg data: Any?) {

    }

    /**
     * Places this strategy in the INIT phase of the main strategy order.
     */
    override val phase: MainPhase get() = MainPhase.INIT

    /**
     * Stores the first map-card ad image in the app cache and saves its absolute path in key-value
     * storage.
     */
    private fun downloadMapCardImg(context: Context, ads: AdsListModel) {
        if (ads.adsList.isEmpty()) {
            // An empty ad list clears the stored path, so the previous image is no longer
            // referenced.
            XlNewKv.removeEnv("key_map_card_img_file_path")
            return
        }
        val imgUrl = ads.adsList.firstOrNull()?.content
        if (imgUrl.isNullOrBlank()) {
            XlNewKv.removeEnv("key_map_card_img_file_path")
            return
        }
        // 如果接口获取到的地址名称和本地已经下载的地址名称一致，就不用重新下载
        val filePath = XlNewKv.getStringEnv("key_map_card_img_file_path")
        val localFileName = FileUtils.getFileName(filePath)
        val remoteFileName = FileUtils.getFileName(imgUrl)
        // Matching file names mean the same image, so there is no download when that file still
        // exists on disk.
        if (TextUtils.equals(remoteFileName, localFileName) && FileUtils.isFileExists(filePath)) return
        // 删除缓存文件
        FileUtils.delete(filePath)
        // The file is named after the last segment of the remote URL and placed under the
        // application cache directory.
        val imgFile = File(context.applicationContext.cacheDir.absolutePath, remoteFileName)
        FileDownloadManager.startDownload(
            imgUrl, 0L,
            imgFile, object : OnDownLoadListener {
                override fun onProgress(progress: Int) {}

                override fun onSuccess() {
                    // The path is saved only after a successful download; until then the key keeps
                    // the old path, whose file was just deleted, so the existence check fails and
                    // the next call downloads again.
                    XlNewKv.putEnv("key_map_card_img_file_path", imgFile.absolutePath)
                }

                override fun onError(msg: String) {}
            })
    }
}
