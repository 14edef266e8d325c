/*
 * Base activity that inflates a data-binding layout and drives every subclass through one fixed
 * startup sequence, since onCreate is final. Startup runs in this order: saved fragment state is
 * repaired, super.onCreate, window and orientation setup, router injection, the beforeLayout hook,
 * layout binding, the init hook, navigation-bar color and the environment header. A loading dialog
 * is created on first use, reused after that, and dismissed in onDestroy. getResources forces the
 * default font scale. When a subclass opts in through isInterruptOpen, non-finger taps are
 * swallowed and reported, at most once per resume across all activities.
 */
package com.sydavex.foundation.ui

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.os.BadParcelableException
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.view.MotionEvent
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.permissionx.guolindev.PermissionX
import com.therouter.TheRouter
import com.sydavex.foundation.R
import com.sydavex.foundation.arch.ILoading
import com.sydavex.foundation.ui.dialog.ILoadingDialog
import com.sydavex.foundation.ui.dialog.LoadingDialog
import com.sydavex.foundation.ui.dialog.OnConfirmClickListener
import com.sydavex.permission.LOCUtil
import com.sydavex.router.getFoundationDelegate
import com.sydavex.util.DevLog
import com.sydavex.util.EnvHeaderHelper
import com.sydavex.util.EnvUtil
import com.sydavex.util.FastClickHelper
import com.sydavex.util.ResUtil
import com.sydavex.util.StatusBarUtil
import com.sydavex.util.XLLiveEventBus
import com.sydavex.util.ss
import com.sydavex.util.tesla.MD5Util
import com.bellarix.sensors.core.XLSensors
import org.json.JSONObject

abstract class EmptyBaseActivity<Binding : ViewDataBinding> : AppCompatActivity(),
    ILoading,
    OnConfirmClickListener {
    /**
     * Created by the first showLoading call and reused after that; hideLoading only dismisses it,
     * and onDestroy dismisses it and sets it to null.
     */
    var loadingDialog: ILoadingDialog? = null
    /**
     * Assigned once in onCreate before init runs, so reading it in beforeLayout throws because the
     * lateinit value is not yet set.
     */
    lateinit var mBinding: Binding
        protected set
    /**
     * Holds the latest onWindowFocusChanged value unless setWindowFocus has overwritten it since.
     */
    private var isWindowFocus: Boolean = false

    companion object {
        /**
         * Kept in the companion, so one flag is shared by every activity in the process and limits
         * invalid-touch reports to one between resumes.
         */
        private var isReport: Boolean = true
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate, because super.onCreate restores fragments from this
        // bundle and would hit a broken entry.
        handleHuaweiBadParcelable(savedInstanceState)
        super.onCreate(savedInstanceState)
        DevLog.activity(javaClass.name, "onCreate")
        keepScreenOn()
        // Runs before beforeLayout and init, so the fields it fills are ready in both hooks.
        TheRouter.inject(this)
        orientationPortrait()
        beforeLayout(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, getLayoutId())
        // Lets LiveData used in the layout's binding expressions refresh while this activity is
        // active.
        mBinding.lifecycleOwner = this
        init(savedInstanceState)
        setNavigationColor()
        handleEnvView()
    }

    override fun onStart() {
        super.onStart()
        DevLog.activity(javaClass.name, "onStart")
    }

    override fun onRestart() {
        super.onRestart()
        DevLog.activity(javaClass.name, "onRestart")
    }

    override fun onResume() {
        super.onResume()
        DevLog.activity(javaClass.name, "onResume")
        // Re-arms reporting, so the first non-finger tap after any resume is reported again.
        isReport = true
    }

    override fun onPause() {
        super.onPause()
        DevLog.activity(javaClass.name, "onPause")
    }

    override fun onStop() {
        super.onStop()
        DevLog.activity(javaClass.name, "onStop")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        DevLog.activity(javaClass.name, "onNewIntent")
        // A null intent or a missing "module" extra passes null to the hook.
        val moduleTag = intent?.getStringExtra("module")
        navigateToModule(moduleTag)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        isWindowFocus = hasFocus
    }

    /**
     * 导航跳转到不同的 module.
     *
     * @param moduleTag
     */
    protected open fun navigateToModule(moduleTag: String?) {}

    /**
     * 设置android 底部虚拟导航条的颜色
     */
    protected open fun setNavigationColor() {
        val hostStyle = getFoundationDelegate()?.getHostStyle()
        // Only dialogStyle 1 sets white; any other value, or a null delegate or style, returns
        // early and leaves the system color unchanged.
        val navigationBarColor = if (hostStyle?.dialogStyle == 1) { //浅色(白色)
            ResUtil.getColor(R.color.xl_white)
        } else {
            return
        }
        window.navigationBarColor = navigationBarColor
    }

    override fun clickConfirm(tag: String, isConfirm: Boolean) {
        if (isConfirm) {
            if (tag == "gpsDialog") {
                try {
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    // Starting the settings screen can throw when nothing handles the intent; the
                    // catch keeps that from crashing the activity.
                    startActivityForResult(intent, 0X110)
                } catch (e: Exception) {
                    ss("发生错误，请去开启Gps定位")
                }
            }
        }
    }

    override fun onDestroy() {
        if (isTaskRoot) {
            finishAfterTransition()
        }
        super.onDestroy()
        // Clears the shared FastClickHelper instance on every activity destroy, not only for this
        // screen.
        FastClickHelper.getInstance().clear()
        DevLog.activity(javaClass.name, "onDestroy")
        try {
            loadingDialog?.dismiss()
            loadingDialog = null
        } catch (e: Exception) {
            DevLog.logE(e)
        }
        // Drops any event-bus observers registered with this activity as owner, so callbacks never
        // reach a destroyed instance.
        XLLiveEventBus.removeObserver(this)
    }

    protected fun setStatusBarColor(@ColorInt color: Int) {
        StatusBarUtil.setStatusBarColor(this, color)
    }

    open fun isDone(): Boolean {
        return isActivityFinished()
    }

    override fun showLoading() {
        // Skips dead activities, where showing a dialog on a dead window would fail.
        if (isDone()) {
            return
        }
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        try {
            loadingDialog?.let {
                // The isShowing check keeps repeated calls from showing the same dialog twice.
                if (!it.isShowing()) {
                    it.show()
                }
            }
        } catch (e: Exception) {
            DevLog.logE(e)
        }
    }

    override fun hideLoading() {
        try {
            loadingDialog?.let {
                if (it.isShowing()) {
                    it.dismiss()
                }
            }
        } catch (e: Exception) {
            DevLog.logE(e)
        }
    }

    fun hasLocate(): Boolean {
        return LOCUtil.isGrantLocationPermission()
    }

    fun hasStorage(): Boolean {
        // True only when both storage permissions are granted.
        return PermissionX.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && PermissionX.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    fun hasCamera(): Boolean {
        return PermissionX.isGranted(this, Manifest.permission.CAMERA)
    }

    abstract fun getLayoutId(): Int

    abstract fun init(savedInstanceState: Bundle?)

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.fontScale != 1f)//非默认值
            // Reading resources triggers the getResources override, which resets a non-default
            // font scale before the new configuration is applied.
            resources
        super.onConfigurationChanged(newConfig)
    }

    override fun getResources(): Resources? {
        val res = super.getResources()
        // For example, a system font scale of 1.3 gives a configuration reset to defaults, so text
        // renders at scale 1.0. setToDefaults resets every configuration field, not only
        // fontScale.
        if (res.configuration.fontScale != 1f) { //非默认值
            val newConfig = Configuration()
            newConfig.setToDefaults() //设置默认
            res.updateConfiguration(newConfig, res.displayMetrics)
        }
        return res
    }

    open fun beforeLayout(savedInstanceState: Bundle?) {
        //子类实现，可以放view的初始化操作
    }

    override fun onBackPressed() {
        if (isTaskRoot) {
            val primaryNavigationFragment =
                supportFragmentManager.primaryNavigationFragment
            // Stays false when there is no primary navigation fragment, so in that case the
            // default back handling always runs.
            var fragmentEmpty = false
            if (primaryNavigationFragment != null) {
                fragmentEmpty =
                    primaryNavigationFragment.childFragmentManager.backStackEntryCount == 0
            }
            // On the task root, with both the child and activity back stacks empty, back finishes
            // with the exit transition instead of the default behavior.
            if (fragmentEmpty && supportFragmentManager.backStackEntryCount == 0) {
                finishAfterTransition()
                return
            }
        }
        super.onBackPressed()
    }

    fun gotoLogin(path: String?) {
        // Null, empty or whitespace-only paths are logged and ignored.
        if (path.isNullOrBlank()) {
            DevLog.logE("go to login , path is empty!!!")
            return
        }
        TheRouter
            .build(path)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .navigation(this)
    }

    fun isWindowFocus(): Boolean {
        return isWindowFocus
    }

    fun setWindowFocus(isWindowFocus: Boolean) {
        this.isWindowFocus = isWindowFocus
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Every event passes through unless the subclass opts in and the event is ACTION_UP; only
        // the release is checked.
        return if (!isInterruptOpen()
            || ev == null
            || ev.action != MotionEvent.ACTION_UP
        ) {
            super.dispatchTouchEvent(ev)
        } else {
            // 0 is index of pointer; only finger input is passed on
            if (ev.pointerCount > 0 && ev.getToolType(0) != MotionEvent.TOOL_TYPE_FINGER) {
                // The shared flag means only the first such tap after a resume is sent to
                // analytics, while later ones are still swallowed.
                if (isReport) {
                    isReport = false
                    reportInvalidTouchEvent(ev)
                }
                if (!EnvUtil.isPrd2()) {
                    DevLog.logE("TAGG", "<- 非法操作...")
                }
                true
            } else {
                super.dispatchTouchEvent(ev)
            }
        }
    }

    private fun reportInvalidTouchEvent(ev: MotionEvent?) {
        val delegate = getFoundationDelegate()
        val phone = delegate?.getPhone()
        val obj = JSONObject()
        // The phone number is sent only as an MD5 hash, and as an empty string when the delegate
        // or number is missing.
        obj.put("phone_md5", if (phone.isNullOrEmpty()) "" else MD5Util.md5(phone))
        obj.put("activity_name", javaClass.simpleName ?: "")
        // Raw window coordinates, e.g. "120.5,300.0"; a null event gives "0,0".
        obj.put("coordinate", "${ev?.x ?: 0},${ev?.y ?: 0}")
        XLSensors.collector().track("simulated_event", obj)
        if (!EnvUtil.isPrd2()) {
            DevLog.logD("TAGG", "上报非法操作...")
        }
    }

    /**
     * 部分页面根据业务需要可能会中断事件分发
     */
    open fun isInterruptOpen(): Boolean {
        return false
    }

    private fun keepScreenOn() {
        // With no delegate the screen is always kept on; with a delegate it is kept on only when
        // the delegate says so.
        getFoundationDelegate()?.let {
            if (it.keepScreenOn()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        } ?: run {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    private fun orientationPortrait() {
        val delegate = getFoundationDelegate()
        // A null delegate falls back to portrait; otherwise the delegate's value is used as given.
        val orientation = delegate?.screenOrientationPortrait() ?: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        requestedOrientation = orientation
    }

    private fun handleEnvView() {
        // The header is shown unless the delegate returns true; with a null delegate it is shown
        // with a null version name and click handler.
        if (getFoundationDelegate()?.hideEnvView() == true) {
            // do nothing
        } else{
            EnvHeaderHelper.showEnvHeader(
                this,
                getFoundationDelegate()?.getBuildVersionName(),
                getFoundationDelegate()?.onEnvViewClick()
            )
        }
    }

    /**
     * 华为 Android 10 设备上，若保存的 Fragment 状态无法解析，则将其移除
     */
    private fun handleHuaweiBadParcelable(savedInstanceState: Bundle?) {
        // Runs only when the delegate explicitly returns true.
        if (getFoundationDelegate()?.huaweiAndroid10BadParcelable() != true) {
            return
        }
        try {
            if (Build.MANUFACTURER.equals("HUAWEI", ignoreCase = true)
                && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q
            ) {
                if (savedInstanceState == null) return
                // Setting the class loader lets the app's own Parcelable classes resolve while
                // unparceling.
                savedInstanceState.classLoader = javaClass.classLoader
                // The result is discarded; the call only forces unparceling so broken state throws
                // here rather than inside super.onCreate.
                savedInstanceState.getParcelable<Parcelable>("android:support:fragments")
            }
        } catch (e: BadParcelableException) {
            // Removing the entry makes fragments start fresh instead of restoring unreadable
            // state.
            savedInstanceState?.remove("android:support:fragments")
        } catch (e: Exception) {
            savedInstanceState?.remove("android:support:fragments")
        }
    }

}
