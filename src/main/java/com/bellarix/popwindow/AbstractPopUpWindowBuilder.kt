/*
 * Builds a CommonPopUpWindow from an activity and optional texts, then forwards chained
 * configuration calls to it. The window lives in a nullable field that a lifecycle callback on the
 * activity dismisses and clears once the activity is destroyed. Every method reaches the window
 * through a safe call, so after that point the setters and showPopup do nothing, and the setters
 * still return the builder. Configuration is expected before showPopup, and subclasses may
 * override the open setters and showPopup.
 */
package com.bellarix.popwindow

import android.app.Activity
import android.view.View
import android.widget.Button

import androidx.appcompat.widget.AppCompatTextView

import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.llandroidutilcode.util.Utils

/**
 * The constructor parameters are not stored as properties; they are used only once, in init, to
 * build the window.
 */
abstract class AbstractPopUpWindowBuilder(
    activity: Activity,
    title: CharSequence? = null,
    subTitle: CharSequence? = null,
    cancel: CharSequence? = null,
    content: CharSequence? = null
) {
    /**
     * Set in init and reset to null by the destroy callback; it is public and mutable, so the null
     * checks below cover any caller that clears or replaces it.
     */
    var popUpWindow: CommonPopUpWindow? = null

    init {
        popUpWindow = CommonPopUpWindow(
            activity,
            title,
            subTitle,
            cancel,
            content
        )
        // Dismiss and release the popup once its activity goes away
        ActivityUtils.addActivityLifecycleCallbacks(activity, object : Utils.ActivityLifecycleCallbacks() {
            // Here the parameter is the destroyed activity passed by the callback, which shadows
            // the constructor's activity inside this method.
            override fun onActivityDestroyed(activity: Activity) {
                super.onActivityDestroyed(activity)
                popUpWindow?.dismiss()
                // After this, every later call on the builder finds null and becomes a no-op
                // instead of acting on a window that has already been dismissed.
                popUpWindow = null
            }
        })
    }

    /**
     * Passes the anchor straight through, including null.
     */
    open fun showPopup(parent: View?) {
        popUpWindow?.showPopup(parent)
    }

    /**
     * The Int and CharSequence overloads differ only in the type of the text; both forward the
     * weight unchanged, so it is 1 unless given, and an explicit null also reaches the window.
     */
    open fun setPositiveButton(
        text: Int,
        function: () -> Unit,
        weight: Int? = 1
    ): AbstractPopUpWindowBuilder {
        popUpWindow?.setPositiveButton(text, function, weight)
        return this
    }

    open fun setPositiveButton(
        text: CharSequence,
        function: () -> Unit,
        weight: Int? = 1
    ): AbstractPopUpWindowBuilder {
        popUpWindow?.setPositiveButton(text, function, weight)
        return this
    }

    open fun setNegativeButton(
        text: Int,
        function: () -> Unit,
        weight: Int? = 1
    ): AbstractPopUpWindowBuilder {
        popUpWindow?.setNegativeButton(text, function, weight)
        return this
    }

    open fun setNegativeButton(
        text: CharSequence,
        function: () -> Unit,
        weight: Int? = 1
    ): AbstractPopUpWindowBuilder {
        popUpWindow?.setNegativeButton(text, function, weight)
        return this
    }

    open fun setNeutralButton(
        text: CharSequence,
        function: () -> Unit,
        weight: Int? = 1
    ): AbstractPopUpWindowBuilder {
        popUpWindow?.setNeutralButton(text, function, weight)
        return this
    }

    open fun setNeutralButton(
        text: Int,
        function: () -> Unit,
        weight: Int? = 1
    ): AbstractPopUpWindowBuilder {
        popUpWindow?.setNeutralButton(text, function, weight)
        return this
    }

    /**
     * A null text is forwarded as is, so this overload can set only the click action.
     */
    open fun setActionButton(
        text: String? = null,
        function: () -> Unit
    ): AbstractPopUpWindowBuilder {
        popUpWindow?.setActionButton(text, function)
        return this
    }

    open fun setActionButton(text: Int, function: () -> Unit): AbstractPopUpWindowBuilder {
        popUpWindow?.setActionButton(text, function)
        return this
    }

    fun setAllowStacking(allowStacking: Boolean): AbstractPopUpWindowBuilder {
        popUpWindow?.setAllowStacking(allowStacking)
        return this
    }

    fun setOrientation(orientation: Int): AbstractPopUpWindowBuilder {
        popUpWindow?.setOrientation(orientation)
        return this
    }

    open fun setCustomView(view: View?): AbstractPopUpWindowBuilder {
        popUpWindow?.setCustomView(view)
        return this
    }

    open fun setCustomView(layoutResId: Int?): AbstractPopUpWindowBuilder {
        popUpWindow?.setCustomView(layoutResId)
        return this
    }

    fun setTitleGravity(gravity: Int?): AbstractPopUpWindowBuilder {
        popUpWindow?.setTitleGravity(gravity)
        return this
    }

    fun setTitleMarginBottom(marginBottom: Int?): AbstractPopUpWindowBuilder {
        popUpWindow?.setTitleMarginBottom(marginBottom)
        return this
    }

    fun setSubTitleGravity(gravity: Int?): AbstractPopUpWindowBuilder {
        popUpWindow?.setSubTitleGravity(gravity)
        return this
    }

    fun setContentGravity(gravity: Int?): AbstractPopUpWindowBuilder {
        popUpWindow?.setContentGravity(gravity)
        return this
    }

    fun setCancelResId(resid: Int?): AbstractPopUpWindowBuilder {
        popUpWindow?.setCancelResId(resid)
        return this
    }

    fun setCancelButtonClick(function: () -> Unit): AbstractPopUpWindowBuilder {
        popUpWindow?.setCancelButtonClick(function)
        return this
    }

    fun setEnableOutsideCloseable(enableOutsideCloseable: Boolean): AbstractPopUpWindowBuilder {
        popUpWindow?.setEnableOutsideCloseable(enableOutsideCloseable)
        return this
    }

    /**
     * A null view exits only the run block, so an earlier custom title stays in place and the
     * builder is still returned. For example, setCustomTitleView(null as View?) changes nothing.
     */
    fun setCustomTitleView(view: View?): AbstractPopUpWindowBuilder {
        popUpWindow?.run {
            view ?: return@run
            setCustomTitleView(view)
        }
        return this
    }

    /**
     * Uses the same null rule as the View overload: a null layoutResId leaves the window
     * untouched.
     */
    fun setCustomTitleView(layoutResId: Int?): AbstractPopUpWindowBuilder {
        popUpWindow?.run {
            layoutResId ?: return@run
            setCustomTitleView(layoutResId)
        }
        return this
    }

    fun setDisableBackCloseable(disableBackCloseable: Boolean): AbstractPopUpWindowBuilder {
        popUpWindow?.setDisableBackCloseable(disableBackCloseable)
        return this
    }

    fun setOutsideCloseCallback(function: () -> Unit): AbstractPopUpWindowBuilder {
        popUpWindow?.setOutsideCloseCallback(function)
        return this
    }

    fun setBackCloseCallback(function: () -> Unit): AbstractPopUpWindowBuilder {
        popUpWindow?.setBackCloseCallback(function)
        return this
    }

    /**
     * The window supplies a Button that may be null, and it?.func() runs the caller's block only
     * when a button is supplied. apply returns this builder, so these calls chain like the
     * explicit setters.
     */
    open fun setPositiveButton(func: Button.() -> Unit) = apply { popUpWindow?.setPositiveButton { it?.func() } }

    open fun setNegativeButton(func: Button.() -> Unit) = apply { popUpWindow?.setNegativeButton { it?.func() } }

    open fun setNeutralButton(func: Button.() -> Unit) = apply { popUpWindow?.setNeutralButton { it?.func() } }

    /**
     * Uses the same null-guarded receiver pattern as above, this time for the subtitle text view.
     */
    open fun setSubTitleView(func: AppCompatTextView.() -> Unit) = apply { popUpWindow?.setSubTitleView { it?.func() } }

    open fun setTitleView(func: AppCompatTextView.() -> Unit) = apply { popUpWindow?.setTitleView { it?.func() } }

    /**
     * Forwards the flag and returns this builder; if the window has been cleared, the call does
     * nothing.
     */
    open fun setClippingEnabled2(enabled: Boolean) = apply { popUpWindow?.setClippingEnabled2(enabled) }
}
