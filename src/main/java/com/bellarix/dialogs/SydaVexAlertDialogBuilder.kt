/*
 * Builds a styled AlertDialog by passing most settings on to an AppCompat AlertDialog.Builder,
 * while keeping title, message, icon, sub-message, close-icon and button-tint choices in its own
 * fields. create() reads those fields to decide whether to inflate a stand-alone title layout and
 * a sub-message layout, then builds the dialog and wires the close icon. show() calls create(),
 * runs applyDialogDefaults, tints the button backgrounds and left-aligns a message that wraps past
 * three lines. Setters must be called before create() or show(), because the stored fields are
 * read only there.
 */
package com.bellarix.dialogs

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.Log
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.drawable.DrawableCompat

import com.bellarix.llandroidutilcode.util.SizeUtils

/**
 * Every setter returns this same instance so calls can be chained, and the theme is fixed once the
 * builder is constructed.
 */
@Keep
class SydaVexAlertDialogBuilder constructor(
    context: Context, themeResId: Int = 0
) {

    /**
     * Themed wrapper of the caller's context, used to inflate the title and sub-message layouts
     * and to resolve string and color resources, so they follow the dialog's theme.
     */
    private val internalContext: Context
    private val internalThemeResId: Int
    private val alertDialogBuilder: AlertDialog.Builder
    private var subMessage: CharSequence? = null
    private var positiveBgColor: Int? = null
    private var negativeBgColor: Int? = null
    private var neutralBgColor: Int? = null
    /**
     * iconId and icon drive the stand-alone title in create(); if both are set, the drawable is
     * applied second and replaces the resource image.
     */
    private var iconId: Int? = null
    private var icon: Drawable? = null

    /**
     * Set by either setView overload when it gets a non-null view; create() then skips the
     * sub-message, and skips the stand-alone title unless the close switch is on.
     */
    private var isCustomView: Boolean = false
    private var isCustomTitleView: Boolean = false
    private var title: CharSequence? = null
    private var message: CharSequence? = null
    /**
     * Message TextView of the last dialog handled by handleMultiLineTextShow.
     */
    private var mMessageView: TextView? = null
    /**
     * When set, tapping the close icon calls only this callback, which then has to dismiss the
     * dialog itself.
     */
    private var xCloseCallBack: (() -> Unit)? = null
    private var isXSwitch = false




    /**
     * The theme is resolved once and shared by the builder and the wrapper, so both use the same
     * style.
     */
    init {
        internalThemeResId = resolveTheme(context, themeResId)
        alertDialogBuilder = AlertDialog.Builder(context, internalThemeResId)
        internalContext = ContextThemeWrapper(context, internalThemeResId)
    }



    fun create(): AlertDialog {
        // 自定义标题
        var customTitleAItemCloseIcon: ImageView? = null
        // Example: a title "Done" with no message and no custom view takes the stand-alone layout,
        // while a title plus a message keeps the builder's standard title. The close switch forces
        // this layout even when a message or custom view is present. It replaces any title view
        // given earlier to setCustomTitle or setSingleBoldText.
        if ((!isCustomView && message == null && (title != null || iconId != null || icon != null)) || isXSwitch) {
            val customTitleView = LayoutInflater.from(internalContext)
                .inflate(R.layout.sydavex_alert_dialog_title_alone, null)

            // title is null when only an icon was set, and the text view then shows nothing.
            customTitleView.findViewById<TextView>(R.id.aloneAlertTitle).text = title

            val customTitleAItemIcon = customTitleView.findViewById<ImageView>(R.id.aloneAlertIcon)

            customTitleAItemCloseIcon = customTitleView.findViewById(R.id.dialog_close)

            customTitleAItemCloseIcon.visibility = if (isXSwitch) View.VISIBLE else View.GONE

            if (iconId != null || icon != null) {
                customTitleAItemIcon.visibility = View.VISIBLE
            } else {
                customTitleAItemIcon.visibility = View.GONE
            }
            iconId?.let {
                customTitleAItemIcon.setImageResource(it)
            }
            icon?.let {
                customTitleAItemIcon.setImageDrawable(it)
            }

            alertDialogBuilder.setCustomTitle(customTitleView)
        }


        // 添加FootNote
        if (!isCustomView && subMessage != null) {
            val customSubMessageGroup = LayoutInflater.from(internalContext)
                .run {
                    inflate(
                        R.layout.sydavex_sub_message_custom_group,
                        null
                    )
                }

            val subMessageView = customSubMessageGroup.findViewById<TextView>(R.id.tv_sub_message)

            subMessageView.run {
                visibility = View.VISIBLE
                text = subMessage

                // lineCount is only valid after layout, so the check is posted. Text that wraps to
                // four or more lines is left-aligned; shorter text keeps the layout's gravity.
                subMessageView.post {
                    if ((subMessageView.lineCount) > 3) {
                        subMessageView.gravity = Gravity.LEFT
                    }
                }

            }

            alertDialogBuilder.setView(customSubMessageGroup)
        }

        val dialog = alertDialogBuilder.create()
        // customTitleAItemCloseIcon is non-null only when the stand-alone title was inflated
        // above.
        customTitleAItemCloseIcon?.setOnClickListener {
            xCloseCallBack?.invoke()
            // With no callback the tap just dismisses; with a callback the dialog stays open
            // unless the callback closes it.
            if (xCloseCallBack == null) {

                dialog.dismiss()
            }
        }
        return dialog

    }

    fun show(): AlertDialog {

        val dialog = create()

        dialog.applyDialogDefaults()

        // The stored values are color resource ids passed to getColor, not ARGB ints. The buttons
        // and their backgrounds are fetched null-safely, so a missing button or background skips
        // its tint.
        positiveBgColor?.let {
            val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            val positiveButtonDrawable = positiveButton?.background
            positiveButtonDrawable?.let {
                DrawableCompat.setTint(it, internalContext.resources.getColor(positiveBgColor!!))
            }

        }

        negativeBgColor?.let {
            val negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            val positiveButtonDrawable = negativeButton?.background
            positiveButtonDrawable?.let {
                DrawableCompat.setTint(it, internalContext.resources.getColor(negativeBgColor!!))
            }


        }

        neutralBgColor?.let {
            val neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL)
            val positiveButtonDrawable = neutralButton?.background
            positiveButtonDrawable?.let {
                DrawableCompat.setTint(it, internalContext.resources.getColor(neutralBgColor!!))
            }

        }

        handleMultiLineTextShow(dialog)

        return dialog
    }

    /**
     * The message view is looked up once per dialog and cached in mMessageView, so later calls for
     * the same dialog reuse it. A failed lookup is only logged, and the alignment step is then
     * skipped.
     */
    private fun handleMultiLineTextShow(create: AlertDialog) {

        // The lookup runs again when nothing is cached or when the cached view belongs to another
        // window, for example a second dialog built from this builder.
        if (mMessageView == null || mMessageView?.rootView != create.window?.decorView) {
            try {
                val topPanel =
                    (create.window?.findViewById(androidx.appcompat.R.id.contentPanel) as ViewGroup?)
                mMessageView = topPanel?.findViewById<TextView>(android.R.id.message)
            } catch (e: Exception) {
                Log.d("TAGG", "e:${e.message}")
            }
        }

        mMessageView?.post {
            // A missing view counts as zero lines, so it is never realigned.
            if (mMessageView?.lineCount ?: 0 > 3) {
                mMessageView?.gravity = Gravity.LEFT
            }

        }
    }

    companion object {
        private var defaultTheme = R.style.ThemeOverlay_SydaVexDriver_AlertDialog
        /**
         * Shifting right by 24 keeps the top byte of a resource id. An id of 0 gives 0 and falls
         * through to the attribute lookup; any id with a nonzero top byte is used unchanged.
         */
        fun resolveTheme(context: Context, themeResId: Int): Int {
            // If the provided theme is not a custom dialog theme
            // use the dialog theme configured in theme.
            return if (themeResId ushr 24 and 0x000000ff >= 0x01) {
                themeResId
            } else {
                val outValue = TypedValue()
                context.theme.resolveAttribute(R.attr.sydaVexDialogTheme, outValue, true)
                // When the host theme does not set sydaVexDialogTheme, the lookup leaves resourceId
                // at 0 and the bundled default theme is used.
                if (outValue.resourceId != 0) outValue.resourceId else defaultTheme
            }
        }
    }

    /**
     * The resource overloads resolve text through the themed context and pass it to the
     * CharSequence form.
     */
    fun setTitle(@StringRes titleId: Int): SydaVexAlertDialogBuilder {
        setTitle(internalContext.getText(titleId))
        return this
    }

    /**
     * The stored title feeds both the builder's standard title and the stand-alone title built in
     * create().
     */
    fun setTitle(title: CharSequence): SydaVexAlertDialogBuilder {
        this.title = title
        alertDialogBuilder.setTitle(title)
        return this
    }

    fun setMessage(@StringRes messageId: Int): SydaVexAlertDialogBuilder {
        setMessage(internalContext.getText(messageId))
        return this
    }

    /**
     * Any message turns off the stand-alone title unless the close switch is on.
     */
    fun setMessage(message: CharSequence): SydaVexAlertDialogBuilder {
        this.message = message
        alertDialogBuilder.setMessage(message)
        return this
    }

    fun setSubMessage(@StringRes messageId: Int): SydaVexAlertDialogBuilder {
        setSubMessage(internalContext.getText(messageId))
        return this
    }

    /**
     * Only stored here; create() builds its view, and ignores it when a custom view is set.
     */
    fun setSubMessage(message: CharSequence): SydaVexAlertDialogBuilder {
        subMessage = message
        return this
    }


    fun setPositiveButton(
        @StringRes textId: Int,
        listener: DialogInterface.OnClickListener?
    ): SydaVexAlertDialogBuilder {
        alertDialogBuilder.setPositiveButton(textId, listener)
        return this
    }

    fun setPositiveButton(
        text: CharSequence?,
        listener: DialogInterface.OnClickListener?
    ): SydaVexAlertDialogBuilder {
        alertDialogBuilder.setPositiveButton(text, listener)
        return this
    }

    /**
     * Null clears the tint. The tint is applied only by show(), so a dialog from create() alone
     * stays untinted.
     */
    fun setPositiveButtonBgColor(
        color: Int?
    ): SydaVexAlertDialogBuilder {
        positiveBgColor = color
        return this
    }


    fun setNegativeButton(
        @StringRes textId: Int,
        listener: DialogInterface.OnClickListener?
    ): SydaVexAlertDialogBuilder {
        alertDialogBuilder.setNegativeButton(textId, listener)
        return this
    }

    fun setNegativeButton(
        text: CharSequence?,
        listener: DialogInterface.OnClickListener?
    ): SydaVexAlertDialogBuilder {
        alertDialogBuilder.setNegativeButton(text, listener)
        return this
    }

    fun setNegativeButtonBgColor(
        color: Int?
    ): SydaVexAlertDialogBuilder {
        negativeBgColor = color
        return this
    }

    fun setNeutralButton(
        @StringRes textId: Int,
        listener: DialogInterface.OnClickListener?
    ): SydaVexAlertDialogBuilder {
        alertDialogBuilder.setNeutralButton(textId, listener)
        return this
    }

    fun setNeutralButton(
        text: CharSequence,
        listener: DialogInterface.OnClickListener?
    ): SydaVexAlertDialogBuilder {
        alertDialogBuilder.setNeutralButton(text, listener)
        return this
    }

    fun setNeutralButtonBgColor(
        color: Int?
    ): SydaVexAlertDialogBuilder {
        neutralBgColor = color
        return this
    }

    fun setCancelable(cancelable: Boolean): SydaVexAlertDialogBuilder {
        alertDialogBuilder.setCancelable(cancelable)
        return this
    }

    fun setOnCancelListener(onCancelListener: DialogInterface.OnCancelListener?): SydaVexAlertDialogBuilder {
        alertDialogBuilder.setOnCancelListener(onCancelListener)
        return this
    }

    fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener?): SydaVexAlertDialogBuilder {
        alertDialogBuilder.setOnDismissListener(onDismissListener)
        return this
    }

    fun setOnKeyListener(onKeyListener: DialogInterface.OnKeyListener?): SydaVexAlertDialogBuilder {
        alertDialogBuilder.setOnKeyListener(onKeyListener)
        return this
    }

    /**
     * Marks a custom view, which turns off the sub-message and the stand-alone title in create().
     */
    fun setView(@LayoutRes layoutResId: Int): SydaVexAlertDialogBuilder {
        isCustomView = true
        alertDialogBuilder.setView(layoutResId)
        return this
    }

    /**
     * Turning this on shows the close icon and forces the stand-alone title, even when a message
     * or custom view is set.
     */
    fun setXSwitch(isOpen: Boolean): SydaVexAlertDialogBuilder {
        isXSwitch = isOpen
        return this
    }

    fun xCloseIconCallBack(callback: () -> Unit): SydaVexAlertDialogBuilder {
        xCloseCallBack = callback
        return this
    }

    /**
     * A null view is still passed to the builder but does not set the flag; a flag set earlier
     * stays set.
     */
    fun setView(view: View?): SydaVexAlertDialogBuilder {
        if (view != null) {
            isCustomView = true
        }
        alertDialogBuilder.setView(view)
        return this
    }

    /**
     * isCustomTitleView is only stored; create() can still replace this view with its stand-alone
     * title.
     */
    fun setCustomTitle(customTitleView: View?): SydaVexAlertDialogBuilder {
        if (customTitleView != null) {
            isCustomTitleView = true
        }
        alertDialogBuilder.setCustomTitle(customTitleView)
        return this
    }

    // 单行样式自定义标题
    fun setSingleBoldText(
        msg: String,
        textSize: Float = 20F,
        padding: List<Int> = listOf(0, 24, 0, 26)
    ): SydaVexAlertDialogBuilder {
        // An empty string leaves the builder unchanged. padding holds left, top, right and bottom;
        // only top and bottom go through dp2px, so left and right are raw pixels. A list shorter
        // than four entries throws.
        if (msg.isEmpty()) return this
        val tv = TextView(internalContext).apply {
            typeface = Typeface.DEFAULT_BOLD
            text = msg
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
            gravity = Gravity.CENTER
            setTextColor(Color.BLACK)
            setPadding(
                padding[0],
                SizeUtils.dp2px(padding[1]),
                padding[2],
                SizeUtils.dp2px(padding[3])
            )
        }

        alertDialogBuilder.setCustomTitle(tv)
        return this
    }


    /**
     * Also sets the builder's own icon, which shows beside the standard title when the stand-alone
     * layout is not used.
     */
    fun setIcon(@DrawableRes iconId: Int): SydaVexAlertDialogBuilder {
        this.iconId = iconId
        alertDialogBuilder.setIcon(iconId)
        return this
    }

    fun setIcon(icon: Drawable?): SydaVexAlertDialogBuilder {
        this.icon = icon
        alertDialogBuilder.setIcon(icon)
        return this
    }



}
