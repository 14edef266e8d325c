/*
 * Hosts a web page screen. On each successful page load it reports an exposure event. In
 * non-release builds with mocking on, it also injects a script that adds mock query parameters to
 * the page's XMLHttpRequest URLs, once per host. It gives the web definition bridge handlers for
 * login, recording authorization, rescheduling, startup params and location, and sends "shareNew",
 * "shareDirect" and "openContact" to its own handler, which either runs a loading-guarded share
 * pipeline or picks a contact and returns its name and phone to the stored bridge callback. A
 * close-intercept mode set by setPageCloseInterceptEnabled makes back presses and finish() call a
 * page-defined JavaScript function instead of closing, as long as the page URL still equals the
 * one captured at registration, and the page answers through onH5CloseResult.
 */
package com.bellarix.lib_common_base.webview

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.JsonParseException
import com.wellaria.zenverex.uniweb.UniWebActivity
import com.wellaria.zenverex.uniweb.UniWebContainer
import com.wellaria.zenverex.uniweb.UniWebFragment
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeCallback
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandler
import com.wellaria.zenverex.uniweb.jsbridge.createFactory
import com.wellaria.zenverex.uniweb.model.PageLoadState
import com.wellaria.zenverex.uniweb.module.UniWebDefinition
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.c_2
import com.sydavex.base.appmock.AppMockManager
import com.sydavex.base.config.cityIdCacheRequestHomeAdEnable
import com.sydavex.base.config.isHookCleanMem
import com.sydavex.base.permission.ReadContactsPermission
import com.sydavex.base.sensor.CommonSensor
import com.sydavex.base.sensor.consumeH5Expo
import com.sydavex.base.util.WxShareUtils
import com.sydavex.base.util.XLPermissionManager
import com.sydavex.foundation.ui.dialog.createShareDialog
import com.sydavex.foundation.ui.dialog.LoadingDialog
import com.sydavex.share.ShareEntity
import com.sydavex.util.DevLog
import com.sydavex.util.EnvUtil
import com.sydavex.util.GsonUtil
import com.sydavex.util.UrlUtil
import com.sydavex.util.showWarnMessage
import com.bellarix.lib_common_base.webview.jsbridge.GetStartupParamsJsBridge
import com.bellarix.lib_common_base.webview.jsbridge.LocationJsBridge
import com.bellarix.lib_common_base.webview.jsbridge.LoginJsBridge
import com.bellarix.lib_common_base.webview.jsbridge.RecoderAuthorizationJsBridge
import com.bellarix.lib_common_base.webview.jsbridge.RescheduleJSBridge
import com.bellarix.llandroidutilcode.util.PermissionUtils
import com.bellarix.sensors.core.XLSensors
import com.jeremyliao.liveeventbus.LiveEventBus
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject

class CommonWebViewV2Activity : UniWebActivity(), UniWebContainer, JsBridgeHandler {

    /**
     * Created lazily by showLoading and reused for every share. onDestroy dismisses it directly
     * because hideLoading skips its work while the activity is finishing.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Holds the running share subscription so onStop can dispose it if the user leaves mid-share.
     */
    private var shareDisposable: Disposable? = null
    /**
     * Callback from the latest "openContact" call, answered in onActivityResult. A newer call
     * replaces it, and it is not cleared after use.
     */
    private var openContactJsBridgeCallback: JsBridgeCallback? = null
    /**
     * True between back key down and key up. onBackPressed reads it to tell a hardware key press
     * from other back sources.
     */
    private var isBackKeyPressed = false
    /**
     * Hosts that have already received the mock script, so each host is injected once per activity
     * instance, even across reloads.
     */
    private val jsInsertUrlList = arrayListOf<String>()

    //********************************** 关闭页面二次确认必要信息*********************************
    private var isPageCloseInterceptEnabled = false
    /**
     * Name of the window-level JavaScript function that is called to ask the page whether it may
     * close.
     */
    private var h5CloseCallbackMethodName: String? = null
    /**
     * Page URL captured when interception was enabled. Interception applies only while the current
     * URL equals it exactly.
     */
    private var interceptRegisteredUrl: String? = null
    /**
     * Sent to the page as "cancelType" to say which path triggered the close attempt.
     */
    private var actionBack: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.navigationBarColor = Color.parseColor("#FFFFFF")
        // Every successful load reports exposure. Mock injection is further gated by the release
        // check and the mock switch.
        webViewModel.pageLoadState.observe(this) { state ->
            if (state is PageLoadState.Success) {
                consumeH5Expo(state.url)
                if (!EnvUtil.isRelease2()) {
                    if (AppMockManager.isEnabled) {
                        mockJsInsert(state.url)
                    }
                }
            }
        }
    }

    // region mock小拉用户挡板
    private fun mockJsInsert(url: String) {
        // 过滤 javascript: 形式的地址
        if (!TextUtils.isEmpty(url)
            && url.trim().startsWith("javascript:")
            && !url.trim().startsWith("javascript://")
            && !url.trim().startsWith("javascript%3A%2F%2F")
        ) {
            return
        }

        // Only URLs accepted by UrlUtil.isHttpUrl get the script.
        if (!UrlUtil.isHttpUrl(url)) {
            return
        }

        val mockUser = AppMockManager.getAccount()
        val grayVersion = AppMockManager.getVersionFromMMKV()
        val host = UrlUtil.getHost2(url)
        // Deduplication is by host. For example, two pages under the same host get one injection,
        // made on whichever page loaded first.
        if (!jsInsertUrlList.contains(host)) {
            jsInsertUrlList.add(host)
            // The script wraps XMLHttpRequest.open once the DOM is parsed, deferred by setTimeout
            // 0, and returns early if both values are falsy in the page. If the URL argument is a
            // URL object it uses searchParams; otherwise it appends with '?' or '&' depending on
            // whether a '?' is already present. For example, "/api?a=1" with only mockUser "u"
            // becomes "/api?a=1&x-hll-mock-user=u".
            val js = "(function (mockUser,grayVersion) {\n" +
                    "  if(!mockUser && !grayVersion) return;\n" +
                    "  var fn = function(){\n" +
                    "    window.setTimeout(function () {\n" +
                    "      var oCpyOpen = window.XMLHttpRequest.prototype.open;\n" +
                    "      window.XMLHttpRequest.prototype.open = function () {\n" +
                    "        var args = Array.prototype.slice.apply(arguments);\n" +
                    "        if (args[1].constructor === URL) {\n" +
                    "            if(mockUser){\n" +
                    "                args[1].searchParams.set('x-hll-mock-user', mockUser);\n" +
                    "            }\n" +
                    "            if(grayVersion){\n" +
                    "                args[1].searchParams.set('x-hll-gray-version', grayVersion);\n" +
                    "            }\n" +
                    "        } else {\n" +
                    "          var params = [];\n" +
                    "          if (mockUser) {\n" +
                    "            params.push('x-hll-mock-user=' + encodeURIComponent(mockUser));\n" +
                    "          }\n" +
                    "          if (grayVersion) {\n" +
                    "            params.push('x-hll-gray-version=' + encodeURIComponent(grayVersion));\n" +
                    "          }\n" +
                    "          var separator = args[1].indexOf('?') > -1 ? '&' : '?';\n" +
                    "          args[1] = args[1] + separator + params.join('&');\n" +
                    "        }\n" +
                    "        return oCpyOpen.apply(this, args);\n" +
                    "      };\n" +
                    "    }, 0);\n" +
                    "  };\n" +
                    "  if (document.readyState != 'loading') {\n" +
                    "    fn();\n" +
                    "  } else {\n" +
                    "    document.addEventListener('DOMContentLoaded', fn);\n" +
                    "  }\n" +
                    "})(\"" + mockUser + "\",\"" + grayVersion + "\");"

            val fragment = getUniWebFragment()
            // A missing fragment or web view skips injection silently, but the host is already
            // recorded in the list.
            val webView = fragment?.webView as WebView?
            if (webView != null) {
                // loadUrl with a javascript: prefix runs the script in the current page. The same
                // URL is also handed to JSHookAop.loadUrl.
                val jsUrl = "javascript: $js"
                webView.loadUrl(jsUrl)
                JSHookAop.loadUrl(webView, jsUrl)
            }
        }
    }
    // endregion mock小拉用户挡板
    
    override fun onWebDefinitionCreated(webDefinition: UniWebDefinition) {
        // These factories decide which bridge actions the page can call. The last one sends three
        // actions to this activity's handler method.
        webDefinition.jsBridgeHandlerFactories {
            // On login, the initial URL reopens in a new web view with the intent title and this
            // screen finishes; cancelling only finishes. Both finish calls go to the page first
            // while close interception is active.
            listOf(
                // 登录事件
                LoginJsBridge.factory(
                    onLogin = {
                        // 在当前webViewOwner新开一个webview
                        webDefinition.webViewOwner.openNewWebView(
                            initialUrl,
                            intent?.getStringExtra("title")
                        )
                        finish()
                    },
                    onCancel = {
                        finish()
                    }
                ),
                RecoderAuthorizationJsBridge.factory { success ->
                    setResult(if (success) RESULT_OK else RESULT_CANCELED)
                    // The result code mirrors the authorization outcome for the calling screen
                    // before closing.
                    finish()
                },
                RescheduleJSBridge.factory(
                    intercept = { showLoading() },
                    result = { errorMessage ->
                        hideLoading()
                        if (errorMessage != null) {
                            // On a reschedule failure the page stays open and shows the message.
                            showWarnMessage(this@CommonWebViewV2Activity, errorMessage)
                        } else {
                            LiveEventBus.get("h5_reorder").post(null)
                            // On success, an event with a null payload is posted on "h5_reorder"
                            // before the screen closes.
                            finish()
                        }
                    }
                ),
                GetStartupParamsJsBridge.factory(
                    intent?.getStringExtra("addressInfo") ?: ""
                ),
                LocationJsBridge.factory(),
                createFactory(listOf("shareNew", "shareDirect", "openContact")) { params ->
                    this@CommonWebViewV2Activity
                }
            )
        }
    }

    override fun createWebFragment(
        url: String,
        title: String?,
        webModuleKey: String?,
        isShowToolbar: Boolean
    ): UniWebFragment {
        // Every fragment creation logs the URL and may report a visit event, before the fragment
        // is built.
        XLSensors.logger().infoLogger().i(TAG, "open URL为: $url")
        actVisitSensor(url)
        return XLWebFragment.newInstance(
            url,
            title,
            webModuleKey,
            isShowToolbar
        )
    }

    /**
     * act_visit埋点
     */
    private fun actVisitSensor(url: String) {
        val curEnv = "act2(-\\w+)?.(ride-one|ride-two).example"//测试/预发/线上 活动链接
        val canvasEnv = "(user-act|user-h5).ride-two.example/act/" //调试网址
        if ((curEnv.toRegex()).containsMatchIn(url) || (canvasEnv.toRegex()).containsMatchIn(url)) {
            // "hit" is 1 when the city-cache home-ad config flag is on, else 0.
            val params = CommonSensor.Builder()
                .putParams("url", url)
                .putParams("hit", if (cityIdCacheRequestHomeAdEnable()) 1 else 0)
                .build("act_visit")
            params.track()
        }
    }

    /**
     * Only the three actions registered with createFactory arrive here, and every action returns
     * true, including unknown ones. Share actions pass the full data JSON. openContact keeps the
     * callback for the later activity result.
     */
    override fun handler(
        action: String,
        data: JSONObject,
        callBack: JsBridgeCallback
    ): Boolean {
        when (action) {
            "shareNew", "shareDirect" -> goShareForXl(data.toString())
            "openContact" -> {
                this.openContactJsBridgeCallback = callBack
                readContact()
                return true
            }
        }
        return true
    }

    override fun onStop() {
        super.onStop()
        // A share still running when the activity stops is disposed, and isLoading is reset.
        // Without that reset, every later handlerShare call would return early.
        if (shareDisposable != null && !shareDisposable!!.isDisposed()) {
            shareDisposable?.dispose()
            isLoading = false
            hideLoading()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        //********************************** 关闭页面二次确认必要信息*********************************
        isPageCloseInterceptEnabled = false
        h5CloseCallbackMethodName = null
        interceptRegisteredUrl = null
        actionBack = null
        isBackKeyPressed = false
        // Any exception during cleanup is logged and not rethrown, so destroy still completes.
        try {
            loadingDialog?.dismiss()
            loadingDialog = null

            // 清理根布局
            (window?.decorView as? ViewGroup)?.removeAllViews()

            // 通过反射把 X5 内核类 c_2 的静态字段 e 置空
            if (isHookCleanMem()) {
                // Runs only when isHookCleanMem() is on. A missing field throws and lands in the
                // catch below.
                val field = c_2::class.java.getDeclaredField("e")
                field.isAccessible = true
                field.set(null, null)
            }
        } catch (e: Exception) {
            XLSensors.logger().errorLogger().e(TAG, e.toString())
        }
    }

    private fun goShareForXl(jsonString: String) {
        // Posted to the UI thread because it shows a dialog or warning.
        runOnUiThread {
            // 解析json
            var shareEntity: ShareEntity? = null
            try {
                // Only a JsonParseException is caught, and it leaves the entity null so the
                // warning below shows. Other exceptions propagate.
                shareEntity = GsonUtil.fromJson(jsonString, ShareEntity::class.java)
            } catch (e: JsonParseException) {
                e.printStackTrace()
            }
            if (shareEntity == null) {
                showWarnMessage(this, "无法解析分享链接!")
                return@runOnUiThread
            }
            // This checks the entity's own action field, not the bridge action. A direct share
            // skips the dialog.
            if ("shareDirect" == shareEntity.action) {
                // 直接分享
                handlerShare(shareEntity)
            } else {
                // 由用户选择分享到微信好友或朋友圈
                val shareDialog = createShareDialog(this as AppCompatActivity) { item ->
                    if (item.type == 1) {
                        // A dialog item of type 1 shares to "wechat1". Any other item targets
                        // "wechatn", which is refused for type "1" with a warning and no share.
                        shareEntity.to = "wechat1"
                    } else {
                        if ("1" == shareEntity.type) {
                            showWarnMessage(this, "小程序不支持分享到朋友圈!")
                            return@createShareDialog
                        }
                        shareEntity.to = "wechatn"
                    }
                    handlerShare(shareEntity)
                }
                // The popup is anchored to the window's decor view.
                shareDialog.showPopup(window.decorView)
            }
        }
    }

    /**
     * Guards against overlapping shares. It is set before subscribing and cleared on success, on
     * error and on disposal in onStop.
     */
    private var isLoading = false
    fun handlerShare(shareEntity: ShareEntity) {
        val type: String = shareEntity.type // 0是分享链接，1是分享小程序，2是分享图片
        // A second call while a share is running is ignored, not queued.
        if (isLoading) return
        isLoading = true
        // 分享微信
        shareDisposable = Single.just(type)
            .doOnSubscribe {
                // Because of subscribeOn, subscription happens on an io thread, so showing the
                // dialog must be posted to the UI thread.
                runOnUiThread { showLoading() }
            }
            .map {
                // The share call runs on the io thread and its return value is unused. An unknown
                // type maps to "OK" and completes without sharing.
                when (it) {
                    "0" -> WxShareUtils.shareWeb(this, shareEntity)
                    "1" -> WxShareUtils.shareMiniProgram(this, shareEntity)
                    "2" -> WxShareUtils.shareImage(this, shareEntity)
                    else -> "OK"
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Both outcomes run on the main thread through observeOn and reset the loading
                // state.
                hideLoading()
                isLoading = false
            }, {
                hideLoading()
                isLoading = false
                // Errors show the throwable's message as a warning.
                showWarnMessage(this, it.message)
            })
    }

    /**
     * 显示loading
     */
    fun showLoading() {
        // No dialog is shown once the window is going away.
        if (isFinishing || isDestroyed) {
            return
        }
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        try {
            // The dialog is shown only if not already showing. Exceptions from show are logged,
            // not thrown.
            if (loadingDialog != null && !loadingDialog!!.isShowing) {
                loadingDialog?.show()
            }
        } catch (e: Exception) {
            DevLog.logE(e)
        }
    }

    /**
     * loading 关掉
     */
    fun hideLoading() {
        // Same guard as showLoading, so a dialog left open at finish time is dismissed by
        // onDestroy instead.
        if (isFinishing || isDestroyed) {
            return
        }
        try {
            if (loadingDialog != null && loadingDialog!!.isShowing) {
                loadingDialog?.dismiss()
            }
        } catch (e: Exception) {
            DevLog.logE(e)
        }
    }

    /**
     * 读取通讯录
     */
    private fun readContact() {
        // Below API 23 the permission is granted at install, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val isGranted = PermissionUtils.isGranted(Manifest.permission.READ_CONTACTS)
            if (isGranted) {
                intentToContact()
            } else {
                // The request runs on the UI thread. If not all permissions are granted, nothing
                // is sent back to the page.
                runOnUiThread {
                    XLPermissionManager.requestContactPermission(this, { isAllPer, _, _ ->
                        if (isAllPer) {
                            intentToContact()
                        }
                    }, ReadContactsPermission.Default)
                }
            }
        } else {
            intentToContact()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //处理返回的data,获取选择的联系人信息
        if (requestCode == REQUEST_CODE_CONTACT && data != null) {
            val uri = data.data
            var name: String? = null
            var phoneNO: String? = null
            // A null URI or a null cursor returns without answering the callback.
            val cursor = uri?.let {
                contentResolver.query(
                    it, arrayOf("display_name", "data1"),
                    null, null, null
                )
            } ?: return
            // If several rows come back, the last row's values win.
            while (cursor.moveToNext()) { // 取得联系人姓名
                val nameFieldColumnIndex =
                    cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                name = cursor.getString(nameFieldColumnIndex)
                val phoneColumnIndex =
                    cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                phoneNO = cursor.getString(phoneColumnIndex)
            }
            cursor.close()
            // Dashes become spaces, then all spaces are removed. For example, "138-0013 8000"
            // becomes "13800138000".
            if (phoneNO != null) {
                phoneNO = phoneNO.replace(("-").toRegex(), " ")
                phoneNO = phoneNO.replace((" ").toRegex(), "")
            }
            // With org.json, putting a null value leaves that key out of the object.
            val jsonObject = JSONObject()
            try {
                jsonObject.put("name", name)
                jsonObject.put("phone", phoneNO)
            } catch (e: JSONException) {
                DevLog.logD(TAG, "e:$e")
            }
            // The stored callback is answered with the name and phone JSON, or nothing if none is
            // stored.
            val callback = openContactJsBridgeCallback//通过jsbridge的方式去回调过去
            if (callback != null) {
                callback.onCallback(jsonObject.toString())
            }
        }
    }

    /**
     * 打开通讯录
     */
    fun intentToContact() { //使用intent调用系统提供的联系人库
        // Picking with the phone content type returns a phone data row, which is why the query
        // above reads the display name and number columns.
        val intent = Intent()
        intent.action = Intent.ACTION_PICK
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
        startActivityForResult(intent, REQUEST_CODE_CONTACT)
    }


    //********************************** 关闭页面H5侧二次确认拦截*********************************

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Set on key down so it is still true when onBackPressed runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isBackKeyPressed = true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // The framework's onKeyUp is what calls onBackPressed for the back key, so the flag is
        // cleared only after super returns.
        val handled = super.onKeyUp(keyCode, event)
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isBackKeyPressed = false
        }
        return handled
    }

    override fun onBackPressed() {
        // 记录返回的操作方式（先于任何分支，无论拦截与否都需准确记录）
        actionBack = if (isBackKeyPressed) SYSTEM_BACK_BUTTON else BACK_GESTURE
        // While intercepting, the page decides. Nothing closes until onH5CloseResult(true)
        // arrives.
        if (isInterceptActiveForCurrentPage()) {
            askH5IfCanClose()
        } else {
            super.onBackPressed()
        }
    }

    override fun finish() {
        // Every in-app close routed through finish(), including the bridge callbacks above, is
        // intercepted under the same URL condition.
        if (isInterceptActiveForCurrentPage()) {
            // 在应用内 UI 触发的 finish，统一记录为按钮动作
            actionBack = IN_APP_BACK_BUTTON
            askH5IfCanClose()
        } else {
            super.finish()
        }
    }

    private fun askH5IfCanClose() {
        try {
            // If the web view or the function name is missing, the screen closes through
            // super.finish. This skips the intercept check, so finish is not called again.
            val webView = getUniWebFragment()?.webView as? WebView ?: return super.finish()

            val methodName = h5CloseCallbackMethodName
            if (methodName.isNullOrEmpty()) {
                return super.finish()
            }

            // For example, actionBack "back_gesture" makes the script call
            // window.fn({"cancelType":"back_gesture"}).
            val cancelParams = JSONObject()
            cancelParams.put("cancelType", actionBack ?: "")

            val cancelParamsJson = cancelParams.toString()
            // The typeof check keeps a missing function from throwing in the page. In that case
            // the screen simply stays open.
            val js = """
                (function() {
                    var params = $cancelParamsJson;
                    if (typeof window.$methodName === 'function') {
                        window.$methodName(params);
                    }
                })();
                """.trimIndent()
            // The evaluation result is ignored. The page must report back through onH5CloseResult.
            webView.evaluateJavascript(js, null)
        } catch (e: Exception) {
            DevLog.logD("uniweb", "askH5IfCanClose: 异常 - ${e.message}，直接关闭")
            // Any exception while building or running the request closes the screen instead.
            super.finish()
        }
    }

    /**
     * Enabling captures the current URL. If the web view is missing, the URL is null and
     * interception stays inactive. Disabling clears the URL but stores the name as given.
     */
    fun setPageCloseInterceptEnabled(enabled: Boolean, callbackMethodName: String? = null) {
        isPageCloseInterceptEnabled = enabled
        h5CloseCallbackMethodName = callbackMethodName
        if (enabled) {
            val fragment = getUniWebFragment()
            val currentUrl = (fragment?.webView as? WebView)?.url
            interceptRegisteredUrl = currentUrl
        } else {
            interceptRegisteredUrl = null
        }
    }

    /** 当前 Activity 开关已开，且页面 URL 与注册时一致 */
    private fun isInterceptActiveForCurrentPage(): Boolean {
        // Disabled interception wins regardless of the other fields.
        if (!isPageCloseInterceptEnabled) return false

        val methodName = h5CloseCallbackMethodName
        // Without a function name there is nothing to ask, so back and finish behave normally.
        if (methodName.isNullOrEmpty()) return false

        val registeredUrl = interceptRegisteredUrl
        val currentUrl = (getUniWebFragment()?.webView as? WebView)?.url
        // A null on either side counts as inactive, not as a match.
        if (registeredUrl == null || currentUrl == null) return false

        return currentUrl == registeredUrl
    }

    /**
     * Calls super.finish directly so the close is not intercepted again. A false answer keeps the
     * screen open.
     */
    fun onH5CloseResult(canClose: Boolean) {
        runOnUiThread {
            if (canClose) {
                super.finish()
            }
        }
    }

    companion object {
        private const val TAG = "CommonWebViewV2Activity"

        /**
         * Links intentToContact to the matching branch in onActivityResult.
         */
        private const val REQUEST_CODE_CONTACT = 1024

        /**
         * These three values are the cancelType strings sent to the page.
         */
        private const val SYSTEM_BACK_BUTTON = "system_back_button"
        private const val BACK_GESTURE = "back_gesture"
        private const val IN_APP_BACK_BUTTON = "in_app_back_button"
    }
}
