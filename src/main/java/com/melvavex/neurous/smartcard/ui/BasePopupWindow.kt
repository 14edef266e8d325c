/*
 * Base popup that plays enter and exit animations on views supplied by subclasses. It can dim the
 * activity while shown and can capture the hardware back key through the activity's
 * OnBackPressedDispatcher. Every show method first calls addBackDispatcher, which starts the enter
 * animation, sets the soft-input mode and registers either the back callback or outside-touch
 * dismissal. It also installs a dismiss listener that restores the alpha, removes the callback and
 * hides the keyboard. If the popup cannot be shown yet, the show is retried once 200 ms later on
 * the main looper. dismiss is held until the exit animation ends.
 */
package com.melvavex.neurous.smartcard.ui

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.PopupWindow
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.LifecycleOwner
import com.melvavex.neurous.R
import com.sydavex.util.BackgroundAlphaUtil
import com.bellarix.llandroidutilcode.util.BarUtils
import com.bellarix.llandroidutilcode.util.KeyboardUtils
import com.bellarix.llandroidutilcode.util.SizeUtils

abstract class BasePopupWindow : PopupWindow {

    constructor(activity: Activity) : super(activity) {
        this.activity = activity
    }

    constructor(activity: Activity?, contentView: View, width: Int, height: Int) : super(
        contentView, width, height
    ) {
        this.activity = activity
    }

    protected var activity: Activity? = null

    // 是否显示遮罩背景
    private var isShowBackground = false

    // 弹窗显示期间由弹窗处理物理返回
    private var isPopUpOnBackPressed = true

    // 禁止物理返回关闭弹窗
    private var disableBackCloseable = false

    // 物理按钮关闭回调
    private var backCloseCallback: (() -> Unit)? = null

    // 物理按钮回调管理
    private var callback: OnBackPressedCallback? = null

    abstract fun contentView(): View
    abstract fun backgroundView(): View

    /**
     * 设置是否显示背景遮罩
     */
    fun setShowBackground(showBackground: Boolean) {
        isShowBackground = showBackground
    }

    /**
     * 锚点View已挂载、Activity存活且弹窗未显示时才可以显示
     */
    private fun canShow(anchorView: View?): Boolean {
        // False when the anchor is not attached to a window, there is no activity, the popup is
        // already showing, or the activity is finishing or destroyed; the return inside run leaves
        // canShow directly with the finishing or destroyed result.
        return anchorView?.windowToken != null && activity != null
                && !isShowing && activity?.run {
            return if (isFinishing) false else !isDestroyed
        } ?: true
    }

    override fun showAsDropDown(anchor: View?) {
        // Runs before the canShow check, so the enter animation, callback registration and dismiss
        // listener happen even when this attempt is deferred.
        addBackDispatcher()
        if (canShow(anchor)) {
            if (isShowBackground) {
                //更改背景颜色为半透明
                BackgroundAlphaUtil.setBackgroundAlpha(activity, 0.5f)
            }
            super.showAsDropDown(anchor)
        } else {
            // Retried once after 200 ms, for example when the anchor has no window token yet; if
            // it still cannot show, the back callback is unregistered.
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.postDelayed({
                if (canShow(anchor)) super.showAsDropDown(anchor) else callback?.remove()
            }, 200)
        }
    }

    /**
     * Same flow as the single-argument overload, with offsets passed through.
     */
    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int) {
        addBackDispatcher()
        if (canShow(anchor)) {
            if (isShowBackground) {
                //更改背景颜色为半透明
                BackgroundAlphaUtil.setBackgroundAlpha(activity, 0.5f)
            }
            super.showAsDropDown(anchor, xoff, yoff)
        } else {
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.postDelayed({
                if (canShow(anchor)) super.showAsDropDown(anchor, xoff, yoff) else callback?.remove()
            }, 200)
        }
    }

    /**
     * Same flow again, with offsets and gravity passed through.
     */
    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        addBackDispatcher()
        if (canShow(anchor)) {
            if (isShowBackground) {
                //更改背景颜色为半透明
                BackgroundAlphaUtil.setBackgroundAlpha(activity, 0.5f)
            }
            super.showAsDropDown(anchor, xoff, yoff, gravity)
        } else {
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.postDelayed({
                if (canShow(anchor)) super.showAsDropDown(anchor, xoff, yoff, gravity) else callback?.remove()
            }, 200)
        }
    }

    /**
     * super.dismiss runs only when the content exit animation ends, and any exception it throws is
     * swallowed.
     */
    override fun dismiss() {
        execExitAnimation {
            runCatching {
                super.dismiss()
            }
        }

    }

    /**
     * Called on every show attempt; each call replaces the dismiss listener and, in the capture
     * branch, creates and registers a new back callback.
     */
    private fun addBackDispatcher() {
        // 弹出动画
        execEnterAnimation()
        // 软键盘弹起时，不挡住PopupWindow
        inputMethodMode = INPUT_METHOD_NEEDED
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN

        activity?.let { act ->
            // 针对拦截物理返回的弹窗
            if (act is ComponentActivity && disableBackCloseable
            ) {
                val backDispatcher =
                    act.onBackPressedDispatcher
                isPopUpOnBackPressed = true

                callback = object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        if (isPopUpOnBackPressed) {
                            Log.i("CommonPopUpWindow", "popup onBackPressed")
                            // 未禁止物理返回关闭时才关闭弹窗
                            if (!disableBackCloseable) {
                                dismiss()
                                backCloseCallback?.invoke()
                            }
                        } else {
                            Log.i("CommonPopUpWindow", "native onBackPressed")
                            // 不是弹窗时，交给上级处理（清理回调，关闭弹窗，执行回调，调用全局回调）
                            isEnabled = false
                            remove()
                            dismiss()
                            backCloseCallback?.invoke()
                            backDispatcher.onBackPressed()
                        }
                    }
                }
                // ComponentActivity is a LifecycleOwner, so the dispatcher also drops this
                // callback when the activity is destroyed.
                backDispatcher.addCallback(activity as LifecycleOwner, callback!!)
            } else {
                // 若此处不设置，不会点击空白处消失
                isOutsideTouchable = true
                isFocusable = true
                isTouchable = true
            }
        }
        // Undoes what showing set up: the flag, the back callback, the dimmed alpha and the soft
        // keyboard.
        setOnDismissListener {
            isPopUpOnBackPressed = false
            callback?.isEnabled = false
            callback?.remove()
            if (isShowBackground) {
                BackgroundAlphaUtil.setBackgroundAlpha(activity, 1f)
            }
            if (activity != null) {
                KeyboardUtils.hideSoftInputByToggle(activity!!)
            }
        }
    }

    /**
     * The background fade and the content animation start together, each from its own animation
     * resource.
     */
    private fun execEnterAnimation() {
        // 先执行 背景动画，然后执行弹出动画
        val bgAniIn =
            AnimationUtils.loadAnimation(
                activity,
                R.anim.lib_neurons_popwindow_alpha_in
            )
        backgroundView().startAnimation(bgAniIn)

        val aniIn =
            AnimationUtils.loadAnimation(
                activity,
                R.anim.lib_neurons_popwindow_anim_in
            )
        contentView().startAnimation(aniIn)
    }

    /**
     * The callback waits only on the content animation's end; the background fade is not waited
     * on.
     */
    private fun execExitAnimation(callback: () -> Unit) {
        // 先执行 背景退场动画，然后执行弹窗退场动画，最后回调消费
        val alphaOut = AnimationUtils.loadAnimation(
            activity,
            R.anim.lib_neurons_popwindow_alpha_out
        )
        backgroundView().startAnimation(alphaOut)

        val animOut = AnimationUtils.loadAnimation(
            activity,
            R.anim.lib_neurons_popwindow_anim_out
        )
        animOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                callback()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        contentView().startAnimation(animOut)
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        addBackDispatcher()
        if (canShow(parent)) {
            if (isShowBackground) {
                // The height fills the screen below the status bar, so the dimmed area covers it;
                // for example, a 2400 px screen with an 80 px status bar gives 2320.
                height = SizeUtils.getScreenHeight(parent?.context) - BarUtils.getStatusBarHeight()
                //更改背景颜色为半透明
                BackgroundAlphaUtil.setBackgroundAlpha(activity, 0.5f)
            }
            super.showAtLocation(parent, gravity, x, y)
        } else {
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.postDelayed({
                if (canShow(parent)) {
                    height =
                        SizeUtils.getScreenHeight(parent?.context) - BarUtils.getStatusBarHeight()
                    super.showAtLocation(parent, gravity, x, y)
                } else callback?.remove()
            }, 200)
        }

    }

    /**
     * 禁止物理返回关闭弹窗
     */
    open fun setDisableBackCloseable(disableBackCloseable: Boolean): BasePopupWindow {
        this.disableBackCloseable = disableBackCloseable
        return this
    }

    /**
     * 物理返回按钮回调
     */
    open fun setBackCloseCallback(callback: () -> Unit): BasePopupWindow {
        this.backCloseCallback = callback
        return this
    }

    /**
     * 设置灰色背景透明度
     */
    private fun backgroundAlpha(bgAlpha: Float) {
        val lp = activity?.window?.attributes
        lp?.alpha = bgAlpha //0.0-1.0
        if (bgAlpha == 1f) {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        } else {
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        activity?.window?.attributes = lp
    }

}
