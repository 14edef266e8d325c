/*
 * Hosts a tab's web page in a child web fragment and rebuilds, removes or refreshes that page when
 * login, start city, tab config or refresh signals change. initData wires the observers and
 * attaches the child. resetWebFragment swaps in a fresh child built from the computed url, and
 * removeWebFragment puts an empty Fragment in its place. Hiding or stopping arms a delayed
 * removal, and showing or starting cancels it and recreates a removed page. Calls from the H5 page
 * for sharing and contact picking come through handler(): shares run off the main thread behind an
 * isLoading guard, and a picked contact returns through the stored JsBridge callback.
 */
package com.bellarix.user.view.new_homepage

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.gson.JsonParseException
import com.wellaria.zenverex.uniweb.UniWebContainer
import com.wellaria.zenverex.uniweb.UniWebFragment
import com.wellaria.zenverex.uniweb.UniWebViewModel
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeCallback
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandler
import com.wellaria.zenverex.uniweb.jsbridge.createFactory
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.FragmentWebViewOwner
import com.wellaria.zenverex.uniweb.model.PageLoadState
import com.wellaria.zenverex.uniweb.module.UniWebDefinition
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.sydavex.base.appmock.AppMockManager
import com.sydavex.base.config.enableWebViewPauseOnStop
import com.sydavex.base.config.mainWebConfig
import com.sydavex.base.config.welfareInfo
import com.sydavex.base.config.welfareRefreshTime
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.manager.HomeBottomTabConfigManager
import com.sydavex.base.permission.ReadContactsPermission
import com.sydavex.base.sensor.consumeH5Expo
import com.sydavex.base.strategy.AbsStrategyManager
import com.sydavex.base.util.WxShareUtils
import com.sydavex.base.util.XLPermissionManager
import com.sydavex.foundation.ui.dialog.createShareDialog
import com.sydavex.share.ShareEntity
import com.sydavex.third.crashreport.CustomExceptionUtil
import com.sydavex.util.DevLog
import com.sydavex.util.EnvUtil
import com.sydavex.util.GsonUtil
import com.sydavex.util.UrlUtil
import com.sydavex.util.showWarnMessage
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.getGiveTabPagePath
import com.bellarix.lib_common_base.webview.XLWebFragment
import com.bellarix.lib_common_base.webview.XlMainTabFragmentWebViewOwner
import com.bellarix.lib_common_base.webview.jsbridge.GetStartupParamsJsBridge
import com.bellarix.lib_common_base.webview.jsbridge.LocationJsBridge
import com.bellarix.lib_common_base.webview.jsbridge.LoginJsBridge
import com.bellarix.llandroidutilcode.util.PermissionUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.FragmentMainWebBinding
import com.bellarix.sensors.core.XLSensors
import com.bellarix.user.view.new_homepage.strategy_manager.MainWebStrategyManager
import com.bellarix.user.view.new_homepage.vm.MainWebVM
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class MainWebFragment :
    MainBaseFragment<MainWebVM, FragmentMainWebBinding>(), UniWebContainer, JsBridgeHandler {

    /**
     * Activity-scoped, so every fragment of the same activity using activityViewModels gets this
     * instance; its pageLoadState and title drive the title bar and main tab here.
     */
    private val webViewModel: UniWebViewModel by activityViewModels()
    /**
     * The current child page. resetWebFragment replaces it with a new instance, while
     * removeWebFragment detaches it but keeps the reference, so isAdded, not null, tells whether a
     * page is showing.
     */
    var xlWebFragment: MainTabWebFragment? = null
    /**
     * Hosts that already received the mock script, so each host is injected at most once per
     * fragment instance; the list is never cleared.
     */
    private val jsInsertUrlList: MutableList<String> = ArrayList()
    /**
     * Starts at construction time, so the first timed rebuild in onHiddenChanged comes only after
     * welfareRefreshTime() seconds have passed.
     */
    private var lastRefreshTime: Long = System.currentTimeMillis() // 记录上次刷新的时间
    /**
     * True while a share is in flight; handlerShare drops new requests until success, error or
     * onStop resets it.
     */
    private var isLoading: Boolean = false
    /**
     * Kept so onStop can dispose a share that has not finished.
     */
    private var shareDisposable: Disposable? = null
    /**
     * Posted on the binding root by startRemoveRunnable; the same instance must be reused so
     * removeCallbacks can cancel it.
     */
    private val removeRunnable = Runnable {
        XLSensors.logger().getLogger().d("MainWebFragment", "removeRunnable run")
        removeWebFragment()
    }

    /**
     * 注册登录、启动参数、定位以及分享/通讯录的 JsBridge
     */
    override fun onWebDefinitionCreated(webDefinition: UniWebDefinition) {
        // The factory reads addressInfo from the activity intent each time it runs, using an empty
        // string when the extra is absent; createFactory routes only the three listed actions to
        // handler() on this fragment.
        webDefinition.jsBridgeHandlerFactories {
            val addressInfo = requireActivity().intent?.getStringExtra("addressInfo") ?: ""
            return@jsBridgeHandlerFactories listOf(
                LoginJsBridge.factory(onLogin = null, onCancel = {
                }),
                GetStartupParamsJsBridge.factory(addressInfo),
                LocationJsBridge.factory(),
                createFactory(
                    listOf("shareNew", "shareDirect", "openContact")
                ) {
                    this@MainWebFragment
                }

            )
        }
    }

    override fun createManager(): AbsStrategyManager {
        return MainWebStrategyManager(this, mVm, mShareVm)
    }

    override fun getLayoutId() = R.layout.fragment_main_web

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        mShareVm?.applyGrayTheme?.observe(this) {
            applyGrayTheme()
        }

        // Back navigates the web history, not the fragment stack; the bar is only visible while
        // the web view can go back.
        mBinding?.titleBar?.setOnBackListener {
            xlWebFragment?.goBack()
        }
        mBinding?.titleBar?.isImmersion(true)

        // Retry reloads the current child; the no-network layout hides again once the load state
        // turns to Loading.
        mBinding?.retryButton?.setOnClickListener {
            xlWebFragment?.reload()
        }

        // After each successful load: record exposure for the url, inject the mock script outside
        // release builds when mocking is on, and show the title bar while hiding the main tab
        // whenever web history exists. For example, after moving from the tab page to a detail
        // page, canGoBack is true, the bar appears and hideMainTab posts true.
        webViewModel.pageLoadState.observe(this) {
            if (it is PageLoadState.Success) {
                consumeH5Expo(it.url)

                if (!EnvUtil.isRelease2() && AppMockManager.isEnabled) {
                    mockJsInsert(it.url)
                }
                if (xlWebFragment?.webView?.canGoBack() == true) {
                    mBinding?.titleBar?.setVisible()
                    mShareVm?.hideMainTab?.postValue(true)
                } else {
                    mBinding?.titleBar?.setGone()
                    mShareVm?.hideMainTab?.postValue(false)
                }
            }

            if (it is PageLoadState.Loading) {
                mBinding?.notNetWorkLayout.setGone()
            }
        }

        webViewModel.title.observe(this) { pageTitle ->
            pageTitle?.let {
                mBinding?.titleBar?.setTitle(it)
            }
        }
        // On login the page is rebuilt; on logout it is replaced with an empty fragment.
        // resetWebFragment itself returns early while logged out.
        mShareVm?.loginState?.observe(this) {
            if (it == true) {
                resetWebFragment()
            } else {
                removeWebFragment()
            }
        }
        // A new start city rebuilds the page, so the url getter runs again and reads the current
        // tab config.
        mShareVm?.startPoiCityId?.observe(this) {
            resetWebFragment()
        }

        mShareVm?.refreshWebTab?.observe(this) {
            if (it == true) {
                resetWebFragment()
            }
        }
        // The flag is set back to false before rebuilding so the same value is not handled twice;
        // onHiddenChanged checks and clears the same flag.
        HomeBottomTabConfigManager.needReloadWebUrl.observe(this) { needReload ->
            if (needReload) {
                HomeBottomTabConfigManager.needReloadWebUrl.value = false
                resetWebFragment()
            }
        }
        // Reuses an existing child if initData runs again on this instance. The child is added
        // only when it is not yet attached and is shown in either case; commitAllowingStateLoss
        // lets the commit go through even after state has been saved.
        if (xlWebFragment == null) {
            xlWebFragment = createMainTabWebFragment()
        }
        childFragmentManager.beginTransaction().run {
            if (xlWebFragment?.isAdded == false) {
                add(R.id.content, xlWebFragment!!)
            }
            show(xlWebFragment!!)
            commitAllowingStateLoss()
        }
    }

    private val url: String
        get() {
            // Fallback order: the shared view model's tab config, then the stored tab config, then
            // welfareInfo(), and finally an empty string.
            var url = mShareVm?.mainTabConfigModel?.value.getGiveTabPagePath()
            if (url.isEmpty()) {
                url = HomeBottomTabConfigManager.loadTabConfig().getGiveTabPagePath()
                if (url.isEmpty()) {
                    url = welfareInfo() ?: ""
                }
            }

            var endStr: String? = null
            // The '?offweb=' part is swapped for a marker that carries the current time, so
            // UrlUtil.appendParams never sees it. For example, 'a/b?offweb=c' becomes 'a/b' +
            // marker + 'c' before from_type is appended.
            if (url.contains("?offweb=")) {
                endStr = "__xlcx_874580025_" + System.currentTimeMillis() + "__"
                url = url.replace("?offweb=", endStr)
            }
            url = UrlUtil.appendParams(
                url, mapOf(
                    "from_type" to "welfare_tab"
                )
            )
            // Restores the literal '?offweb=' wherever the marker still appears after
            // appendParams.
            return if (endStr != null) {
                url.replace(endStr, "?offweb=")
            } else {
                url
            }
        }

    /**
     * Does nothing while logged out, so a removed page stays removed until login. Removal and
     * re-adding happen in one transaction, and the new child reads the url again; the title bar is
     * hidden because the new page has no history yet.
     */
    private fun resetWebFragment() {
        if (!XLAccountManager.instance().isLoggedIn()) {
            return
        }
        mBinding?.titleBar?.setGone()
        childFragmentManager.beginTransaction().run {
            if (xlWebFragment?.isAdded == true) {
                remove(xlWebFragment!!)
            }
            xlWebFragment = createMainTabWebFragment()
            add(R.id.content, xlWebFragment!!)
            show(xlWebFragment!!)
            commitAllowingStateLoss()
        }
    }

    /**
     * Swaps in a blank Fragment only when the child is attached, and still commits when it is not.
     * Any exception from the transaction is reported and swallowed. Afterwards isAdded is false,
     * which stopRemoveRunnable uses to rebuild the page.
     */
    private fun removeWebFragment() {
        try {
            childFragmentManager.beginTransaction().run {
                if (xlWebFragment?.isAdded == true) {
                    replace(R.id.content, Fragment())
                }
                commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            CustomExceptionUtil.catchException(e, "预防 fragment 异常", "")
        }
    }

    /**
     * Uses an empty title and module key with the toolbar off; the two lambdas send the child's
     * error and render-process failure hooks back to this fragment.
     */
    private fun createMainTabWebFragment(): MainTabWebFragment {
        return MainTabWebFragment.newInstance(url, "", "", false, {
            showError()
        }) {
            onRenderProcessReloadFail()
        }
    }

    /**
     * Warns the user and drops the page; it returns on the next resetWebFragment, such as from
     * stopRemoveRunnable when auto-remove is enabled.
     */
    internal fun onRenderProcessReloadFail() {
        activity?.let { it1 -> showWarnMessage(it1, "加载失败，重启应用后再重新加载") }
        removeWebFragment()
    }

    /**
     * Only shows the layout; Loading state and the retry button hide it again.
     */
    internal fun showError() {
        mBinding?.notNetWorkLayout?.setVisible()
    }

    companion object {
        private const val TAG = "MainWebFragment"
        /**
         * Matched in onActivityResult to recognise the contact picker's result.
         */
        private const val REQUEST_CODE_CONTACT = 1024
    }

    /**
     * Hiding arms the delayed removal and showing cancels it, which may already rebuild a removed
     * page.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            startRemoveRunnable()
        } else {
            stopRemoveRunnable()
        }

        // A pending tab-config reload takes priority. Otherwise, if more than welfareRefreshTime()
        // seconds have passed, the page is rebuilt: with 300 and 301 seconds elapsed, it is
        // rebuilt. Otherwise a visible discount-helper page is only asked to run its own
        // getData(). lastRefreshTime is updated even when the reset returns early while logged
        // out.
        if (!hidden && HomeBottomTabConfigManager.needReloadWebUrl.value == true) {
            HomeBottomTabConfigManager.needReloadWebUrl.value = false
            resetWebFragment()
            lastRefreshTime = System.currentTimeMillis()
        } else if (!hidden &&
            System.currentTimeMillis() - lastRefreshTime > welfareRefreshTime() * 1000
        ) {
            resetWebFragment()
            lastRefreshTime = System.currentTimeMillis()
        } else {
            if (XLAccountManager.instance().isLoggedIn() && !hidden) {
                try {
                    if (xlWebFragment?.webView?.url?.contains("discount-helper") == true) {
                        xlWebFragment?.webView?.evaluateJavascript("getData()", null)
                    }
                } catch (e: Exception) {
                    CustomExceptionUtil.catchException(e, "省钱助手局部刷新异常 ", "")
                }
            }
        }
    }

    /**
     * Cancels any pending removal, and resumes the web view only when the config enables pausing
     * on stop, mirroring onStop.
     */
    override fun onStart() {
        super.onStart()
        stopRemoveRunnable()

        val enable = enableWebViewPauseOnStop()
        DevLog.logD(TAG, "onStart enableWebViewPauseOnStop=$enable")
        if (enable) {
            xlWebFragment?.webView?.onResume()
        }
    }

    /**
     * Disposing an unfinished share means its callbacks never run, so loading is hidden and the
     * guard is cleared here instead.
     */
    override fun onStop() {
        super.onStop()
        if (shareDisposable != null && shareDisposable?.isDisposed == false) {
            shareDisposable?.dispose()
            hideLoading()
            isLoading = false
        }

        val enable = enableWebViewPauseOnStop()
        DevLog.logD(TAG, "onStop enableWebViewPauseOnStop=$enable")
        if (enable) {
            xlWebFragment?.webView?.onPause()
        }

        // Arms removal last, so a stopped tab drops its page after the configured delay.
        startRemoveRunnable()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 调用新版分享方式
     * action 为 shareDirect 时直接分享，否则弹出分享弹窗，按所选渠道设置 to 属性后再分享。
     * @param args
     */
    private fun goShareForXl(args: String) {
        // Runs on the UI thread because it shows toasts and a dialog; with no activity attached it
        // does nothing. A parse error or a null result shows a warning and stops.
        activity?.runOnUiThread {
            var ahsEntity: ShareEntity? = null
            try {
                ahsEntity = GsonUtil.fromJson(args, ShareEntity::class.java)
            } catch (e: JsonParseException) {
                e.printStackTrace()
            }
            if (ahsEntity == null) {
                activity?.let { showWarnMessage(it, "无法解析分享链接!") }
                return@runOnUiThread
            }
            val shareActionType = ahsEntity.action
            activity?.let {
                if ("shareDirect" == shareActionType) {
                    handlerShare(it, ahsEntity)
                    return@runOnUiThread
                }

                // Dialog item type 1 sets to='wechat1'. Any other item sets to='wechatn', except
                // that entity type '1' (the mini program branch in handlerShare) is refused with a
                // warning and no share happens.
                val dialog = createShareDialog(it as AppCompatActivity) { shareItem ->
                    if (shareItem.type == 1) {
                        ahsEntity.to = "wechat1"
                    } else {
                        if (ahsEntity.type == "1") {
                            showWarnMessage(it, "小程序不支持分享到朋友圈!")
                            return@createShareDialog
                        } else {
                            ahsEntity.to = "wechatn"
                        }
                    }
                    handlerShare(it, ahsEntity)
                }
                dialog.showPopup(it.window.decorView)
            }
        }
    }

    /**
     * Emits the type, shows loading on subscribe, runs the share utility on an io thread for types
     * '0', '1' and '2', and returns 'OK' without sharing for any other type. Both outcomes hide
     * loading and clear the guard, and errors show their message. A second call while isLoading is
     * true returns at once, and the mapped result is ignored.
     */
    internal fun handlerShare(
        activity: Activity,
        mAhsEntity: ShareEntity
    ) {
        val shareType = mAhsEntity.type
        if (isLoading) return
        isLoading = true
        shareDisposable = Single.just(shareType)
            .doOnSubscribe {
                activity.runOnUiThread {
                    showLoading()
                }
            }
            .map {
                return@map when (shareType) {
                    "0" -> WxShareUtils.shareWeb(activity, mAhsEntity)
                    "1" -> WxShareUtils.shareMiniProgram(activity, mAhsEntity)
                    "2" -> WxShareUtils.shareImage(activity, mAhsEntity)
                    else -> "OK"
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                hideLoading()
                isLoading = false
            }, {
                hideLoading()
                isLoading = false
                showWarnMessage(activity, it.message)
            })
    }


    /**
     * mock功能
     */
    private fun mockJsInsert(streamUrl: String?) {
        if (!TextUtils.isEmpty(streamUrl)) {
            val url = streamUrl!!.trim()
            if (url.startsWith("javascript:") &&
                !url.startsWith("javascript://") &&
                !url.startsWith("javascript%3A%2F%2F")
            ) {
                return
            }
        }
        if (!UrlUtil.isHttpUrl(streamUrl)) {
            return
        }
        val host = UrlUtil.getHost2(streamUrl)
        if (!jsInsertUrlList.contains(host)) {
            jsInsertUrlList.add(host)
            // The script waits for DOMContentLoaded if needed, then wraps XMLHttpRequest.open so
            // every request gets the mock account as a query parameter, using '&' or '?' depending
            // on whether the url already has a query.
            val js = String.format(
                "(function (mockUser) {\n" +
                    "  if(!mockUser) return;\n" +
                    "  var fn = function(){\n" +
                    "    window.setTimeout(function () {\n" +
                    "      var oCpyOpen = window.XMLHttpRequest.prototype.open;\n" +
                    "      window.XMLHttpRequest.prototype.open = function () {\n" +
                    "        var args = Array.prototype.slice.apply(arguments);\n" +
                    "        if (args[1].constructor === URL) {\n" +
                    "          args[1].searchParams.set('x-hll-mock-user', mockUser);\n" +
                    "        } else {\n" +
                    "          args[1] = args[1] + (args[1].indexOf('?') > 0 ? '&' : '?') + 'x-hll-mock-user=' + mockUser;\n" +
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
                    "})(\"%s\");",
                AppMockManager.getAccount()
            )
            xlWebFragment?.webView?.apply {
                val jsc = "javascript: $js"
                loadUrl(jsc)
                JSHookAop.loadUrl(this, jsc)
            }
        }
    }

    /**
     * 处理 h5 调用的 JsBridge：通讯录选择与分享
     */
    override fun handler(action: String, data: JSONObject, callBack: JsBridgeCallback): Boolean {
        // openContact stores the callback and starts picking. Share actions pass the whole data
        // JSON to goShareForXl. Every action, including unknown ones, returns true.
        if ("openContact" == action) {
            openContactJsBridgeCallback = callBack
            readContact()
            return true
        }
        if ("shareNew" == action || "shareDirect" == action) {
            goShareForXl(data.toString())
        }
        return true
    }

    /**
     * Only the latest callback is kept and it is never cleared, so a later openContact call
     * overwrites it.
     */
    private var openContactJsBridgeCallback: JsBridgeCallback? = null

    private fun readContact() {
        // From M on, READ_CONTACTS is checked at runtime. When it is missing, a request runs on
        // the UI thread and the picker opens only if it is granted; a denial sends nothing back to
        // the page. Below M the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isGranted(Manifest.permission.READ_CONTACTS)) {
                intentToContact()
            } else {
                activity?.let {
                    it.runOnUiThread {
                        XLPermissionManager.requestContactPermission(
                            it,
                            { isSuccess, _, _ ->
                                if (isSuccess) {
                                    intentToContact()
                                }
                            },
                            ReadContactsPermission.Default
                        )
                    }
                }
            }
        } else {
            intentToContact()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // resultCode is not checked; other request codes and a null data intent are ignored, and a
        // null uri or cursor returns without calling back.
        if (requestCode == REQUEST_CODE_CONTACT && data != null) {
            var pNumber: String? = null
            var pName: String? = null
            val uri = data.data
            val resolver = requireContext().contentResolver
            val cursor = if (uri != null) resolver.query(
                uri,
                arrayOf(
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER
                ),
                null,
                null,
                null
            ) else null
            if (cursor == null) {
                return
            }
            // If several rows match, the last row's name and number win.
            while (cursor.moveToNext()) {
                pName =
                    cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                pNumber =
                    cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
            }
            cursor.close()
            // Dashes become spaces and then all spaces are removed, so '138-0000 1111' becomes
            // '13800001111'.
            pNumber = pNumber?.replace("-", " ")?.replace(" ", "")
            val jsonObject = JSONObject()
            try {
                jsonObject.put("name", pName)
                jsonObject.put("phone", pNumber)
            } catch (e: JSONException) {
                // A JSON error is only logged; whatever fields were put are still sent.
                Timber.tag(TAG).e(e)
            }

            openContactJsBridgeCallback?.onCallback(jsonObject.toString())
        }
    }

    internal fun intentToContact() {
        val intentContact = Intent()
        intentContact.action = Intent.ACTION_PICK
        intentContact.addCategory(Intent.CATEGORY_DEFAULT)
        // Picking with the phone content type returns a phone data row, whose columns match the
        // projection queried in onActivityResult.
        intentContact.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
        startActivityForResult(intentContact, REQUEST_CODE_CONTACT)
    }

    // 是否能能回退
    fun canGoBack(): Boolean {
        // Performs the back navigation itself when web history exists and returns true so the
        // caller can skip its own back handling; otherwise it returns false and does nothing.
        if (xlWebFragment?.webView?.canGoBack() == true) {
            xlWebFragment?.goBack()
            return true
        }
        return false
    }

    /**
     * The child page: it wraps the base web view owner in XlMainTabFragmentWebViewOwner and
     * forwards two base hooks to lambdas set by newInstance; the remaining overrides only call
     * super.
     */
    class MainTabWebFragment : XLWebFragment() {
        var showError: (() -> Unit)? = null
        var onRenderProcessReloadFail: (() -> Unit)? = null

        override fun createFragmentWebViewOwner(): FragmentWebViewOwner {
            val fragmentWebViewOwner = super.createFragmentWebViewOwner()
            return XlMainTabFragmentWebViewOwner(fragmentWebViewOwner)
        }

        override fun onRenderProcessReloadFail() {
            onRenderProcessReloadFail?.invoke()
        }

        /**
         * The given errorView is not used here; only the host's callback runs.
         */
        override fun showError(errorView: View) {
            showError?.invoke()
        }

        companion object {
            @JvmStatic
            fun newInstance(
                url: String,
                title: String?,
                webModuleKey: String?,
                isShowToolbar: Boolean,
                showError: (() -> Unit)?,
                onRenderProcessReloadFail: (() -> Unit)?
            ): MainTabWebFragment {
                // Copies the base web fragment arguments into a new Bundle, while the callbacks
                // are set as fields rather than stored in the arguments.
                val args = Bundle()
                args.putAll(
                    UniWebFragment.createArguments(
                        url,
                        title,
                        webModuleKey,
                        isShowToolbar
                    )
                )
                val fragment = MainTabWebFragment()
                fragment.arguments = args
                fragment.showError = showError
                fragment.onRenderProcessReloadFail = onRenderProcessReloadFail
                return fragment
            }
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            val onCreateView = super.onCreateView(inflater, container, savedInstanceState)
            return onCreateView
        }

        override fun onDestroy() {
            super.onDestroy()
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }

        override fun onHiddenChanged(hidden: Boolean) {
            super.onHiddenChanged(hidden)
        }

        override fun onPause() {
            super.onPause()
        }

        override fun onResume() {
            super.onResume()
        }

        override fun onSaveInstanceState(outState: Bundle) {
            super.onSaveInstanceState(outState)
        }

        override fun onStart() {
            super.onStart()
        }

        override fun onStop() {
            super.onStop()
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
        }

        override fun onViewStateRestored(savedInstanceState: Bundle?) {
            super.onViewStateRestored(savedInstanceState)
        }
    }

    private fun startRemoveRunnable() {
        // Acts only when enableAutoRemove is exactly true and the user is logged in. The delay is
        // autoRemoveDelay seconds, or 60 when unset, so 60 becomes 60000 ms.
        val enable = mainWebConfig().enableAutoRemove
        if (enable != true) {
            return
        }
        if (!XLAccountManager.instance().isLoggedIn()) {
            return
        }
        XLSensors.logger().getLogger().d(TAG, "removeRunnable start")
        // 先停止，再开启
        mBinding?.root?.removeCallbacks(removeRunnable)
        mBinding?.root?.postDelayed(
            removeRunnable,
            (mainWebConfig().autoRemoveDelay ?: 60L) * 1000L
        )
    }

    private fun stopRemoveRunnable() {
        // Cancels whether or not the user is logged in, then rebuilds a page that is not attached,
        // such as after removal; resetWebFragment still requires login.
        val enable = mainWebConfig().enableAutoRemove
        if (enable != true) {
            return
        }
        XLSensors.logger().getLogger().d(TAG, "removeRunnable stop")
        mBinding?.root?.removeCallbacks(removeRunnable)
        // 页面已被移除时重新创建
        if (xlWebFragment?.isAdded != true) {
            XLSensors.logger().getLogger().d(TAG, "resetWebFragment")
            resetWebFragment()
        }
    }

    override fun applyGrayTheme() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val onCreateView = super.onCreateView(inflater, container, savedInstanceState)
        return onCreateView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
    }
}
