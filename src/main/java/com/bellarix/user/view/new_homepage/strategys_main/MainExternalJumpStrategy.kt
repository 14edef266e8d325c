/*
 * Handles main-screen entry from outside the app and registers a coupon launcher shortcut. handle
 * runs in the INIT phase and adds a dynamic shortcut that targets LauncherActivity, with
 * intent_from set to shortcut_coupon. onExternalJump passes each incoming intent through the push,
 * URI, IM notification and coupon handlers in turn. The coupon handler opens the coupon page only
 * when that extra matches.
 */
package com.bellarix.user.view.new_homepage.strategys_main

import android.content.Intent
import android.os.Build
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.sydavex.base.config.gotoCouponWeb
import com.sydavex.base.im.XLImManager
import com.sydavex.base.push.service.handleOuterPush
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.strategy.MainPhase
import com.bellarix.module_order.R
import com.bellarix.module_order.utils.ExternalEventUtil
import com.bellarix.sensors.core.XLSensors
import com.bellarix.user.view.LauncherActivity
import com.bellarix.user.view.homemerge.custom.XLActivityCallbacks
import com.bellarix.user.view.new_homepage.IMainBaseStrategy
import com.bellarix.user.view.new_homepage.IMainDelegate
import com.bellarix.user.view.new_homepage.vm.MainShareVM

class MainExternalJumpStrategy(
    private val iMainDelegate: IMainDelegate,
    private val shareVM: MainShareVM?
) : IMainBaseStrategy() {

    /**
     * Ignores data; registering the shortcut is its only work.
     */
    override fun handle(vararg data: Any?) {
        addShortcut()
    }

    override val phase: MainPhase get(): MainPhase {
        return MainPhase.INIT
    }

    /**
     * Every handler receives the same intent, even null. The cast requires the delegate's activity
     * to be an AppCompatActivity, or it throws ClassCastException.
     */
    fun onExternalJump(intent: Intent?) {
        handleOuterPush(iMainDelegate.activity(), intent)
        ExternalEventUtil.openUriFormExternal(
            iMainDelegate.activity() as AppCompatActivity, intent, iMainDelegate.vm()
        )
        XLImManager.handleImNotificationEvent(iMainDelegate.activity(), intent)
        handleCouponShortcut(intent)
    }

    private fun handleCouponShortcut(intent: Intent?) {
        // Logs the activity stack before the null check, so it runs on every call.
        XLActivityCallbacks.printActivityStack { "handleCouponShortcut" }
        if (intent == null) {
            return
        }
        val stringExtra = intent.getStringExtra("intent_from")
        // A missing extra counts as a non-match, so ordinary launches return here.
        if (!TextUtils.equals("shortcut_coupon", stringExtra)) {
            return
        }
        gotoCouponWeb(iMainDelegate.activity())
        OrderSensor.Builder().putParams("module_name", "优惠券").build("shortcut_enter").trace()

    }

    private fun addShortcut() {
        try {
            // App shortcuts need API 25, so older devices skip registration silently.
            if (Build.VERSION.SDK_INT < 25) {
                return
            }
            // The id matches the extra checked in handleCouponShortcut. Pushing the same id again
            // updates the existing shortcut instead of adding a second one.
            val builder: ShortcutInfoCompat.Builder = ShortcutInfoCompat.Builder(iMainDelegate.activity(), "shortcut_coupon")
                .setShortLabel("优惠券")
                .setLongLabel("优惠券")
                .setIcon(IconCompat.createWithResource(iMainDelegate.activity(), R.drawable.ic_shortcut_coupon))
            val intent = Intent()
            // Shortcut intents must carry an action, so one is set explicitly.
            intent.action = "android.intent.action.VIEW"
            intent.setClass(iMainDelegate.activity(), LauncherActivity::class.java)
            intent.putExtra("intent_from", "shortcut_coupon")
            val shortcut = builder.setIntent(intent).build()
            ShortcutManagerCompat.pushDynamicShortcut(iMainDelegate.activity(), shortcut)
        } catch (e: Exception) {
            // Any failure is only logged, so startup continues without a shortcut.
            XLSensors.logger().createOffline().d("LauncherActivity", "addShortcut " + e.localizedMessage)
        }
    }
}
