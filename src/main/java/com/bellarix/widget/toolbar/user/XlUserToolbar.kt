/*
 * A two-layer toolbar header, inflated into this LinearLayout, configured from XML attributes at
 * construction and afterwards through public setters. The init block reads the styled attributes
 * and pushes each value through the same setters callers use, so XML and code follow the same
 * visibility rules. Clicks go to the IToolbarCallback from setOnListener, except back, which has
 * its own handler and a default. In icon-only mode the bar content is hidden for a lone floating
 * back button on a transparent background, and the configured color is restored when the mode is
 * turned off.
 */
package com.bellarix.widget.toolbar.user

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.bellarix.widget.R
import com.bellarix.widget.toolbar.IToolbarCallback
import com.bellarix.widget.utils.StatusBarUtil

class XlUserToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Inflating with this as root attaches the layout's children directly to this toolbar, so the
     * findViewById lookups below search inside it.
     */
    private val view: View = LayoutInflater.from(context).inflate(R.layout.layout_xl_user_toolbar, this)

    private var listener: IToolbarCallback? = null
    private var onBackListener: ((View) -> Unit)? = null
    private var mShowCloseIcon: Boolean = false
    /**
     * Kept as a field so setOnlyIcon(false) can restore it after icon-only mode has switched the
     * background to transparent.
     */
    private var mBackgroundColor: Int? = null
    private val root = view.findViewById<LinearLayout>(R.id.root)
    private val cl = view.findViewById<ConstraintLayout>(R.id.cl)
    private val ivBack = view.findViewById<ImageView>(R.id.ivBack)
    private val ivClose = view.findViewById<ImageView>(R.id.ivClose)
    private val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
    private val ivLeftAction = view.findViewById<ImageView>(R.id.ivLeftAction)
    private val ivRightAction = view.findViewById<ImageView>(R.id.ivRightAction)
    private val tvRightText = view.findViewById<TextView>(R.id.tvRightText)
    private val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
    private val ifvBack = view.findViewById<ImageFilterView>(R.id.ifvBack)


    /**
     * Runs after the property initializers above, so every view reference is resolved before
     * initAttrs calls the setters that use them.
     */
    init {
        initAttrs(context, attrs)
        initListener()
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?) {

        val defaultColor = ResourcesCompat.getColor(context.resources, R.color.C_FFFFFFFF, null)
        val defaultTextColor = ResourcesCompat.getColor(context.resources, R.color.C_D9000000, null)
        val defaultRightTextColor = ResourcesCompat.getColor(context.resources, R.color.C_FF222222, null)
        val defaultLeftIcon = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_xl_user_toolbar_back, null)
        val defaultCloseIcon = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_xl_user_toolbar_close, null)

        // Every attribute is read before recycle() below, because the TypedArray must not be used
        // once recycled.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.XlUserToolbar)
        mBackgroundColor = ta.getColor(R.styleable.XlUserToolbar_xlUserToolbarBackgroundColor, defaultColor)
        val backIcon = ta.getDrawable(R.styleable.XlUserToolbar_xlUserToolbarBackIcon)
        val closeIcon = ta.getDrawable(R.styleable.XlUserToolbar_xlUserToolbarCloseIcon)
        mShowCloseIcon = ta.getBoolean(R.styleable.XlUserToolbar_xlUserToolbarShowCloseIcon,false)
        // title
        val text = ta.getString(R.styleable.XlUserToolbar_xlUserToolbarText)
        val textColor = ta.getColor(R.styleable.XlUserToolbar_xlUserToolbarTextColor, defaultTextColor)
        // action
        val leftActionIcon = ta.getDrawable(R.styleable.XlUserToolbar_xlUserToolbarLeftActionIcon)
        val rightActionIcon = ta.getDrawable(R.styleable.XlUserToolbar_xlUserToolbarRightActionIcon)
        val rightText = ta.getString(R.styleable.XlUserToolbar_xlUserToolbarRightText)
        val rightTextColor = ta.getColor(R.styleable.XlUserToolbar_xlUserToolbarRightTextColor, defaultRightTextColor)
        val onlyIcon = ta.getBoolean(R.styleable.XlUserToolbar_xlUserToolbarOnlyIcon, false)
        val isImmersion = ta.getBoolean(R.styleable.XlUserToolbar_xlUserToolbarImmersion, false)
        ta.recycle()

        setToolbarBackgroundColor(mBackgroundColor)
        // With no back icon attribute, the bundled default is used, so the back button is visible
        // unless a caller later passes null.
        setBackIcon(backIcon ?: defaultLeftIcon)
        setCloseIcon(closeIcon ?: defaultCloseIcon)
        setShowCloseIcon(mShowCloseIcon)

        setTitle(text)
        setTitleColor(textColor)

        // Missing action icons arrive as null, which hides those views.
        setLeftActionIcon(leftActionIcon)
        setRightActionIcon(rightActionIcon)
        setRightText(rightText)
        setRightTextColor(rightTextColor)
        // Called after the background color is set, so icon-only mode's transparent color wins
        // over the configured one.
        setOnlyIcon(onlyIcon)
        // Sets the top padding of root, replacing any padding applied earlier.
        isImmersion(isImmersion)
    }

    /**
     * Icon-only mode shows ifvBack and hides the main bar and the progress bar. Turning it off
     * shows the bar again and reapplies mBackgroundColor.
     */
    private fun setOnlyIcon(onlyIcon: Boolean?) {
        if (onlyIcon == true) {
            ifvBack.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
            cl.visibility = View.GONE
            setToolbarBackgroundColor(ResourcesCompat.getColor(context.resources, R.color.C_00000000, null))
        } else {
            ifvBack.visibility = View.GONE
            cl.visibility = View.VISIBLE
            setToolbarBackgroundColor(mBackgroundColor)
        }

    }

    private fun initListener() {
        // A handler from setOnBackListener takes precedence. Otherwise the host is finished only
        // when context is itself an Activity; for any other context the click does nothing.
        ivBack.setOnClickListener {
            if (onBackListener != null) {
                onBackListener?.invoke(it)
            } else if (context is Activity) {
                (context as Activity).finish()
            }
        }
        ivClose.setOnClickListener { listener?.onClose(it) }
        ivLeftAction.setOnClickListener { listener?.onLeftAction(it) }
        ivRightAction.setOnClickListener { listener?.onRightAction(it) }
        tvRightText.setOnClickListener { listener?.onRightText(it) }
        // Same behaviour as ivBack, for the back button shown in icon-only mode.
        ifvBack.setOnClickListener {
            if (onBackListener != null) {
                onBackListener?.invoke(it)
            } else if (context is Activity) {
                (context as Activity).finish()
            }
        }
    }

    fun setToolbarBackgroundColor(@ColorInt color: Int?) {
        // A null color leaves the current background unchanged.
        color?.let { root.setBackgroundColor(it) }
    }

    fun setTitle(text: CharSequence?) {
        // Only non-null blank text hides the title: "  " gives GONE, while null keeps the view
        // VISIBLE with no text.
        tvTitle.visibility =
            if (text != null && text.isBlank()) View.GONE else View.VISIBLE
        tvTitle.paint.isFakeBoldText = true
        tvTitle.text = text
    }

    fun setTitleColor(@ColorInt color: Int) {
        tvTitle.setTextColor(color)
    }

    fun setBackIcon(drawable: Drawable?) {
        // Passing null hides the back button and keeps its previous image.
        ivBack.visibility = if (drawable == null) View.GONE else View.VISIBLE
        drawable?.let { ivBack.setImageDrawable(it) }
    }

    fun setCloseIcon(drawable: Drawable?) {
        // Visibility is not touched here; setShowCloseIcon alone decides whether the close button
        // appears.
        drawable?.let { ivClose.setImageDrawable(it) }
    }

    fun setShowCloseIcon(show: Boolean) {
        ivClose.visibility = if (show == true) View.VISIBLE else View.GONE
    }

    fun setLeftActionIcon(drawable: Drawable?) {
        ivLeftAction.visibility = if (drawable == null) View.GONE else View.VISIBLE
        drawable?.let { ivLeftAction.setImageDrawable(it) }
    }

    fun setRightActionIcon(drawable: Drawable?) {
        ivRightAction.visibility = if (drawable == null) View.GONE else View.VISIBLE
        drawable?.let { ivRightAction.setImageDrawable(it) }
    }

    fun setRightText(text: CharSequence?) {
        // Same rule as setTitle: blank text hides the view, null leaves it visible and empty.
        tvRightText.visibility =
            if (text != null && text.isBlank()) View.GONE else View.VISIBLE
        tvRightText.text = text
    }

    fun setRightTextColor(@ColorInt color: Int) {
        tvRightText.setTextColor(color)
    }

    fun setProgress(progress: Int) {
        progressBar.progress = progress
        // Only the exact value 100 hides the bar; 40 shows it at that progress, and values above
        // 100 also keep it visible.
        progressBar.visibility =
            if (progress == 100) View.GONE else View.VISIBLE
    }

    /**
     * Overload taking one value: sets root's top padding and zeroes the other three sides.
     */
    fun setPadding(paddingTop: Int) {
        root.setPadding(0, paddingTop, 0, 0)
    }

    fun isImmersion(immersion: Boolean) {
        // True pads root by the status bar height so content sits below it; false resets the top
        // padding to 0.
        val offset = if (immersion) StatusBarUtil.getStatusBarHeight(context) else 0
        root.setPadding(0, offset, 0, 0)
    }

    fun setOnListener(listener: IToolbarCallback?) {
        this.listener = listener
    }

    fun setOnBackListener(listener: (View) -> Unit) {
        // Once set, the back buttons no longer finish the Activity themselves.
        this.onBackListener = listener
    }
}
