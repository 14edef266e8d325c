/*
 * Acts as the single entry point for launches from outside the app. It shows only a tiny
 * transparent view, handles each incoming intent (on create and on every new intent) and then
 * finishes. A matching web link is first rewritten into an internal URI on a cloned intent. If the
 * launcher activity is not in the stack, it routes to the home screen first and delays handling by
 * 300 ms. Handling passes the same intent, in a fixed order, to the push, external URI, IM
 * notification, coupon shortcut and offline IM handlers.
 */
package com.bellarix.user.view.external

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.therouter.TheRouter
import com.sydavex.base.config.gotoCouponWeb
import com.sydavex.base.im.XLImManager
import com.sydavex.base.push.service.handleOuterPush
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.util.DevLog
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.utils.ExternalEventUtil
import com.bellarix.sensors.core.XLSensors
import com.bellarix.user.view.LauncherActivity
import com.bellarix.user.view.MainViewModel
import com.bellarix.user.view.homemerge.custom.XLActivityCallbacks

class ExternalActionHandleActivity : AppCompatActivity() {
    lateinit var vm: MainViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vm = ViewModelProvider(this).get(MainViewModel::class.java)
        DevLog.log(TAG, "启动外部统一入口activity")
        // The content is a single 1x1 dp transparent view, so the activity draws nothing visible
        // while it routes the intent.
        val dragonBoatView = View(this)
        dragonBoatView.setBackgroundColor(Color.TRANSPARENT)
        val layoutParams = ViewGroup.LayoutParams(
            SizeUtils.dp2px(1f),
            SizeUtils.dp2px(1f)
        )
        dragonBoatView.layoutParams = layoutParams
        setContentView(dragonBoatView)
        DevLog.log(TAG, "intent = ${intent.extras}")
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        if (intent == null) {
            finish()
            return
        }
        // dealAppLinks returns the original intent when the link does not match. A null result,
        // from a failed clone cast, falls back to the original intent.
        var cloneIntent = dealAppLinks(intent)
        val finalIntent = cloneIntent ?: intent
        // checkMainIsAlive is not a pure check: when it returns false it has already started
        // navigation to the home route, which is what the delayed branch waits on.
        if (!checkMainIsAlive()) {
            // 主页未存活时已发起跳转主页，延迟300ms后再处理intent
            Handler(Looper.getMainLooper()).postDelayed({
                onExternalJump(finalIntent)
                finish()
            }, 300)
        } else {
            onExternalJump(finalIntent)
            finish()
        }
    }

    /**
     * Every handler is called unconditionally and in this order with the same intent, whatever the
     * earlier ones did with it.
     */
    private fun onExternalJump(cloneIntent: Intent) {
        handleOuterPush(this, cloneIntent)
        ExternalEventUtil.openUriFormExternal(this, cloneIntent, vm)
        XLImManager.handleImNotificationEvent(this, cloneIntent)
        handleCouponShortcut(cloneIntent)
        XLImManager.handleOfflineImEvent(cloneIntent)
    }

    private fun handleCouponShortcut(intent: Intent?) {
        XLActivityCallbacks.printActivityStack {
            "handleCouponShortcut"
        }
        intent?.let {
            val intentFrom = it.getStringExtra(INTENT_FROM)
            // TextUtils.equals treats a missing extra as unequal, so the method returns without
            // opening the coupon page or sending the tracking event.
            if (!TextUtils.equals(SHORTCUT_COUPON, intentFrom)) {
                return
            }
            gotoCouponWeb(this)
            OrderSensor.Builder()
                .putParams("module_name", "优惠券")
                .build("shortcut_enter")
                .trace()
        }
    }

    companion object {
        const val SHORTCUT_COUPON = "shortcut_coupon"
        const val INTENT_FROM = "intent_from"
        private const val TAG = "ExternalActionHandleActivity"
    }

    private fun dealAppLinks(intent: Intent): Intent? {
        var cloneIntent: Intent? = intent
        try {
            XLSensors.logger().Offline()
                .d(TAG, "dealAppLinks data:${intent.data}")
            // With no data, toString on a null Uri gives the text null, which fails the prefix
            // check and leaves the intent unchanged.
            val data = intent.data.toString()
            if (data.startsWith("https://user-h5.rides.example/index/startApp")) {
                val uriString = StringBuilder("xluri-u://melvavex.com")
                val moudle = intent.data?.getQueryParameter("moudle")
                val method = intent.data?.getQueryParameter("method")
                moudle?.takeIf { it.isNotBlank() }?.let {
                    // A web module with any method other than index is forced to /web/index, and
                    // the method is still appended below. For example, moudle=web&method=detail
                    // gives /web/index/detail, while moudle=order&method=list gives /order/list.
                    if (it == "web" && method != "index") {
                        uriString.append("/web/index")
                    } else {
                        uriString.append("/${Uri.encode(it, "/")}")
                    }
                }

                method?.takeIf { it.isNotBlank() }?.let {
                    uriString.append("/${Uri.encode(it, "/")}")
                }

                // Every other parameter is re-encoded and appended, the first after ? and the rest
                // after &. For example, moudle=order&method=list&id=5&src=ad yields
                // /order/list?id=5&src=ad on the fixed base URI.
                var index = 0
                intent.data?.queryParameterNames
                    ?.filter { !listOf("moudle", "method").contains(it) }
                    ?.forEach {
                        val value = Uri.encode(intent.data?.getQueryParameter(it))
                        val name = Uri.encode(it)
                        if (index == 0) {
                            uriString.append("?$name=$value")
                        } else {
                            uriString.append("&$name=$value")
                        }
                        index++
                    }
                // 把参数加到Intent.DATA 中
                cloneIntent = intent.clone() as? Intent
                cloneIntent?.apply {
                    this.data = Uri.parse(uriString.toString())
                }
            }
        } catch (e: Exception) {
            XLSensors.logger().Offline()
                .d(TAG, "data parse error:${e.message},data = ${intent.data}")
        }
        return cloneIntent
    }

    /**
     * Returns true when LauncherActivity is in the activity stack; otherwise it starts navigation
     * to the home route and returns false.
     */
    private fun checkMainIsAlive(): Boolean {
        val isActivityExist = ActivityUtils.isActivityExistsInStack(LauncherActivity::class.java)
        if (isActivityExist) {
            return true
        } else {
            TheRouter.build("sydavex://home/main").navigation(this)
        }
        return false
    }
}
