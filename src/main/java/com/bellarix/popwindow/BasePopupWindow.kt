/*
 * Base for popups that animate in and out and tie their lifetime to a host Activity. Every show
 * overload first runs addBackDispatcher. That call starts the enter animation, configures soft
 * input, may register a back-press callback, and installs a dismiss listener that undoes this
 * setup. The popup then shows at once if canShow passes, or retries once 200 ms later on the main
 * thread. dismiss goes through execExitAnimation, so the real dismissal, and with it the dismiss
 * listener, runs only after the content exit animation ends. Subclasses supply the two views the
 * animations target.
 */
package com.bellarix.popwindow

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.PopupWindow
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import com.sydavex.util.BackgroundAlphaUtil
import com.sydavex.util.DevLog
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.llandroidutilcode.util.KeyboardUtils

abstract class BasePopupWindow : PopupWindow {

    /**
     * When null, canShow fails, no back callback is registered and dismiss never reaches
     * super.dismiss.
     */
    protected var activity: Activity? = null
    private var backCloseCallback: (() -> Unit)? = null

    /**
     * When true, each immediate show dims the activity to alpha 0.5 and the dismiss listener
     * restores it to 1.
     */
    private var isShowBackground = false
    private var callback: OnBackPressedCallback? = null
    /**
     * Guards execExitAnimation: set when an exit starts and cleared after its onEnd runs, so
     * repeated dismiss calls during the animation are ignored.
     */
    private var isExiting = false
    /**
     * Read inside addBackDispatcher when a show starts, so it must be set before showing; while
     * true, the registered callback swallows back presses instead of dismissing.
     */
    private var disableBackCloseable = false
    /**
     * Selects the branch the back callback takes: set true on registration and false by the
     * dismiss listener.
     */
    private var isPopUpOnBackPressed = true

    constructor(activity: Activity) : super(activity) {
        this.activity = activity
    }

    constructor(activity: Activity?, contentView: View, width: Int, height: Int) : super(contentView, width, height) {
        this.activity = activity
    }

    fun setShowBackground(isShowBackground: Boolean) {
        this.isShowBackground = isShowBackground
    }

    /**
     * Showing needs an attached anchor (non-null window token), a live activity and no current
     * display; for example, an anchor not yet attached to a window fails here and takes the
     * delayed path.
     */
    private fun canShow(anchor: View?): Boolean {
        val current = activity
        return anchor?.windowToken != null
                && current != null
                && !isShowing
                && !(current.isFinishing || current.isDestroyed)
    }

    override fun showAsDropDown(anchor: View) {
        addBackDispatcher()
        if(canShow(anchor)) {
            if (isShowBackground) {
                BackgroundAlphaUtil.setBackgroundAlpha(activity, 0.5f)
            }
            super.showAsDropDown(anchor)
        } else {
            // One retry after 200 ms gives the anchor time to attach; if it still cannot show and
            // nothing is showing, the callback registered by addBackDispatcher is removed so it
            // stops intercepting back presses.
            Handler(Looper.getMainLooper()).postDelayed({
                if(canShow(anchor)) {
                    super.showAsDropDown(anchor)
                } else if (!isShowing) {
                    callback?.remove()
                }
            }, 200)
        }
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int) {
        addBackDispatcher()
        if(canShow(anchor)) {
            if (isShowBackground) {
                BackgroundAlphaUtil.setBackgroundAlpha(activity, 0.5f)
            }
            super.showAsDropDown(anchor, xoff, yoff)
        } else {
            Handler(Looper.getMainLooper()).postDelayed({
                if(canShow(anchor)) {
                    super.showAsDropDown(anchor, xoff, yoff)
                } else if (!isShowing) {
                    callback?.remove()
                }
            }, 200)
        }
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        addBackDispatcher()
        if(canShow(anchor)) {
            if (isShowBackground) {
                BackgroundAlphaUtil.setBackgroundAlpha(activity, 0.5f)
            }
            super.showAsDropDown(anchor, xoff, yoff, gravity)
        } else {
            Handler(Looper.getMainLooper()).postDelayed({
                if(canShow(anchor)) {
                    super.showAsDropDown(anchor, xoff, yoff, gravity)
                } else if (!isShowing) {
                    callback?.remove()
                }
            }, 200)
        }
    }

    /**
     * Runs before every show attempt, even one that ends up deferred, which is why the delayed
     * branches may need to remove the callback again.
     */
    private fun addBackDispatcher() {

        execEnterAnimation()
        isExiting = false

        inputMethodMode = INPUT_METHOD_NEEDED
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN

        activity?.let {
            // The dispatcher path is taken only when back-closing is disabled; otherwise the popup
            // is made focusable and outside-touchable, so PopupWindow's own back-key and
            // outside-touch handling dismisses it.
            if (it is ComponentActivity && disableBackCloseable) {
                val dispatcher = it.onBackPressedDispatcher
                // Drops any callback from an earlier show so at most one stays registered per
                // popup.
                callback?.remove()
                isPopUpOnBackPressed = true
                callback = object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        if (isPopUpOnBackPressed) {
                            DevLog.log(TAG, "popup onBackPressed")
                            // disableBackCloseable was true at registration, so this dismisses
                            // only if setDisableBackCloseable(false) was called while the popup is
                            // showing.
                            if (!disableBackCloseable) {
                                dismiss()
                                backCloseCallback?.invoke()
                            }
                        } else {
                            DevLog.log(TAG, "native onBackPressed")
                            // Disabling and removing itself first keeps the re-dispatched back
                            // press below from reaching this callback again, so the next handler
                            // or the activity receives it.
                            isEnabled = false
                            remove()
                            dismiss()
                            backCloseCallback?.invoke()
                            dispatcher.onBackPressed()
                        }
                    }
                }
                // Registered with the activity as lifecycle owner, so the dispatcher also drops it
                // when the activity is destroyed.
                dispatcher.addCallback(it, callback!!)
            } else {
                isOutsideTouchable = true
                isFocusable = true
                isTouchable = true
            }
        }
        // Invoked by super.dismiss, which here runs only at the end of the exit animation; it
        // reverses what the show set up.
        setOnDismissListener {
            isPopUpOnBackPressed = false
            callback?.isEnabled = false
            callback?.remove()
            if (isShowBackground) {
                BackgroundAlphaUtil.setBackgroundAlpha(activity, 1f)
            }
            activity?.let { KeyboardUtils.hideSoftInputByToggle(it) }
        }
    }

    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        addBackDispatcher()
        // Every show path clears the exit flag, so the next dismiss can play its exit
        // animation.
        isExiting = false
        if(canShow(parent)) {
            if (isShowBackground) {
                BackgroundAlphaUtil.setBackgroundAlpha(activity, 0.5f)
            }
            super.showAtLocation(parent, gravity, x, y)
        } else {
            Handler(Looper.getMainLooper()).postDelayed({
                if(canShow(parent)) {
                    super.showAtLocation(parent, gravity, x, y)
                } else if (!isShowing) {
                    callback?.remove()
                }
            }, 200)
        }
    }

    /**
     * The window stays on screen until the content exit animation finishes; if the activity is no
     * longer alive by then, super.dismiss is skipped.
     */
    override fun dismiss() {

        execExitAnimation {
            activity?.let {
                if(ActivityUtils.isActivityAlive(it)) {
                    super.dismiss()
                }
            }
        }
    }

    open fun setDisableBackCloseable(disableBackCloseable: Boolean): BasePopupWindow {
        this.disableBackCloseable = disableBackCloseable
        return this
    }

    open fun setBackCloseCallback(function: () -> Unit):BasePopupWindow {
        this.backCloseCallback = function
        return this
    }

    private fun execEnterAnimation() {
        // The background fades in while the content plays its own enter animation; both views are
        // fetched from the subclass on every call.
        AnimationUtils.loadAnimation(backgroundView().context, R.anim.lib_popwindow_anim_alpha_in).let {
            backgroundView().startAnimation(it)
        }

        AnimationUtils.loadAnimation(contentView().context, R.anim.lib_popwindow_anim_in).let {
            contentView().startAnimation(it)
        }
    }

    private fun execExitAnimation(onEnd: () -> Unit) {
        if(isExiting) return
        isExiting = true
        AnimationUtils.loadAnimation(backgroundView().context, R.anim.lib_popwindow_anim_alpha_out).let {
            backgroundView().startAnimation(it)
        }

        // Only the content animation carries the listener, so the dismissal timing follows it
        // regardless of how long the background fade lasts.
        AnimationUtils.loadAnimation(contentView().context, R.anim.lib_popwindow_anim_out).let { anim ->
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    isExiting = true
                }

                override fun onAnimationEnd(animation: Animation?) {
                    onEnd()
                    isExiting = false
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

            })
            contentView().startAnimation(anim)
        }
    }

    /**
     * Subclass-supplied view that receives the alpha fade on show and dismiss.
     */
    abstract fun backgroundView(): View

    /**
     * Subclass-supplied view whose exit animation end triggers the real dismissal.
     */
    abstract fun contentView(): View

    companion object {
        private const val TAG = "CommonPopUpWindow"
    }
}
