/*
 * Drives the main screen's common setup as a strategy of phase INIT. onCreate styles the status
 * bar, syncs the encrypted phone number, and observes the shared view model's login state and
 * start city, while handle runs the startup work. That startup work takes one of two routes. One
 * is an eager path; the other, used when the optimize flag is on, runs a critical part now and a
 * deferred part after StartupTTIDScheduler's TTID point. Dialogs for the privacy-policy upgrade,
 * notification guidance and push-environment tips are queued behind the splash gate through
 * DialogTaskManager. The push-id observer registered by pushCid is removed in onDestroy, and the
 * settings flag set by the notification dialog is read back in onResume.
 */
package com.bellarix.user.view.new_homepage.strategys_main

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.wellaria.zenverex.uniweb.interceptor.WebInit
import com.sydavex.base.brick.subscribeMqttBrickPush
import com.sydavex.base.brick.unSubscribeMqttBrickPush
import com.sydavex.base.config.aKeyLoginEnable
import com.sydavex.base.config.getNoticeData
import com.sydavex.base.config.isEnableStartupOptimizeForMainCommonInit
import com.sydavex.base.config.getPrivacyUpgradeTimestamp
import com.sydavex.base.constant.XlConst
import com.sydavex.base.login.XLUserInfoSaveHelper
import com.sydavex.base.mqtt.MqttSingleManager
import com.sydavex.base.prioritytask.DialogTaskManager
import com.sydavex.base.prioritytask.SplashUtil
import com.sydavex.base.push.service.getGtKey
import com.sydavex.base.startup.StartupTTIDScheduler
import com.sydavex.base.strategy.MainPhase
import com.sydavex.base.usermanager.XLUserManager
// import com.sydavex.base.util.AntiUtil
import com.sydavex.data.collect.DataCollectionSensor
import com.sydavex.foundation.ui.dialog.CommonDialog2
import com.sydavex.foundation.ui.isActivityFinished
import com.sydavex.notify.NotifyCallBack
import com.sydavex.notify.NotifyGuid
import com.sydavex.third.startup.XLStartupTrace
import com.sydavex.util.DevLog
import com.sydavex.util.EnvUtil
import com.sydavex.util.ResUtil
import com.sydavex.util.XlNewKv
import com.sydavex.util.parseIntOrZero
import com.sydavex.util.isCloseNotification
import com.sydavex.util.tesla.ThreadPool
import com.bellarix.account.user.XLAccountManager
import com.bellarix.account.user.logout.Logout
import com.bellarix.dialogs.SydaVexAlertDialogBuilder
import com.bellarix.lib_common_base.module.ProviderManager
import com.bellarix.lib_common_base.webview.interceptor.WebConfigProvider
import com.bellarix.llandroidutilcode.util.ThreadUtils
import com.bellarix.module_base.protocol.PrivacyPolicyHelper
import com.bellarix.module_order.R
import com.bellarix.sensors.core.XLSensors
import com.bellarix.user.view.MainViewModel
import com.bellarix.user.view.external.ExternalActionHandleActivity
import com.bellarix.user.view.homemerge.homeMergeLog
import com.bellarix.user.view.mqttcard.subscribeMqttCardPush
import com.bellarix.user.view.mqttcard.unSubscribeMqttCardPush
import com.bellarix.user.view.new_homepage.IMainBaseStrategy
import com.bellarix.user.view.new_homepage.IMainDelegate
import com.bellarix.user.view.new_homepage.vm.MainShareVM
import com.bellarix.widget.button.user.XlUserButton

/**
 * Every shareVM call is null-safe, so with a null shareVM the login and city observers are never
 * attached, and the privacy-upgrade check falls through to the notify-dialog branch.
 */
class MainCommonStrategy(
    private val iMainDelegate: IMainDelegate,
    private val shareVM: MainShareVM?
) :
    IMainBaseStrategy() {
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        ImmersionBar.with(iMainDelegate.activity())
            .statusBarDarkFont(true)
            .statusBarColor(R.color.xl_white)
            .init()
        reportNotifyOpen()
        // A logged-in user with no stored encrypted phone triggers getUserBrief to fetch it.
        // Otherwise the stored value is copied into XLUserInfoSaveHelper, and when logged out that
        // value may be null.
        val info = XLAccountManager.instance().loadUserInfo()
        val encrypt = info?.phoneNoEncrypt
        if (XLAccountManager.instance().isLoggedIn()) {
            if (encrypt.isNullOrEmpty()) {
                shareVM?.getUserBrief()
            } else {
                XLUserInfoSaveHelper.userPhoneEncrypt = encrypt
            }
        } else {
            XLUserInfoSaveHelper.userPhoneEncrypt = encrypt
        }
        // Runs on every login-state change while owner is active. A true value subscribes the MQTT
        // card and brick pushes and reports the user; false or null unsubscribes and clears the
        // saved key. The AB-test call runs in both cases, with the start city parsed to an Int, or
        // null when there is no start POI.
        shareVM?.loginState?.observe(owner) {
            // 登录状态监听
            if (it == true) {
                //登陆
                iMainDelegate.activity().subscribeMqttCardPush()
                subscribeMqttBrickPush()
                ProviderManager.app.preload(iMainDelegate.activity().lifecycleScope)
                // Calls the public overload directly, so its return value is dropped and no
                // push-id listener is registered from here.
                pushCid(iMainDelegate.vm())
                iMainDelegate.vm().personalInfoReport()
                shareVM?.generalConfig()
                val userInfo = XLAccountManager.instance().loadUserInfo()
                XLUserInfoSaveHelper.userPhoneEncrypt = userInfo?.phoneNoEncrypt

                // A per-user flag makes agreeAuthPolicy go out once per user id. For example,
                // userId 42 gives 42_has_req_auth_policy; with no user info the template yields
                // null_has_req_auth_policy.
                val authPolicyKey = "${XLAccountManager.instance().loadUserInfo()?.userId}_has_req_auth_policy"
                val isAuthPolicyReq = XlNewKv.getBooleanCommon(authPolicyKey)
                if (!isAuthPolicyReq) {
                    shareVM?.agreeAuthPolicy()
                    XlNewKv.putCommon(
                        authPolicyKey,
                        true
                    )
                }
                DataCollectionSensor.fetchEventPushRule()
            } else {
                //登出
                iMainDelegate.activity().unSubscribeMqttCardPush()
                unSubscribeMqttBrickPush()
                XLUserInfoSaveHelper.clearKey()
            }
            iMainDelegate.vm().userABTestCommon(shareVM?.startPoi?.value?.cityId?.parseIntOrZero())
        }
        // Null city ids are skipped. A non-null id queries the max recharge coupon for logged-in
        // users, requests the default business tab unless beforeRequestDefaultBusinessTab vetoes
        // it, and refreshes the general config.
        shareVM?.startPoiCityId?.observe(owner) { cityId ->
            if (cityId != null) {
                if (XLAccountManager.instance().isLoggedIn()) {
                    shareVM?.rechargeQueryMaxCoupon()
                }
                beforeRequestDefaultBusinessTab(cityId, requestBlock = {
                    shareVM?.defaultBusinessTabShow(cityId)
                })
                shareVM?.generalConfig()
            }
        }
    }

    /**
     * 获取通知开启状态
     */
    private fun reportNotifyOpen() {
        // Posts to the UI thread after the WaitAnimation delay, so the notification-permission
        // state is traced once per onCreate.
        ThreadUtils.runOnUiThreadDelayed(
            {
                NotifyGuid.traceSensorIsOpen(NotifyGuid.isNotifyOpen(iMainDelegate.activity()))
            }, XlConst.WaitAnimation.timeout3000
        )
    }


    /**
     * The flag chooses between the eager historical path and the split path. Both register the
     * push id, set up MQTT for logged-in users, run the privacy or notify dialog check and end by
     * adding the shortcut. The split path moves the event-rule fetch, log flush, WeChat user info,
     * personal report and shortcut into runDeferredStartupTasks.
     */
    override fun handle(vararg data: Any?) {
        if (!isEnableStartupOptimizeForMainCommonInit()) {
            DevLog.logD("HomeAMapStrategy","首页策略默认方式初始化")
            runHistoricalStartupTasks()
            return
        }
        DevLog.logD("HomeAMapStrategy","首页策略优化方式初始化")
        runCriticalStartupTasks()
        if (XLAccountManager.instance().isLoggedIn().not() && aKeyLoginEnable()) {
            XLUserManager.preVerify()
        }
        // A privacy upgrade takes precedence. The notify dialog is queued only when the
        // first-main-coupon flag is stored as false, since a missing key defaults to true.
        if (shareVM?.hasPrivacyPolicyUpgraded() == true) privacyPolicyUpdate()
        else if (XlNewKv.getCommon("xl.flag_of_first_main_coupon", true) == false) {
            // Runs once the splash gate passes; it allows ads to pop and then checks whether to
            // show the notification dialog.
            DialogTaskManager.startTask(SplashUtil.splashPassed) {
                iMainDelegate.vm().updateCanPopAds(true)
                homeMergeLog("startTask:571->judgeShowNotifyDialog")
                judgeShowNotifyDialog()
            }
        }

        StartupTTIDScheduler.runAfterTTID {
            runDeferredStartupTasks()
        }
    }

    /**
     * Holds only the work needed before first display: push-id registration, MQTT subscription,
     * MQTT init and app preload for logged-in users, plus the mdap config observer.
     */
    private fun runCriticalStartupTasks() {
        pushCid()
        if (XLAccountManager.instance().isLoggedIn()) {
            iMainDelegate.activity().subscribeMqttCardPush()
            subscribeMqttBrickPush()
            MqttSingleManager.getInstance().initMqtt(iMainDelegate.activity(), true)
            ProviderManager.app.preload(iMainDelegate.activity().lifecycleScope)
        }
        initMdapConfig()
    }

    /**
     * Performs the same work as the split path, but all of it runs immediately in this order, and
     * fetchEventPushRule runs right after the MQTT setup.
     */
    private fun runHistoricalStartupTasks() {
        pushCid()
        val isLogin = XLAccountManager.instance().isLoggedIn()

        if (isLogin) {
            iMainDelegate.activity().subscribeMqttCardPush()
            subscribeMqttBrickPush()
            MqttSingleManager.getInstance().initMqtt(iMainDelegate.activity(), true)
            ProviderManager.app.preload(iMainDelegate.activity().lifecycleScope)
            DataCollectionSensor.fetchEventPushRule()
        }
        initMdapConfig()
        if (XLAccountManager.instance().isLoggedIn().not() && aKeyLoginEnable()) {
            XLUserManager.preVerify()
        }
        XLSensors.logger().flush()

        if (XLAccountManager.instance().isLoggedIn()) {
            shareVM?.getWxPlatformUserinfo()
            iMainDelegate.vm().personalInfoReport()
        }


        if (shareVM?.hasPrivacyPolicyUpgraded() == true) privacyPolicyUpdate()
        else if (XlNewKv.getCommon("xl.flag_of_first_main_coupon", true) == false) {
            DialogTaskManager.startTask(SplashUtil.splashPassed) {
                iMainDelegate.vm().updateCanPopAds(true)
                homeMergeLog("startTask:571->judgeShowNotifyDialog")
                judgeShowNotifyDialog()
            }
        }

        addShortcut()
    }


    /**
     * The activity-finished check comes after the event-rule fetch and log flush, so those still
     * run if the activity closed before TTID, while the user calls and the shortcut are skipped.
     */
    private fun runDeferredStartupTasks() {
        if (XLAccountManager.instance().isLoggedIn()) {
            DataCollectionSensor.fetchEventPushRule()
        }
        XLSensors.logger().flush()

        //延时初始化
        if (iMainDelegate.activity().isActivityFinished()) return
        if (XLAccountManager.instance().isLoggedIn()) {
            shareVM?.getWxPlatformUserinfo()
            iMainDelegate.vm().personalInfoReport()
        }
        
        // 添加快捷方式
        addShortcut()
    }


    /**
     * 判断是否显示通知弹窗
     */
    private fun judgeShowNotifyDialog() {
        // A value of -1 from getNoticeData skips the dialog entirely; any other value is used as
        // an interval in hours.
        val showInterval = getNoticeData()
        if (showInterval == -1) return
        if (judgeShowNotifyDialog(iMainDelegate.activity(), showInterval,
                object : NotifyCallBack {
                    // Both buttons land here, so onResume traces the settings state after either
                    // choice, not only after going to settings.
                    override fun onButtonClick(buton: String) {
                        isGoSettingCallback = true
                    }
                })
        ) {
            // Startup tracing is interrupted only when the dialog was actually shown.
            XLStartupTrace.interrupt("ShowNotifyDialog")
        }
    }

    /**
     * Set by the dialog buttons and consumed by onResume, which resets it so the settings state is
     * traced once per click.
     */
    private var isGoSettingCallback = false

    private fun judgeShowNotifyDialog(
        context: Activity,
        showInterval: Int,
        callBack: NotifyCallBack
    ): Boolean {
        var isShowDialog = false
        val lastShowTime = XlNewKv.getLongCommon("common_notify_dialog_time")
        // Hours are converted to milliseconds. For example, showInterval 2 gives 7,200,000 ms, so
        // a dialog last shown 7,300,000 ms ago passes the check when notifications are off.
        if (lastShowTime >= 0
            && System.currentTimeMillis() - lastShowTime > showInterval * 3600000L
            && !NotifyGuid.isNotifyOpen(context)
        ) {
            // 距上次展示超过 showInterval 小时且通知未开启才展示
            isShowDialog = true
            val builder =
                SydaVexAlertDialogBuilder(iMainDelegate.activity())
            val view = View.inflate(
                iMainDelegate.activity(),
                R.layout.module_order_notify_dialog_layout_user,
                null
            )
            val btnCancel = view.findViewById<XlUserButton>(R.id.btnCancel)
            val btnGoSettings = view.findViewById<XlUserButton>(R.id.btnGoSettings)
            builder.setView(view)
            val dialog: AlertDialog
            // Checked after inflating but before showing. Returning false here also skips saving
            // the show time, so a later call can try again.
            if (iMainDelegate.activity().isActivityFinished()) {
                return false
            }
            dialog = builder.show()

            btnCancel.setOnClickListener {
                dialog.dismiss()
                NotifyGuid.traceSensor("notify_no")
                callBack.onButtonClick("notify_no")
            }
            btnGoSettings.setOnClickListener {
                dialog.dismiss()
                NotifyGuid.goSetting(context)
                NotifyGuid.traceSensor("notify_yes")
                callBack.onButtonClick("notify_yes")
            }
            // The show time is saved as soon as the dialog appears, so the interval counts from
            // display rather than from a button click.
            XlNewKv.putCommon("common_notify_dialog_time", System.currentTimeMillis())
            NotifyGuid.traceSensor("notify_show")
        }
        return isShowDialog
    }


    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (isGoSettingCallback) {
            NotifyGuid.traceSensorIsSettingOpen(NotifyGuid.isNotifyOpen(iMainDelegate.activity()))
            isGoSettingCallback = false
        }
    }

    /**
     * 隐私政策更新重新请求隐私政策
     */
    private fun privacyPolicyUpdate() {
        // Interrupts startup tracing because a blocking privacy dialog follows.
        XLStartupTrace.interrupt("Main privacyPolicyUpdate")
        ////验证隐私政策结果
        PrivacyPolicyHelper.handle(iMainDelegate.activity(), false) {
            // The upgrade timestamp is stored whether the user agrees or not; declining logs the
            // user out and opens the login page.
            XlNewKv.putCommon("xl.flag_of_privacy_policy.timestamp", getPrivacyUpgradeTimestamp())
            if (!it) {
                //不同意隐私政策退出到登录页
                XLAccountManager.instance().logout(Logout.LogoutByUser)
                XLUserManager.goToLogin()
            }
        }
    }

    /**
     * 配置mdap配置
     */
    private fun initMdapConfig() {
        // Sticky observation also delivers an update posted before registration. Each update asks
        // MainUpgradeStrategy, if the strategy manager holds one, to check for an update. The
        // observer is registered forever and is not removed here.
        LiveEventBus.get("xl.mdap.update", String::class.java)
            .observeStickyForever {
                (iMainDelegate.activity().strategyManager.obtainSpecific(MainUpgradeStrategy::class.java))?.checkUpdate()
                //反作弊
                // Anti-debug waits for client/antidebug (its constants are hidden strings): AntiUtil().init(iMainDelegate.activity())
            }

        //web方式配置拦截器
        WebInit.initProvider(WebConfigProvider())
    }

    /**
     * Reports INIT as the phase of this strategy.
     */
    override val phase: MainPhase get(): MainPhase {
        return MainPhase.INIT
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Balances the observeForever in pushCid(); without this the observer would outlive the
        // activity and keep a reference to iMainDelegate.
        LiveEventBus.get("xl.pushid_update", String::class.java).removeObserver(pushIdUpdateObserver)
    }

    /**
     * Sends a new push id to the view model only while logged in, together with whether
     * notifications are closed.
     */
    private val pushIdUpdateObserver = Observer<String> {
        if (XLAccountManager.instance().isLoggedIn()) {
            iMainDelegate.vm().pushCid(
                it,
                isCloseNotification(iMainDelegate.activity())
            )
        }
    }

    /**
     * Registers for later push-id updates only when the overload reports that the cid could not be
     * sent yet.
     */
    private fun pushCid() {
        if (pushCid(iMainDelegate.vm())) {
            LiveEventBus.get("xl.pushid_update", String::class.java)
                .observeForever(pushIdUpdateObserver)
        }
    }

    /**
     * 相关push注册
     *
     * @return true表示{@code LiveEventBus}进行注册,反之则不进行注册
     */
    fun pushCid(mVM: MainViewModel): Boolean {
        // Non-release builds compare the runtime environment with a build-time one. A non-empty
        // tips string queues a warning dialog after the splash and returns false, so no listener
        // is registered.
        if (!EnvUtil.isRelease2()) {
            var tips = ""
            val env = EnvUtil.getEnv2()
            // 比较运行环境与构建时的个推环境（构建环境为空串）
            if ((env != "stg" && env != "pre") || "" != "prd") {
                if (env == "prd" && "" == "stg") {
                    tips = "测试须知：1.无法正常推送，因为prd环境使用了stg的个推key\n" +
                            "2.debug签名无法支付prd环境的订单！！"
                }
            } else {
                tips = "测试须知：1.无法正常推送，因为stg环境使用了prd的个推key\n" +
                        "2.release签名无法支付stg/pre环境的订单！！"
            }
            if (tips.isNotEmpty()) {
                DialogTaskManager.startTask(SplashUtil.splashPassed) {
                    CommonDialog2(iMainDelegate.activity(),
                        "个推环境异常提醒",
                        tips, ResUtil.getString(R.string.i18n_sure), "", object : CommonDialog2.DialogListener {
                            override fun onPositiveClick(dialog: Dialog?) {
                                dialog?.dismiss()
                            }

                            override fun onNegativeClick(dialog: Dialog?) {
                                dialog?.dismiss()
                            }
                        }).show()
                }
                return false
            }
        }

        // Returns true when logged out or when no push key exists yet, telling the caller to wait
        // for xl.pushid_update; returns false once the key has been sent.
        if (!XLAccountManager.instance().isLoggedIn()) {
            return true
        }
        // A null key is treated the same as an empty one.
        val gt_id = getGtKey() ?: ""
        if (gt_id.isNotEmpty()) {
            mVM.pushCid(gt_id, isCloseNotification(iMainDelegate.activity()))
            return false
        }
        return true
    }

    private fun addShortcut() {
        // Runs off the main thread. The shortcut_init_v1 flag is set only after
        // pushDynamicShortcut succeeds, so pre-N_MR1 devices and failed attempts check again on
        // every call.
        ThreadPool.getExecutor().execute {
            if (XlNewKv.getBooleanCommon("shortcut_init_v1")) {
                return@execute
            }
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                    return@execute
                }
                // The fixed id shortcut_coupon means a repeated push updates the same dynamic
                // shortcut instead of adding another.
                val info = ShortcutInfoCompat.Builder(iMainDelegate.activity(), "shortcut_coupon")
                    .setShortLabel("优惠券")
                    .setLongLabel("优惠券")
                    .setIcon(
                        IconCompat.createWithResource(
                            iMainDelegate.activity(),
                            R.drawable.ic_shortcut_coupon
                        )
                    )
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                // Targets ExternalActionHandleActivity, with an intent_from extra marking the
                // shortcut as the entry point.
                intent.setClass(iMainDelegate.activity(), ExternalActionHandleActivity::class.java)

                //入口标识
                intent.putExtra("intent_from", "shortcut_coupon")
                val buildIntent = info.setIntent(intent).build()
                ShortcutManagerCompat.pushDynamicShortcut(iMainDelegate.activity(), buildIntent)
                XlNewKv.putCommon("shortcut_init_v1", true)
            } catch (e: Exception) {
                // Failures are only logged, and the flag stays unset.
                XLSensors.logger().log().d("LauncherActivity", "addShortcut ${e.localizedMessage}")
            }
        }
    }

    private fun beforeRequestDefaultBusinessTab(cityId: String, requestBlock: () -> Unit) {
        online("beforeRequestDefaultBusinessTab, addressUpdateType = ${shareVM?.startPoi?.value?.addressUpdateType}, cityId = $cityId")
        // For example, type 3 with cityId 1017 returns early, while type 3 with cityId 2001, or
        // any other type, calls requestBlock.
        if (shareVM?.startPoi?.value?.addressUpdateType == 3 &&
            (shareVM?.startPoi?.value?.addressUpdateType != 3 || cityId == "1017")
        ) {
            // addressUpdateType 为 3 且城市为 1017 时不请求默认业务 tab
            return
        }
        requestBlock()
    }
}
