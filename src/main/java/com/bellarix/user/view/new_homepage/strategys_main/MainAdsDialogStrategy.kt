/*
 * Coordinates the home screen popups: the ads popup, the first-main new-user coupon dialog, the
 * 188 new-user package, coupon dialogs pushed over MQTT, and the two dynamic discount pops.
 * onCreate wires LiveData observers on shareVM and the main view model, and each trigger builds
 * its dialog. The dialog is then wrapped in a PriorityPopUpDialogTask and pushed to
 * PriorityDialogManager, whose listener runs PriorityDialogShowTask on the main dispatcher. Each
 * path reports its outcome through shareVM.updateHitThirdDialog, which the DialogStrategyCallback
 * registered at start listens to. Coupon pushes are shown at once on the home tab or queued until
 * that tab is selected again, and onDestroy unsubscribes and dismisses whatever is still showing.
 */
package com.bellarix.user.view.new_homepage.strategys_main

import android.app.Dialog
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.ellenia.wp.aerial.Aerial
import com.ellenia.wp.lib.mqtt.MqttMsg
import com.sydavex.base.config.gotoCouponWeb
import com.sydavex.base.constant.enums.MainTab
import com.sydavex.base.datacollection.DataCollectionSensorWrapper
import com.sydavex.base.extendkt.dismissDialog
import com.sydavex.base.extendkt.showDialog
import com.sydavex.base.mqtt.MqttPushMsg
import com.sydavex.base.mqtt.MqttSingleManager
import com.sydavex.base.prioritytask.DialogTaskManager
import com.sydavex.base.prioritytask.SplashUtil
import com.sydavex.base.sensor.CommonSensor
import com.sydavex.base.sensor.HomeSensor
import com.sydavex.base.sensor.traceAppStartupBusinessEvent
import com.sydavex.base.strategy.MainPhase
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.third.startup.XLStartupTrace
import com.sydavex.util.GsonUtil
import com.sydavex.util.XlNewKv
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.CityAdjustDiscountWithID
import com.bellarix.lib_common_base.model.DisCountLabelWithID
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.module_order.data.model.CouponModel
import com.bellarix.module_order.model.AdsListModel
import com.bellarix.module_order.model.NewUserCouponModel
import com.bellarix.module_order.model.toCouponModel
import com.bellarix.module_order.utils.SensorEventUtil
import com.bellarix.module_order.widget.HomeDynamicDiscountPop
import com.bellarix.module_order.widget.HomeNewUserDynamicDiscountPop
import com.bellarix.user.view.ads.AdsPopDialog
import com.bellarix.user.view.ads.DialogWeight
import com.bellarix.user.view.ads.PriorityDialogManager
import com.bellarix.user.view.ads.PriorityPopUpDialogTask
import com.bellarix.user.view.coupon.CouponListDialog
import com.bellarix.user.view.coupon.CouponNewUserDialog
import com.bellarix.user.view.coupon.OldCouponListDialog
import com.bellarix.user.view.homemerge.homeMergeLog
import com.bellarix.user.view.new_homepage.IMainBaseStrategy
import com.bellarix.user.view.new_homepage.IMainDelegate
import com.bellarix.user.view.new_homepage.MainHomeFragment
import com.bellarix.user.view.new_homepage.vm.MainShareVM
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 功能描述：负责所有的弹窗,自动处理,优先级别控制
 */
class MainAdsDialogStrategy(
    internal val iMainDelegate: IMainDelegate,
    val shareVM: MainShareVM?
) : IMainBaseStrategy() {
    /**
     * Built anew by updatePopAds for each non-empty ads list; dismissed there when a later list
     * arrives empty, and in onDestroy.
     */
    private var mAdsPopDialog: AdsPopDialog? = null

    companion object {
        /**
         * KV flag read by showNewUserDialog with default true; it becomes false when the user is
         * logged out there or when either button of CouponNewUserDialog is clicked, so the
         * first-main coupon dialog is offered only while it stays true.
         */
        private const val KEY_FIRST_MAIN_COUPON = "xl.flag_of_first_main_coupon"
    }

    /**
     * showDynamicDialog checks whether this dialog is showing and, if so, skips the dynamic
     * discount and reports no dynamic hit.
     */
    internal var mCouponDialog: CouponNewUserDialog? = null
    /**
     * Set by updateShowCouponList; while it shows, MQTT coupon messages are dropped rather than
     * queued, and both coupon list dialogs refuse to show.
     */
    private var newUser188Dialog: CouponListDialog? = null
    /**
     * Typed as Dialog because it holds either a CouponListDialog (new order users) or an
     * OldCouponListDialog (others); the show tasks cast it back with as?, so a replaced instance
     * of the other type shows nothing.
     */
    internal var newUserCouponDialog: Dialog? = null
    /**
     * Set only when a queued dynamic pop task actually runs, not when it is queued; from then on
     * every trigger of showDynamicDialog only reports hitDynamicPop = false.
     */
    private var hasDynamicDialogShown = false // 登录后动态优惠只展示一次
    /**
     * Blocks repeat logged-out shows only; once the user logs in, hasDynamicDialogShown is still
     * false, so the pop can appear one more time.
     */
    private var hasNotLoginDynamicDialogShown = false // 未登录时动态优惠已展示过

    // 待展示的优惠券消息，FIFO顺序
    private val couponQueue = LinkedList<NewUserCouponModel>()

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Every login-state change clears the pending coupon queue, so messages queued in one
        // session never show in the next; login subscribes to coupon pushes, and logout
        // unsubscribes and clears the hit-dialog state.
        shareVM?.loginState?.observe(owner) {
            if (it == true) {
                couponQueue.clear()
                MqttSingleManager.getInstance().subscribePush(newUserCouponMqttMsg)
            } else {
                couponQueue.clear()
                MqttSingleManager.getInstance().unSubscribePush(newUserCouponMqttMsg)
                shareVM?.cleanHitThirdDialog()
            }
        }
        // Each switch back to the home tab shows at most one queued coupon message; any others
        // wait for the next switch.
        iMainDelegate.vm().currentIndex.observe(owner) { tabIndex ->
            if (tabIndex == MainTab.INDEX.ordinal) {
                tryShowQueuedCoupon()
            }
        }
        // A user already logged in when this runs starts with updateHitThirdDialog(false), before
        // any popup has reported.
        if (XLAccountManager.getInstance().isLoggedIn) {
            shareVM?.updateHitThirdDialog(false)
        }
        // Registered before the data observers below, so the callback is in place when the first
        // hit is reported.
        dialogStrategy()
        // Each task the manager hands back is run through PriorityDialogShowTask on the main
        // dispatcher in the activity's lifecycleScope, so pending launches are cancelled when the
        // activity is destroyed.
        PriorityDialogManager.registerDialogListener {
            (iMainDelegate.activity()).lifecycleScope.launch(Dispatchers.Main) {
                PriorityDialogShowTask(it).run()
            }
        }
        iMainDelegate.vm().couponModel.observe(owner) {
            // A null or empty list means no new-user package: ads are allowed to pop, which the
            // isCanPopAds observer turns into a popAdsList request, and the hit flag is cleared.
            if (it.isNullOrEmpty()) {
                iMainDelegate.vm().updateCanPopAds(true)
                shareVM?.updateHitThirdDialog(false)
            } else {
                // The package dialog is built inside DialogTaskManager.startTask gated by
                // SplashUtil.splashPassed, not directly in the observer.
                DialogTaskManager.startTask(SplashUtil.splashPassed) {
                    updateShowCouponList(it)
                }
            }
        }

        iMainDelegate.vm().isCanPopAds.observe(owner) {
            // updatePopAds sets this back to false after queuing an ads popup, so a popup already
            // queued is not requested again.
            if (it == true) {
                shareVM?.popAdsList()
            }
        }

        shareVM?.homePopAdsListModel?.observe(owner) {
            // A null result, or an upgraded privacy policy, only reports that no ads popup is hit;
            // no dialog is built.
            if (it == null) {
                shareVM?.updateHitThirdDialog(hitAdsPop = false)
            } else {
                if (iMainDelegate.vm().hasPrivacyPolicyUpgraded()) {
                    shareVM?.updateHitThirdDialog(hitAdsPop = false)
                } else {
                    DialogTaskManager.startTask(SplashUtil.splashPassed) {
                        updatePopAds(it)
                    }
                }
            }
        }

        // A null city is ignored. Any other city reloads the ads; logged-in users also request the
        // popup ads, and when a previous city id exists the hit state is cleared first with
        // cleanHitThirdDialog(false).
        shareVM?.startPoiCityId?.observe(owner) {
            if (it == null) return@observe
            shareVM?.adsList()
            if (XLAccountManager.getInstance().isLoggedIn) {
                // 非首次请求时先清除弹窗命中状态
                if (shareVM?.getLastPoiCityId() != null) {
                    shareVM?.cleanHitThirdDialog(false)
                }
                shareVM?.popAdsList()
            }
        }
        // This and the next observer each pass their new value together with the other's latest
        // value, so whichever arrives last triggers the full check in showDynamicDialog.
        shareVM?.cityAdjustDiscount?.observe(owner) {
            showDynamicDialog(it, shareVM?.disCountLabelText?.value, shareVM?.startPoiCityId?.value)
        }
        shareVM?.disCountLabelText?.observe(owner) {
            showDynamicDialog(shareVM?.cityAdjustDiscount?.value, it, shareVM?.startPoiCityId?.value)
        }

        // A null AB config is ignored. Otherwise logged-in users request both the discount label
        // and the city discount, and logged-out users request only the city discount; both then
        // load the general config and try the first-main coupon dialog.
        iMainDelegate.vm().abTestCommonModel.observe(owner) {
            if (it == null) {
                return@observe
            }
            if (XLAccountManager.getInstance().isLoggedIn) {
                shareVM?.disCountLabelText()
                shareVM?.cityAdjustDiscount()
            } else if (!XLAccountManager.getInstance().isLoggedIn) {
                shareVM?.cityAdjustDiscount()
            }
            shareVM?.generalConfig()
            showNewUserDialog()
        }
    }

    private fun dialogStrategy() {
        // Hands this strategy, with shareVM, to the callback that receives hit-dialog updates.
        shareVM?.regHitThirdDialogListener(DialogStrategyCallback(shareVM, this))
    }

    /**
     * 更新弹窗显示状态
     * @param model AdsListModel 包含多个Ads项
     */
    internal fun updatePopAds(model: AdsListModel?) {
        // Returns without any hit-state update for a null model or a logged-out user.
        if (model == null || !XLAccountManager.getInstance().isLoggedIn) {
            return
        }
        // An empty list closes any ads popup still showing and reports no ads hit.
        if (model.adsList.isEmpty()) {
            mAdsPopDialog?.takeIf { it.isShowing }?.dismiss()
            shareVM?.updateHitThirdDialog(hitAdsPop = false)
            return
        }
        // Marks the startup trace as interrupted by this popup before the dialog is queued.
        XLStartupTrace.interrupt("Main AdsPopDialog")
        // 当前城市ID
        val currentCityId = shareVM?.startPoiCityId?.value ?: LocalCommonRepository.getLocatedCity()?.cityId

        // 创建新对话框
        mAdsPopDialog = AdsPopDialog(
            iMainDelegate.activity(),
            model,
            currentCityId ?: "",
            shareVM?.getCurrFromTabType() ?: ""
        )
        // The dialog is built now but shown only when the manager runs this task. The complete
        // listener is attached at that point so the manager learns when it closes, and lastCityId
        // records the city it was shown for; if the task never runs, lastCityId keeps its old
        // value.
        PriorityDialogManager.pushCacheDialog(PriorityPopUpDialogTask(
            DialogWeight.NORMAL,
            AdsPopDialog::class.java
        ) {
            mAdsPopDialog?.setCompleteListener(PriorityDialogManager.getCompleteListener())
            mAdsPopDialog?.showDialog(iMainDelegate.activity())
            // 保存城市ID
            currentCityId?.let { AdsPopDialog.lastCityId = it }
        })
        // Reported as hit as soon as the task is queued, before anything is shown.
        shareVM?.updateHitThirdDialog(hitAdsPop = true)
        traceAppStartupBusinessEvent(
            "EventAdsPop",
            XLStartupTrace.getStartupPass(),
            XLStartupTrace.isInterrupt(),
            LocalCommonRepository.getISWINDOWFOCUSCHANGED()
        )

        // 窗口焦点未变化时，强制结束启动追踪
        if (!LocalCommonRepository.getISWINDOWFOCUSCHANGED()) {
            // With no window focus change recorded, the startup trace is ended here rather than
            // later.
            XLStartupTrace.forceFinish(iMainDelegate.activity().application)
        }

        // 更新可弹窗状态为false
        iMainDelegate.vm().updateCanPopAds(false)

        // 埋点上报：取第一个广告项进行上报
        val firstAd = model.adsList[0]
        // Only the first ad's exposure is tracked; the empty-list check above guarantees that
        // index 0 exists.
        SensorEventUtil.trackAdExposure(
            firstAd,
            "首页弹窗广告",
            shareVM?.getCurrFromTabType()
        )
    }

    private fun showNewUserDialog() {
        // Logged-out users get the flag cleared to false, so a later call to this method, even
        // after login, finds false and shows nothing.
        if (!XLAccountManager.getInstance().isLoggedIn) {
            XlNewKv.putCommon(KEY_FIRST_MAIN_COUPON, false)
            return
        }
        // The KV flag is read inside the task when it runs, not when the task is registered.
        DialogTaskManager.startTask(SplashUtil.splashPassed, "newUserDialog") {
            val couponKv =
                XlNewKv.getCommon(
                    KEY_FIRST_MAIN_COUPON,
                    true
                ) ?: true
            XLStartupTrace.offline(
                "MainActivity",
                "firstMain coupon == $couponKv"
            )

            // True, which is also the fallback when the read returns null, means neither button
            // has been clicked yet.
            if (couponKv) {
                XLStartupTrace.interrupt("Main firstMain CouponNewUser")
                mCouponDialog = CouponNewUserDialog(
                    iMainDelegate.activity(),
                    object : CouponNewUserDialog.DialogListener {
                        override fun onPositiveClick(dialog: Dialog) {
                            XlNewKv.putCommon(KEY_FIRST_MAIN_COUPON, false)
                        }

                        override fun onNegativeClick(dialog: Dialog) {
                            XlNewKv.putCommon(KEY_FIRST_MAIN_COUPON, false)
                        }

                        // Closing without a button click leaves the flag true, so the dialog can
                        // be offered again on a later run.
                        override fun onDismiss(dialog: Dialog) {
                        }
                    }
                )
                // Checked after construction but before queuing: a finishing or destroyed activity
                // gets no task, though mCouponDialog still holds the new instance.
                if (iMainDelegate.activity().isFinishing
                    || iMainDelegate.activity().isDestroyed
                ) {
                    return@startTask
                }
                // Goes through pushDialog with weight NORMAL, not through pushCacheDialog as the
                // ads popup does.
                PriorityDialogManager.pushDialog(PriorityPopUpDialogTask(
                    DialogWeight.NORMAL,
                    CouponNewUserDialog::class.java
                ) {
                    mCouponDialog?.apply {
                        setCompleteListener(PriorityDialogManager.getCompleteListener())
                        showDialog(iMainDelegate.activity())
                    }
                })

                traceAppStartupBusinessEvent(
                    "EventCouponNewUser",
                    XLStartupTrace.getStartupPass(),
                    XLStartupTrace.isInterrupt(),
                    LocalCommonRepository.getISWINDOWFOCUSCHANGED()
                )
            }
        }
    }

    /**
     * 新人券MQTT消息处理
     */
    private val newUserCouponMqttMsg =
        object : MqttPushMsg("monitor.user.coupon.remind") {
            // Parses bizContent into NewUserCouponModel; a null result is ignored without queuing.
            override fun dispatchMessage(message: MqttMsg) {
                super.dispatchMessage(message)
                val model =
                    GsonUtil.fromJson(message.bizContent, NewUserCouponModel::class.java)
                if (model != null) {
                    // 新人礼包弹窗正在显示时，不处理该消息
                    if (newUser188Dialog?.isShowing == true) {
                        // Messages that arrive while the 188 package shows are dropped for good,
                        // not queued.
                        return
                    }
                    // 在主页且券弹窗未显示，直接显示
                    if (isHomeTab() && newUserCouponDialog?.isShowing != true) {
                        if (model.isNewOrderUser) {
                            showNewUserCouponDialog(model)
                        } else {
                            showOldUserCouponDialog(model)
                        }
                        return
                    }
                    // 否则入队等待显示
                    couponQueue.offer(model)
                }
            }

        }


    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // Clears the cached dialogs only when all three conditions hold: some are cached, this
        // activity is not on top, and more than 30000 ms (30 s) have passed since startTimeCount.
        // Example: a stop 20 s after construction keeps them; a stop at 45 s with another activity
        // on top clears them.
        if(PriorityDialogManager.cacheDialogQueueSize() > 0 && ActivityUtils.getTopActivity() != iMainDelegate.activity() && Aerial.currentTime() - startTimeCount > 30000L){
            PriorityDialogManager.clearCacheDialog()
        }
    }
    /**
     * Captured when the strategy is constructed; within this code it is read only by onStop.
     */
    internal var startTimeCount = Aerial.currentTime()
    /**
     * 手动展示新人劵弹窗
     */
    private fun showNewUserCouponDialog(model: NewUserCouponModel) {
        DialogTaskManager.startTask(SplashUtil.splashPassed) {
            // Checked when the task runs. A message that fails this check is lost, because it was
            // either never queued or already polled from the queue.
            if (iMainDelegate.activity().lifecycle.currentState != Lifecycle.State.RESUMED) {
                // 不是resume状态，不显示弹窗
                return@startTask
            }
            "startTask:2450".homeMergeLog()
            // 使用扩展函数转换优惠券数据
            val coupons = model.couponDetailList.map { it.toCouponModel() }
            // Checked again inside the task because another coupon dialog may have appeared since
            // dispatch; an empty coupon list also drops the message.
            if (newUserCouponDialog?.isShowing == true || newUser188Dialog?.isShowing == true
                || coupons.isEmpty()
            ) {
                // 对话框已被占用或无优惠券，直接返回
                return@startTask
            }
            // The countdown uses only the first coupon's endTimeMillis; the 0 fallback cannot
            // occur here, since an empty list returned above.
            newUserCouponDialog = CouponListDialog(
                iMainDelegate.activity(),
                scene = CouponListDialog.Scene.HomeCouponPerception,
                list = coupons,
                listener = NewUserCouponSensorListener(this, model),
                // 这里使用end time 来计算倒计时
                endTimeMillis = model.couponDetailList.firstOrNull()?.endTimeMillis ?: 0L
            )
            XLStartupTrace.interrupt("Main NewUserCouponDialog")
            // Uses weight NEW where the ads and first-main dialogs use NORMAL; it goes through
            // pushDialog.
            PriorityDialogManager.pushDialog(PriorityPopUpDialogTask(
                DialogWeight.NEW,
                CouponListDialog::class.java
            ) {
                (newUserCouponDialog as? CouponListDialog)?.apply {
                    setCompleteListener(PriorityDialogManager.getCompleteListener())
                    showDialog(iMainDelegate.activity())
                }
            })
            // 神策适配
            CommonSensor.Builder()
                .putParams("city_id", LocalCommonRepository.getSelectedCity()?.cityId ?: 0)
                .putParams("popup_type", if (model.isNewOrderUser) "新人券弹窗" else "老客券弹窗")
                .putParams("coupon_number", "${model.couponDetailList.size}")
                .build("newuser_coupon_expo").track()

            // Logged as EventCouponList, the same event name used for the 188 package.
            traceAppStartupBusinessEvent(
                "EventCouponList",
                XLStartupTrace.getStartupPass(),
                XLStartupTrace.isInterrupt(),
                LocalCommonRepository.getISWINDOWFOCUSCHANGED()
            )
        }
    }

    /**
     * Follows the same flow as showNewUserCouponDialog but builds an OldCouponListDialog from a
     * mutable copy of the list with a delegating listener; both write newUserCouponDialog, so
     * either one showing blocks the other.
     */
    private fun showOldUserCouponDialog(model: NewUserCouponModel) {
        DialogTaskManager.startTask(SplashUtil.splashPassed) {
            if (iMainDelegate.activity().lifecycle.currentState != Lifecycle.State.RESUMED) {
                // 不是resume状态，不显示弹窗
                return@startTask
            }
            "startTask:2450".homeMergeLog()
            // 使用扩展函数转换优惠券数据
            val coupons = model.couponDetailList.map { it.toCouponModel() }
            if (newUserCouponDialog?.isShowing == true || newUser188Dialog?.isShowing == true
                || coupons.isEmpty()
            ) {
                // 对话框已被占用或无优惠券，直接返回
                return@startTask
            }
            // Replaces whatever newUserCouponDialog held; a pending task of the new-user type will
            // then cast to null and show nothing.
            newUserCouponDialog = OldCouponListDialog(
                iMainDelegate.activity(),
                scene = CouponListDialog.Scene.HomeCouponPerception,
                list = coupons.toMutableList(),
                listener = OldUserCouponDialogListenerDelegate(OldUserCouponSensorListener(this, model)),
                // 这里使用end time 来计算倒计时
                endTimeMillis = model.couponDetailList.firstOrNull()?.endTimeMillis ?: 0L
            )
            XLStartupTrace.interrupt("Main OldUserCouponDialog")
            PriorityDialogManager.pushDialog(PriorityPopUpDialogTask(
                DialogWeight.NEW,
                OldCouponListDialog::class.java
            ) {
                (newUserCouponDialog as? OldCouponListDialog)?.apply {
                    setCompleteListener(PriorityDialogManager.getCompleteListener())
                    showDialog(iMainDelegate.activity())
                }
            })
            // 神策适配
            CommonSensor.Builder()
                .putParams("popup_type", if (model.isNewOrderUser) "新人券弹窗" else "老客券弹窗")
                .putParams("city_id", LocalCommonRepository.getSelectedCity()?.cityId ?: 0)
                .putParams("coupon_number", "${model.couponDetailList.size}")
                .build("newuser_coupon_expo").track()
            // Logged under the same event name as the new-user coupon path.
            traceAppStartupBusinessEvent(
                "EventCouponList",
                XLStartupTrace.getStartupPass(),
                XLStartupTrace.isInterrupt(),
                LocalCommonRepository.getISWINDOWFOCUSCHANGED()
            )
        }
    }

    /**
     * Called only from the couponModel observer with a non-empty list; the dialog is queued
     * through pushCacheDialog with weight NEW, and a hit is reported right after queuing.
     */
    internal fun updateShowCouponList(couponList: List<CouponModel>) {
        XLStartupTrace.interrupt("Main NewUser188CouponDialog")
        XLStartupTrace.offline("updateShowCouponList", "新人礼包")
        newUser188Dialog = CouponListDialog(
            iMainDelegate.activity(),
            scene = CouponListDialog.Scene.HomeNewUser188,
            list = couponList,
            listener = object : CouponListDialog.DialogListener {
                override fun onPositiveClick(dialog: Dialog) {
                    XLStartupTrace.offline("updateShowCouponList", "新人礼包 onPositiveClick")
                    // Only the positive click sends a sensor event; the negative click is only
                    // written to the startup trace.
                    HomeSensor.Builder()
                        .putParams("module_name", "开心收下")
                        .build("newuser_package_click").track()
                }

                fun onToCouponCenter(dialog: Dialog) {
                    XLStartupTrace.offline("updateShowCouponList", "新人礼包 onToCouponCenter")
                    gotoCouponWeb(iMainDelegate.activity())
                }
                override fun onNegativeClick(dialog: Dialog) {
                    XLStartupTrace.offline("updateShowCouponList", "新人礼包 onNegativeClick")
                }

                override fun onDismiss(dialog: Dialog) {

                }
            }
        )
        PriorityDialogManager.pushCacheDialog(PriorityPopUpDialogTask(
            DialogWeight.NEW,
            CouponListDialog::class.java
        ) {
            newUser188Dialog?.setCompleteListener(PriorityDialogManager.getCompleteListener())
            newUser188Dialog?.showDialog(iMainDelegate.activity())
        })
        shareVM?.updateHitThirdDialog(true)
        traceAppStartupBusinessEvent(
            "EventCouponList",
            XLStartupTrace.getStartupPass(),
            XLStartupTrace.isInterrupt(),
            LocalCommonRepository.getISWINDOWFOCUSCHANGED()
        )
    }

    private fun showDynamicDialog(
        cityAdjust: CityAdjustDiscountWithID?,
        discountLabel: DisCountLabelWithID?,
        currCityId: String?
    ) {
        //1、接口未请求
        //2、动态优惠和优惠标签的cityId和当前cityId不一致
        if (cityAdjust == null) {
            // Returns before any hit update while the discount request has not produced a value.
            return
        }
        // A discount for another city is ignored silently. Example: discount city "A" with current
        // city "B" returns here and reports nothing.
        if (currCityId == null || cityAdjust.cityId != currCityId) {
            return
        }
        //3、已登录时需优惠标签与当前城市一致
        if (XLAccountManager.getInstance().isLoggedIn && (discountLabel == null || discountLabel.cityId != currCityId)) {
            // For logged-in users the label must also match the current city; a missing label
            // waits for the disCountLabelText observer to call again.
            return
        }
        //5、弹窗是否已展示过
        if (hasDynamicDialogShown) {
            // After one show, each later trigger only reports no dynamic hit.
            shareVM?.updateHitThirdDialog(hitDynamicPop = false)
            return
        }

        if (hasNotLoginDynamicDialogShown && !XLAccountManager.getInstance().isLoggedIn) {
            // A logged-out repeat returns with no hit update, unlike the logged-in case above.
            return
        }
        //6、后端控制的弹窗是否展示
        val hasDiscount =
            cityAdjust.cityAdjustDiscountModel.hasDiscount()
        //如果正在展示其他弹窗 不允许展示动态优惠 直接return,不做其他多余的操作
        if (mCouponDialog?.isShowing == true) {
            // A showing first-main coupon dialog blocks the pop even when a discount exists, and
            // no dynamic hit is reported.
            shareVM?.updateHitThirdDialog(hitDynamicPop = false)
            return
        }

        if (!hasDiscount) {
            shareVM?.updateHitThirdDialog(hitDynamicPop = false)
            return
        }

        // A null label or model counts as not new, so the list version is used.
        val isNewUser:Boolean = discountLabel?.disCountLabelModel?.isNewOrderUser == true
        //如果是新用户 走新用户动态优惠
        if(isNewUser){
            showNewUserDynamicDiscountDialog()
        }else{
            showDynamicDiscountDialog()
        }
    }

    /**
     * 列表 动态优惠
     */
    private fun showDynamicDiscountDialog() {
        // Container taken from the binding; the pop view is created now but attached to it only
        // when the task runs.
        val homeDynamicDiscountPop = iMainDelegate.binding().homeDynamicDiscountPop
        // Re-reads the current value instead of using the one passed to showDynamicDialog; if it
        // no longer has a discount, nothing is queued and no hit is reported.
        val dynamicDiscountVM = shareVM?.cityAdjustDiscount?.value
            ?.takeIf { it.cityAdjustDiscountModel.hasDiscount() } ?: return
        val dynamicDiscountPop = HomeDynamicDiscountPop(iMainDelegate.activity())
        val task = PriorityPopUpDialogTask(
            DialogWeight.NORMAL,
            HomeDynamicDiscountPop::class.java
        ) {
            if (XLAccountManager.getInstance().isLoggedIn) {
                // The once-only flags are set when the task runs, so a queued task that never runs
                // leaves them false.
                hasDynamicDialogShown = true
            } else {
                hasNotLoginDynamicDialogShown = true
            }

            homeDynamicDiscountPop.visibility = View.VISIBLE
            // Clearing first keeps only one pop in the container across repeated shows.
            homeDynamicDiscountPop.removeAllViews()
            homeDynamicDiscountPop.addView(dynamicDiscountPop)
            dynamicDiscountPop.show(
                DynamicDiscountContainerProvider(this),
                dynamicDiscountVM,
                iMainDelegate.activity().lifecycleScope,
                DynamicDiscountHideAction(homeDynamicDiscountPop)
            )
        }
        XLStartupTrace.interrupt("Main DynamicDiscountDialog")
        // Logged-out users go through pushDialog with no hit report; logged-in users go through
        // pushCacheDialog and report a dynamic hit.
        if(!XLAccountManager.getInstance().isLoggedIn){
            PriorityDialogManager.pushDialog(task)
        }else{
            PriorityDialogManager.pushCacheDialog(task)
            shareVM?.updateHitThirdDialog(hitDynamicPop = true)
        }
    }

    /**
     * 新人列表 动态优惠
     */
    private fun showNewUserDynamicDiscountDialog() {
        // Reached only when the label says new order user; uses its own container and always marks
        // hasDynamicDialogShown, whatever the login state.
        val homeDynamicDiscountPop = iMainDelegate.binding().homeNewUserDynamicDiscountPop
        val dynamicDiscountVM = shareVM?.cityAdjustDiscount?.value
            ?.takeIf { it.cityAdjustDiscountModel.hasDiscount() } ?: return
        val dynamicDiscountPop = HomeNewUserDynamicDiscountPop(iMainDelegate.activity())
        XLStartupTrace.interrupt("Main NewUserDynamicDiscountDialog")
        val task = PriorityPopUpDialogTask(
            DialogWeight.NORMAL,
            HomeNewUserDynamicDiscountPop::class.java
        ) {
            hasDynamicDialogShown = true
            homeDynamicDiscountPop.visibility = View.VISIBLE
            homeDynamicDiscountPop.removeAllViews()
            homeDynamicDiscountPop.addView(dynamicDiscountPop)
            // Receives the manager's complete listener directly, where the list version passes the
            // activity's lifecycleScope instead.
            dynamicDiscountPop.show(
                NewUserDynamicEndViewProvider(this),
                PriorityDialogManager.getCompleteListener(),
                dynamicDiscountVM,
                NewUserDynamicDiscountClearAction(homeDynamicDiscountPop)
            )
        }
       // Always queued through pushCacheDialog with a dynamic hit reported, unlike the list
       // version's logged-out branch.
       PriorityDialogManager.pushCacheDialog(task)
        shareVM?.updateHitThirdDialog(hitDynamicPop = true)
    }


    override fun handle(vararg data: Any?) {
        //登录MQTT
        if (XLAccountManager.getInstance().isLoggedIn) {
            // Performs the same two steps as the login branch of the onCreate observer: the queue
            // is emptied before subscribing.
            couponQueue.clear()
            MqttSingleManager.getInstance().subscribePush(newUserCouponMqttMsg)
        }
    }

    override val phase: MainPhase get(): MainPhase {
        // Reports MainPhase.INIT as this strategy's phase.
        return MainPhase.INIT
    }


    private fun isHomeTab(): Boolean {
        // Compares the activity's current tab index with the ordinal of MainTab.INDEX.
        return iMainDelegate.activity().currentTabIndex() == MainTab.INDEX.ordinal
    }

    private fun tryShowQueuedCoupon() {
        // Both checks run before polling, so a logged-out user or another tab leaves the queue
        // untouched.
        if (!XLAccountManager.getInstance().isLoggedIn) return
        if (!isHomeTab()) return

        // 从队列中取出一条消息显示
        if (couponQueue.isNotEmpty()) {
            // The message is removed before the show method's own checks; if the activity is not
            // resumed or another coupon dialog is showing, it is lost rather than requeued.
            val message = couponQueue.poll() // 取出并移除队列头部消息
            if (message != null) {
                if (message.isNewOrderUser) {
                    showNewUserCouponDialog(message)
                } else {
                    showOldUserCouponDialog(message)
                }
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (XLAccountManager.getInstance().isLoggedIn) {
            // The launcher resume is reported only for logged-in users.
            DataCollectionSensorWrapper.reportLauncherAcResume()
        }
    }

    /**
     * 获取首页Fragment实例
     */
    internal fun mainHomeFragment(): MainHomeFragment? {
        val homeFragment = iMainDelegate.activity().homeFragment()
        // Null when the activity's home fragment is not a MainHomeFragment.
        return homeFragment as? MainHomeFragment
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Coupon pushes are stopped first, then each dialog still showing is closed through
        // dismissDialog with the activity and its reference dropped.
        MqttSingleManager.getInstance().unSubscribePush(newUserCouponMqttMsg)
        mAdsPopDialog?.takeIf { it.isShowing }?.apply {
            dismissDialog(iMainDelegate.activity())
        }
        mAdsPopDialog = null
        newUser188Dialog?.takeIf { it.isShowing }?.apply {
            dismissDialog(iMainDelegate.activity())
        }
        newUser188Dialog = null
        newUserCouponDialog?.takeIf { it.isShowing }?.apply {
            dismissDialog(iMainDelegate.activity())
        }

        mAdsPopDialog?.takeIf { it.isShowing }?.apply {
            dismissDialog(iMainDelegate.activity())
        }
        mAdsPopDialog = null
        mCouponDialog?.takeIf { it.isShowing }?.apply {
            dismissDialog(iMainDelegate.activity())
        }
        mCouponDialog = null
    }
}
