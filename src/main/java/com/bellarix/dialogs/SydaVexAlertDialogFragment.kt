/*
 * Builds the alert dialog from the arguments bundle and then overlays values set in code once the
 * dialog is showing. Keys "themeId", "title", "content", "tips", "sure" and "cancel" feed the
 * builder, and each text key is used only when non-empty. Subclasses must implement
 * setPositiveFunc and setNegativeFunc, which run inside onCreateDialog to assign the click
 * callbacks. The public setters only store text, colors and callbacks in fields. About 100 ms
 * after any show call, postDelayed applies those fields to the live dialog, overriding title,
 * message and button labels from the arguments.
 */
package com.bellarix.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.bellarix.llandroidutilcode.util.ThreadUtils

abstract class SydaVexAlertDialogFragment : SydaVexDialogFragment() {
    /**
     * Read at click time, not when the listener is built, so a value assigned after onCreateDialog
     * still runs on the next click.
     */
    var positiveFunc: (() -> Unit)? = null
    var negativeFunc: (() -> Unit)? = null

    override fun getTheme(): Int {
        arguments?.let {
            // Bundle.getInt returns 0 for a missing key, so a missing "themeId" and missing
            // arguments both give theme 0.
            val themeId = it.getInt("themeId")
            return themeId
        }
        return 0
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog made by the superclass is discarded; only the builder's dialog below is
        // returned.
        super.onCreateDialog(savedInstanceState)
        // Runs on every dialog creation, including recreation, so subclass implementations should
        // be safe to repeat.
        setPositiveFunc()
        setNegativeFunc()
        val builder = SydaVexAlertDialogBuilder(requireContext(), theme).apply {
            arguments?.getCharSequence("title")?.let {
                // A key present with an empty string is treated like an absent key, so no title
                // area is set.
                if (it.isNotEmpty()) {
                    setTitle(it)
                }
            }
            arguments?.getCharSequence("content")?.let {
                if (it.isNotEmpty()) {
                    setMessage(it)
                }
            }
            arguments?.getCharSequence("tips")?.let {
                if (it.isNotEmpty()) {
                    setSubMessage(it)
                }
            }
            arguments?.getCharSequence("sure")?.let {
                if (it.isNotEmpty()) {
                    setPositiveButton(it) { dialog, which ->
                        dismissAllowingStateLoss()
                        // The dialog is dismissed before the callback runs, so a callback that
                        // shows another dialog does not overlap this one.
                        positiveFunc?.invoke()
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                    }
                }
            }
            arguments?.getCharSequence("cancel")?.let {
                if (it.isNotEmpty()) {
                    setNegativeButton(it) { dialog, which ->
                        dismissAllowingStateLoss()
                        negativeFunc?.invoke()
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                    }
                }
            }
        }
        builder.setCancelable(false)
        return builder.create()
    }

    /**
     * Filled only by the open setters below. Null means postDelayed leaves the value from the
     * arguments unchanged.
     */
    private var positiveButton: CharSequence? = null
    private var positiveButtonBgColor: Int? = null
    private var negativeButton: CharSequence? = null
    private var negativeButtonBgColor: Int? = null
    private var message: CharSequence? = null
    private var title: CharSequence? = null

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        // If the dialog still does not exist after 100 ms, the `as?` cast in postDelayed yields
        // null and no stored value is applied.
        ThreadUtils.runOnUiThreadDelayed({
            postDelayed()
        }, 100)
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        ThreadUtils.runOnUiThreadDelayed({
            postDelayed()
        }, 100)
        // Here the delayed task is scheduled before the transaction is committed, but it still
        // fires 100 ms later.
        return super.show(transaction, tag)
    }

    override fun showNow(manager: FragmentManager, tag: String?) {
        super.showNow(manager, tag)
        ThreadUtils.runOnUiThreadDelayed({
            postDelayed()
        }, 100)
    }

    /**
     * Applies stored fields in a fixed order: message, title, then for each button its tint, its
     * listener and its label.
     */
    private fun postDelayed() {
        (dialog as? AlertDialog)?.let {
            this.message?.let { content ->
                it.setMessage(content)
            }
            this.title?.let { title ->
                it.setTitle(title)
            }
            it.getButton(AlertDialog.BUTTON_NEGATIVE)?.let { negativeButton ->
                negativeButtonBgColor?.let { bgColor ->
                    negativeButton.background?.apply {
                        // bgColor is passed to getColor, so it must be a color resource ID, for
                        // example R.color.something, not an ARGB value.
                        DrawableCompat.setTint(this, it.context.resources.getColor(bgColor))
                    }
                }
                if (negativeFunc != null) {
                    // Rebinds the negative button with the stored label and the same dismiss,
                    // callback, track sequence used for the argument-built button.
                    it.setButton(
                        AlertDialog.BUTTON_NEGATIVE, this@SydaVexAlertDialogFragment.negativeButton
                    ) { dialog, which ->
                        dismissAllowingStateLoss()
                        negativeFunc?.invoke()
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                    }
                }
                // Sets the label directly on the button view, so the visible text changes even on
                // a dialog that is already showing.
                this.negativeButton?.let { negativeButtonText ->
                    negativeButton.text = negativeButtonText
                }
            }
            it.getButton(AlertDialog.BUTTON_POSITIVE)?.let { positiveButton ->
                positiveButtonBgColor?.let { bgColor ->
                    positiveButton.background?.apply {
                        DrawableCompat.setTint(this, it.context.resources.getColor(bgColor))
                    }
                }
                if (positiveFunc != null) {
                    it.setButton(
                        AlertDialog.BUTTON_POSITIVE, this@SydaVexAlertDialogFragment.positiveButton
                    ) { dialog, which ->
                        dismissAllowingStateLoss()
                        positiveFunc?.invoke()
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                    }
                }
                // Inside this block `it` is the stored label text, not the dialog.
                this.positiveButton?.let {
                    positiveButton.text = it
                }
            }
        }
    }

    /**
     * 设置取消按钮
     */
    open fun setNegativeButton(text: CharSequence, func: () -> Unit) {
        // Stores text and callback only; the text reaches the screen through postDelayed after a
        // show call.
        this.negativeButton = text
        this.negativeFunc = func
    }

    open fun setNegativeButtonBgColor(color: Int?) {
        // Expects a color resource ID; null leaves the button's background untinted.
        this.negativeButtonBgColor = color
    }

    /**
     * 设置确定按钮
     */
    open fun setPositiveButton(text: CharSequence, func: () -> Unit) {
        this.positiveButton = text
        this.positiveFunc = func
    }

    open fun setPositiveButtonBgColor(color: Int?) {
        this.positiveButtonBgColor = color
    }

    /**
     * 设置message区域内容
     */
    open fun setMessage(text: CharSequence?) {
        // Takes effect only through postDelayed, where it replaces any "content" argument.
        message = text
    }

    open fun setTitle(text: CharSequence?) {
        title = text
    }

    /**
     * Called from onCreateDialog; implementations assign positiveFunc and negativeFunc.
     */
    abstract fun setPositiveFunc()
    abstract fun setNegativeFunc()
    override fun setCancelable(cancelable: Boolean) {
        super.setCancelable(cancelable)
    }
}
