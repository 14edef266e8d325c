package com.melvavex.neurous.smartcard.ui

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.drawable.DrawableCompat
import com.melvavex.neurous.R

/**
 * Wraps AlertDialog.Builder and records the title, message, icon and custom views. create() uses
 * these to swap in its own title and sub-message layouts, and show() uses the stored colors to
 * tint the buttons.
 */
class NeuronsAlertDialogBuilder(context: Context, themeResId: Int = 0) {

    /**
     * The default of 0, or any id without a package byte, falls back to the shared default theme.
     */
    private val internalThemeResId: Int = resolveThemeResId(context, themeResId)

    private val alertDialogBuilder = AlertDialog.Builder(context, internalThemeResId)

    private var title: CharSequence? = null
    private var message: CharSequence? = null
    private var subMessage: CharSequence? = null

    private var isCustomView:Boolean = false
    private var isCustomTitleView:Boolean = false

    private var iconId: Int? = null
    private var icon: Drawable? = null

    private var positiveBgColor: Int? = null
    private var negativeBgColor: Int? = null
    private var neutralBgColor: Int? = null

    /**
     * Uses the same theme as the dialog, so resolved strings, inflated layouts and button colors
     * follow that theme.
     */
    private val internalContext = ContextThemeWrapper(context, internalThemeResId)

    /**
     * Sets the title displayed in the [Dialog].
     *
     * @param titleId the resource ID of the [CharSequence] to use as the title
     * @return This Builder object to allow for chaining of calls to set methods
     */
    fun setTitle(titleId: Int): NeuronsAlertDialogBuilder {
        setTitle(internalContext.getText(titleId))
        return this
    }

    /**
     * Sets the title displayed in the [Dialog].
     *
     * @param title the [CharSequence] to use as the title of the dialog.
     * @return This Builder object to allow for chaining of calls to set methods
     */
    fun setTitle(title: CharSequence) = apply {
        this.title = title
        alertDialogBuilder.setTitle(title)
    }

    /**
     * Sets the message to display.
     *
     * @param messageId the resource ID of the [CharSequence] to use as the message
     * @return This Builder object to allow for chaining of calls to set methods
     */
    fun setMessage(messageId: Int): NeuronsAlertDialogBuilder {
        setMessage(internalContext.getText(messageId))
        return this
    }

    /**
     * Sets the message to display.
     *
     * @param message the [CharSequence] to use as the message
     * @return This Builder object to allow for chaining of calls to set methods
     */
    fun setMessage(message: CharSequence) = apply {
        this.message = message
        alertDialogBuilder.setMessage(message)
    }

    /**
     * Sets the sub message to display.
     *
     * @param messageId the resource ID of the [CharSequence] to use as the message
     * @return This Builder object to allow for chaining of calls to set methods
     */
    fun setSubMessage(messageId: Int): NeuronsAlertDialogBuilder {
        // Stored only here. create() shows it as the dialog view, and only when no custom view was
        // set.
        subMessage = internalContext.getText(messageId)
        return this
    }

    /**
     * Sets the sub message to display.
     *
     * @param message the [CharSequence] to use as the message
     * @return This Builder object to allow for chaining of calls to set methods
     */
    fun setSubMessage(message: CharSequence) = apply {
        this.subMessage = message
    }

    /**
     * Set a listener to be invoked when the positive button of the dialog is pressed.
     *
     * @param listener   the [DialogInterface.OnClickListener] to use.
     * @return This Builder object to allow for chaining of calls to set methods
     */
    fun setPositiveButton(
        @StringRes textId: Int, listener: DialogInterface.OnClickListener?
    ): NeuronsAlertDialogBuilder {
        alertDialogBuilder.setPositiveButton(textId, listener)
        return this
    }

    /**
     * Set a listener to be invoked when the positive button of the dialog is pressed.
     *
     * @param listener the [DialogInterface.OnClickListener] to use.
     * @return This Builder object to allow for chaining of calls to set methods
     */
    fun setPositiveButton(
        text: CharSequence, listener: DialogInterface.OnClickListener?
    ) = apply {
        alertDialogBuilder.setPositiveButton(text, listener)
    }

    /**
     * Set positive button bg color
     * @param color color resource
     * @return This Builder object to allow for chaining of calls to set methods
     */
    fun setPositiveButtonBgColor(@ColorRes color: Int?) = apply {
        // Takes a color resource id, not a color int. It is resolved against internalContext in
        // show(), and null means the button keeps its own tint.
        positiveBgColor = color
    }

    /**
     * Set a listener to be invoked when the negative button of the dialog is pressed.
     *
     * @param listener the [DialogInterface.OnClickListener] to use.
     * @return This Builder object to allow for chaining of calls to set methods
     *
     */
    fun setNegativeButton(
        @StringRes textId: Int,
        listener: DialogInterface.OnClickListener?
    ): NeuronsAlertDialogBuilder {
        alertDialogBuilder.setNegativeButton(textId, listener)
        return this
    }

    /**
     * Set a listener to be invoked when the negative button of the dialog is pressed.
     *
     * @param listener the [DialogInterface.OnClickListener] to use.
     * @return This Builder object to allow for chaining of calls to set methods
     *
     */
    fun setNegativeButton(
        text: CharSequence, listener: DialogInterface.OnClickListener?
    ) = apply {
        alertDialogBuilder.setNegativeButton(text, listener)
    }

    /**
     * Set negative button bg color
     * @param color color resource
     * @return This Builder object to allow for chaining of calls to set methods
     */
    fun setNegativeButtonBgColor(@ColorRes color: Int?) = apply {
        negativeBgColor = color
    }

    /**
     * Set a listener to be invoked when the neutral button of the dialog is pressed.
     *
     * @param listener the [DialogInterface.OnClickListener] to use.
     * @return This Builder object to allow for chaining of calls to set methods
     *
     */
    fun setNeutralButton(
        @StringRes textId: Int,
        listener: DialogInterface.OnClickListener?
    ): NeuronsAlertDialogBuilder {
        alertDialogBuilder.setNeutralButton(textId, listener)
        return this
    }

    /**
     * Set a listener to be invoked when the neutral button of the dialog is pressed.
     *
     * @param listener the [DialogInterface.OnClickListener] to use.
     * @return This Builder object to allow for chaining of calls to set methods
     *
     */
    fun setNeutralButton(
        text: CharSequence,
        listener: DialogInterface.OnClickListener?
    ) = apply {
        alertDialogBuilder.setNeutralButton(text, listener)
    }

    /**
     * Set neutral button bg color
     * @param color color resource
     * @return This Builder object to allow for chaining of calls to set methods
     */
    fun setNeutralButtonBgColor(@ColorRes color: Int?) = apply {
        neutralBgColor = color
    }

    /**
     * Sets whether the dialog is cancelable or not. Default is true.
     *
     * @param cancelable The cancel-able value.
     * @return This Builder object to allow for chaining of calls to set methods
     */
    fun setCancelable(cancelable: Boolean) = apply {
        alertDialogBuilder.setCancelable(cancelable)
    }

    /**
     * Sets the callback that will be called if the dialog is canceled.
     * @param onCancelListener the [DialogInterface.OnCancelListener] to use.
     * @return This Builder object to allow for chaining of calls to set methods
     */
    fun setOnCancelListener(onCancelListener: DialogInterface.OnCancelListener?) = apply {
        alertDialogBuilder.setOnCancelListener(onCancelListener)
    }

    /**
     * Sets the callback that will be called when the dialog is dismissed for any reason.
     * @param onDismissListener the [DialogInterface.OnDismissListener] to use
     * @return This Builder object to allow for chaining of calls to set methods
     */
    fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener?) = apply {
        alertDialogBuilder.setOnDismissListener(onDismissListener)
    }

    /**
     * Sets the callback that will be called if a key is dispatched to the dialog.
     * @param onKeyListener the OnKeyListener to use.
     * @return This Builder object to allow for chaining of calls to set methods
     */
    fun setOnKeyListener(onKeyListener: DialogInterface.OnKeyListener?) = apply {
        alertDialogBuilder.setOnKeyListener(onKeyListener)
    }

    /**
     * Set the view to display in that dialog.
     * @param layoutResId view layout to display in that dialog.
     * @return This Builder object to allow for chaining of calls to set methods
     */
    fun setView(layoutResId: Int) = apply {
        isCustomView = true
        alertDialogBuilder.setView(layoutResId)
    }

    /**
     * Set the view to display in that dialog.
     * @param view view to display in that dialog.
     * @return This Builder object to allow for chaining of calls to set methods
     */
    fun setView(view: View?) = apply {
        // Passing null does not reset isCustomView if a view was set earlier.
        if (null != view){
            isCustomView = true
        }
        alertDialogBuilder.setView(view)
    }

    /**
     * Set the view to display in that dialog.
     * @param customTitleView view to display in that dialog title.
     * @return This Builder object to allow for chaining of calls to set methods
     */
    fun setCustomTitle(customTitleView: View?) = apply {
        if (null != customTitleView){
            isCustomTitleView = true
        }
        alertDialogBuilder.setCustomTitle(customTitleView)
    }

    /**
     * Sets the alert dialog's icon.
     *
     * @param iconId the icon drawable resource id.
     * @return This Builder object to allow for chaining of calls to set methods
     */
    fun setIcon(iconId: Int) = apply {
        // An id and a drawable can both be set. In the alone-title layout the drawable is applied
        // last, so it wins.
        this.iconId = iconId
        alertDialogBuilder.setIcon(iconId)
    }

    /**
     * Sets the alert dialog's icon.
     *
     * @param icon the icon drawable.
     * @return This Builder object to allow for chaining of calls to set methods
     */
    fun setIcon(icon: Drawable?) = apply {
        this.icon = icon
        alertDialogBuilder.setIcon(icon)
    }

    /**
     * The tints are applied after show() because the buttons only exist once the dialog is
     * created. A button that is missing or has no background is left unchanged.
     */
    fun show(): AlertDialog{
        val dialog = create()
        dialog.show()
        positiveBgColor?.let { color ->
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.let {
                if (it.background != null) {
                    val bgDrawable = it.background.mutate()
                    DrawableCompat.setTint(bgDrawable, internalContext.resources.getColor(color))
                }
            }
        }

        negativeBgColor?.let { color ->
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.let {
                if (it.background != null) {
                    val bgDrawable = it.background.mutate()
                    DrawableCompat.setTint(bgDrawable, internalContext.resources.getColor(color))
                }
            }
        }

        neutralBgColor?.let { color ->
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL)?.let {
                if (it.background != null) {
                    val bgDrawable = it.background.mutate()
                    DrawableCompat.setTint(bgDrawable, internalContext.resources.getColor(color))
                }
            }
        }
        return dialog
    }

    /**
     * Creates an [AlertDialog] with the arguments supplied to this builder.
     *
     * Calling this method does not display the dialog. If no additional processing is needed, [show] should be
     * called instead.
     */
    fun create(): AlertDialog {
        // Applies only when there is no message and no custom view, but there is a title or an
        // icon. It then replaces the standard title with a single title-and-icon layout, which
        // overrides any earlier setCustomTitle. A null title shows as empty text.
        if (!isCustomView && null == message && (null != title || null != iconId || null != icon)) {
            val aloneTitleView =
                LayoutInflater.from(internalContext).inflate(R.layout.lib_neurons_alert_dialog_title_alone, null)
            aloneTitleView.findViewById<TextView>(R.id.aloneAlertTitle).text = title
            val iconView = aloneTitleView.findViewById<ImageView>(R.id.aloneAlertIcon)
            if (null == iconId && null == icon){
                iconView.visibility = View.GONE
            }else{
                iconView.visibility = View.VISIBLE
                // If both are set, the resource is loaded first and then the drawable replaces it.
                iconId?.let {
                    iconView.setImageResource(it)
                }
                icon?.let {
                    iconView.setImageDrawable(icon)
                }
            }
            alertDialogBuilder.setCustomTitle(aloneTitleView)
        }
        // The sub message becomes the dialog's content view. It is skipped whenever setView was
        // called with a layout id or a non-null view.
        if (!isCustomView && null != subMessage) {
            val subMessageView =
                LayoutInflater.from(internalContext).inflate(R.layout.lib_neurons_sub_message_custom_group, null)
            val tv = subMessageView.findViewById<TextView>(R.id.tv_sub_message)
            tv.visibility = View.VISIBLE
            tv.text = subMessage
            tv.post {
                if (tv.lineCount > 3) {
                    tv.gravity = Gravity.LEFT
                }
            }
            alertDialogBuilder.setView(subMessageView)
        }
        return alertDialogBuilder.create()
    }

    companion object{
        /**
         * Shared by every builder in the process. setDefaultTheme changes it, and it is used
         * whenever the passed theme id has no package byte.
         */
        private var defaultTheme: Int = R.style.ThemeOverlay_AppCompat_Dialog_Alert
        fun resolveThemeResId(context: Context, themeResId: Int): Int{
            // A resource id without a package byte is not a real theme, so fall back to the default
            val r = (themeResId ushr 24) and 0xff
            // For example, 0x7F010001 has a top byte of 0x7F and is kept, while 0 has a top byte
            // of 0 and resolves to the default theme.
            return if (r < 1){
                defaultTheme
            }else{
                themeResId
            }

        }

        /**
         * Set default theme
         * @param themeResId default theme resource
         */
        fun setDefaultTheme(@StyleRes themeResId: Int){
            // An id with no package byte is ignored without any error, and the previous default
            // stays in place.
            val r = (themeResId ushr 24) and 0xff
            if (r >= 1){
                defaultTheme = themeResId
            }
        }
    }

}
