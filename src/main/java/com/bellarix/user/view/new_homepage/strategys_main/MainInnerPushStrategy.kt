/*
 * Shows in-app notification banners on the main screen, fed from two sources: the view model's
 * pushTask LiveData, which handle() fills when the user is logged in, and JSON payloads on the
 * "inside_push" LiveEventBus channel. The bus observer is added with observeForever in onCreate
 * and must be removed in onDestroy, so those two calls pair up. Both sources end in showInnerPush,
 * which builds an InsideNotificationLayout banner on the current top activity inside a
 * DialogTaskManager task. Shown task ids are then passed to updateTaskStatus.
 */
package com.bellarix.user.view.new_homepage.strategys_main

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sydavex.base.prioritytask.DialogTaskManager
import com.sydavex.base.prioritytask.SplashUtil
import com.sydavex.base.push.service.BasePushDataVO
import com.sydavex.base.push.service.PushData
import com.sydavex.base.push.service.receipt.PushReceiptHelper
import com.sydavex.base.sensor.PushSensor
import com.sydavex.base.strategy.MainPhase
import com.sydavex.base.uri.XlUriManager
import com.sydavex.foundation.ui.innerpush.InnerPushHelper
import com.sydavex.foundation.ui.innerpush.InsideNotificationLayout
import com.sydavex.util.GsonUtil
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.InnerPushSensorModel
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.module_order.R
import com.bellarix.sensors.core.XLSensors
import com.bellarix.user.view.homemerge.homeMergeLog
import com.bellarix.user.view.new_homepage.IMainBaseStrategy
import com.bellarix.user.view.new_homepage.IMainDelegate
import com.bellarix.user.view.new_homepage.vm.MainShareVM

internal class MainInnerPushStrategy(
    private val iMainDelegate: IMainDelegate,
    private val shareVM: MainShareVM?,
) : IMainBaseStrategy() {
    override val phase: MainPhase
        get() = MainPhase.INIT

    /**
     * Kept as a field so the same instance can be handed to removeObserver in onDestroy; an inline
     * lambda could not be removed later.
     */
    private val insidePushObserver = Observer<Any> { data ->
        val json = data as? String
        val wrapper: PushData<BasePushDataVO>? = GsonUtil.fromJson(
            json,
            object : TypeToken<PushData<BasePushDataVO?>?>() {}.type,
        )
        // Actions in this list are shown even when the activity is not RESUMED; all other actions
        // are dropped unless it is.
        val immediateShowActions = listOf(
            "passenger_lost_items_remind",
            "pickup",
            "driver_reject",
            "change_driver",
            "order_cancel",
        )
        // False when the wrapper, its data or its action is null, because the list holds only
        // non-null strings.
        val canShow = immediateShowActions.contains(wrapper?.data?.action)
        if (wrapper != null) {
            // For example, "pickup" arriving while the activity is paused is shown, while an
            // unlisted action arriving then gives null and nothing is shown.
            val showData: PushData<BasePushDataVO>? =
                if (iMainDelegate.activity().lifecycle.currentState === Lifecycle.State.RESUMED ||
                    canShow
                ) wrapper else null
            if (showData != null) {
                // Built from the raw JSON and used as pushMsgId in the click analytics.
                val receiptKey: String =
                    PushReceiptHelper.getInstance().buildReceiptKey(
                        iMainDelegate.activity(),
                        json,
                    )
                val sensorModel = InnerPushSensorModel(
                    pushMsgId = receiptKey,
                    stoneTaskId = showData.data?.stoneTaskId,
                    stoneSysTaskId = showData.data?.stoneSysTaskId,
                    stoneTemplateDetailId = showData.data?.stoneTemplateDetailId,
                    demandPaymentRole = showData.data?.demandPaymentRole,
                )
                // These actions show the push title. "person_demand_payment" is here but not in
                // the immediate list, so it appears only when resumed.
                // "passenger_lost_items_remind" is immediate but not here, so it shows without a
                // title.
                if (listOf(
                        "person_demand_payment",
                        "pickup",
                        "driver_reject",
                        "change_driver",
                        "order_cancel",
                    ).contains(wrapper.data?.action)
                ) {
                    showInnerPush(
                        tag = showData.data?.taskId,
                        content = showData.content,
                        title = showData.title,
                        linkUrl = showData.data?.uri,
                        innerPushSensorModel = sensorModel,
                        shouldReport = true,
                    )
                } else {
                    showInnerPush(
                        tag = showData.data?.taskId,
                        content = showData.content,
                        title = null,
                        linkUrl = showData.data?.uri,
                        innerPushSensorModel = sensorModel,
                        shouldReport = true,
                    )
                    // The task status is updated only for actions outside the immediate list.
                    if (!canShow) {
                        iMainDelegate.vm().updateTaskStatus(showData.data?.taskId)
                    }
                }
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Only the first message of each emitted list is shown. No sensor model is passed, so
        // clicks on these banners report nothing.
        iMainDelegate.vm().pushTask.observe(owner) { dialog ->
            dialog?.firstOrNull()?.let { message ->
                showInnerPush(
                    tag = message.id,
                    content = message.content,
                    title = null,
                    linkUrl = message.pushData?.linkUrl,
                )
                iMainDelegate.vm().updateTaskStatus(message.id)
            }
        }
        // observeForever ignores the lifecycle, which is why onDestroy removes this observer by
        // hand.
        LiveEventBus.get("inside_push", Any::class.java).observeForever(insidePushObserver)
    }

    override fun handle(vararg data: Any?) {
        // Logged-out users trigger no fetch; a fetched result reaches the screen through the
        // pushTask observer set up in onCreate.
        if (XLAccountManager.getInstance().isLoggedIn()) {
            iMainDelegate.vm().getPushTask()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        LiveEventBus.get("inside_push", Any::class.java)
            .removeObserver(insidePushObserver)
    }

    /**
     * 展示应用内Push
     */
    private fun showInnerPush(
        tag: String?,
        content: String?,
        title: String?,
        linkUrl: String?,
        innerPushSensorModel: InnerPushSensorModel? = null,
        shouldReport: Boolean = false,
    ) {
        "startTask:2738->showInnerPush".homeMergeLog()
        DialogTaskManager.startTask(SplashUtil.splashPassed) {
            // A null or empty tag is replaced by the current time in milliseconds.
            val currentTag = if (tag.isNullOrEmpty()) System.currentTimeMillis().toString() else tag
            // The top activity is checked when the task runs, not when it is queued; with none,
            // the banner is skipped.
            if (ActivityUtils.getTopActivity() == null) return@startTask
            val topActivity = ActivityUtils.getTopActivity()
            InnerPushHelper.make(
                topActivity,
                currentTag,
            ).onViewCreated { view ->
                val insideNotificationLayout = view as? InsideNotificationLayout
                    ?: return@onViewCreated
                val tvContent = insideNotificationLayout
                    .findViewById<TextView>(R.id.notification_content)
                val tvTitle = insideNotificationLayout.findViewById<TextView>(R.id.notification_title)
                tvContent.text = content
                // The title view is made visible only for a non-empty title; otherwise it keeps
                // its layout default.
                if (!title.isNullOrEmpty()) {
                    tvTitle.visibility = View.VISIBLE
                    tvTitle.text = title
                }
                insideNotificationLayout.setOnClickListener(View.OnClickListener { v ->
                    insideNotificationLayout.hide(1)
                    // The link opens with the main delegate's activity, which may differ from the
                    // top activity the banner was attached to.
                    XlUriManager.openUri(linkUrl, iMainDelegate.activity())
                    // Only banners from the event bus set shouldReport, so only they log clicks.
                    if (shouldReport) {
                        PushSensor.innerClick(innerPushSensorModel)
                        XLSensors.logger().Offline()
                            .d("pushSensor", "pushMsgId = ${innerPushSensorModel?.pushMsgId}")
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                })
                // Dismissal takes no action.
                insideNotificationLayout.setDismissCallback({ _, _ -> })
            }.show()
        }
    }
}
