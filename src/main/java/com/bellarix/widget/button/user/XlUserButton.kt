/*
 * A composite button that inflates a fixed layout into this LinearLayout, with an optional prefix
 * icon, a gradient main text, a subtext and a GIF loading indicator on a RelativeLayout root. XML
 * attributes are read once into nullable fields. setup() then pushes those fields to the child
 * views and fills gaps with defaults looked up from the current level, size, style, status and
 * scene. Each base-style setter stores its enum and reruns setup(). setButtonStatus also switches
 * the enabled state and swaps the content row for the loading GIF. The public setupX methods store
 * the values they are given, so later setup() calls reapply them.
 */
package com.bellarix.widget.button.user

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bellarix.widget.R
import com.bellarix.widget.button.ButtonLevel
import com.bellarix.widget.button.ButtonScene
import com.bellarix.widget.button.ButtonSize
import com.bellarix.widget.button.ButtonStatus
import com.bellarix.widget.button.ButtonStyle
import com.bellarix.widget.utils.spToPx
import com.bellarix.widget.views.GradientTextView

class XlUserButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this as the parent attaches the layout to this LinearLayout and returns this
     * same view, so the findViewById calls below search its own children.
     */
    private val view = LayoutInflater.from(context).inflate(R.layout.layout_xl_user_button, this)
    /**
     * Public so callers can reach the button surface; applyButton sets its background, height,
     * minimum width and horizontal padding.
     */
    public val root: RelativeLayout = view.findViewById(R.id.root)

    private val llIconText: LinearLayout = view.findViewById(R.id.llIconText)
    private val ivPrefixIcon: ImageView = view.findViewById(R.id.ivPrefixIcon)
    private val tvText: GradientTextView = view.findViewById(R.id.tvText)
    private val tvSubText: TextView = view.findViewById(R.id.tvSubText)
    private val ivLoading: ImageView = view.findViewById(R.id.ivLoading)

    /**
     * These five enums together select the themed background, text colors and size-based defaults;
     * each setter for them reruns setup().
     */
    private var mButtonLevel: ButtonLevel = ButtonLevel.Primary
    private var mButtonSize: ButtonSize = ButtonSize.Large
    private var mButtonStyle: ButtonStyle = ButtonStyle.Fill
    private var mButtonStatus: ButtonStatus = ButtonStatus.Normal
    private var mButtonScene: ButtonScene = ButtonScene.Branch

    /**
     * Read from the XML height attribute with 0f when it is absent, and setup() treats 0f as
     * meaning the height for mButtonSize.
     */
    private var mButtonHeight: Float? = null
    private var mButtonBackground: Drawable? = null
    /**
     * Never read from XML; these stay null until setupButton supplies them, and null makes setup()
     * use the size defaults.
     */
    private var mButtonMinWidth: Float? = null
    private var mButtonPadding: Float? = null

    private var mTextStr: CharSequence? = null
    /**
     * Null means the gradient ends come from the theme colors each time setupText runs.
     */
    private var mTextStartColor: Int? = null
    private var mTextEndColor: Int? = null
    private var mTextSize: Int? = null
    private var mTextBold: Boolean? = null
    /**
     * Only filled from the font-family attribute; setupText applies it whenever it is set.
     */
    private var mTextTypeface: Typeface? = null
    private var mSubTextStr: CharSequence? = null
    private var mSubTextColor: Int? = null
    private var mSubTextSize: Float? = null

    private var mIconDrawable: Drawable? = null
    private var mIconWidth: Float? = null
    private var mIconHeight: Float? = null
    private var mGap: Float? = null

    init {
        initAttrs(context, attrs)
    }

    /**
     * These return live children, so properties changed on them directly can be overwritten by the
     * next setup(), which reapplies the stored fields.
     */
    fun getIcon(): ImageView {
        return ivPrefixIcon
    }

    fun getText(): GradientTextView {
        return tvText
    }

    fun getSubText(): TextView {
        return tvSubText
    }

    /*********************************设置入参**********************************/

    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        // Reads every attribute into the fields and recycles the array, then runs setup() and
        // setButtonStatus(), so setup() runs twice during construction.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.XlUserButton)

        //基础样式
        val buttonLevel = ta.getInt(R.styleable.XlUserButton_XlUserButtonLevel, 0)
        val buttonSize = ta.getInt(R.styleable.XlUserButton_XlUserButtonSize, 0)
        val buttonStyle = ta.getInt(R.styleable.XlUserButton_XlUserButtonStyle, 0)
        val buttonStatus = ta.getInt(R.styleable.XlUserButton_XlUserButtonStatus, 0)
        val buttonScene =
            ta.getInt(R.styleable.XlUserButton_XlUserButtonScene, ButtonScene.Branch.value)

        // Raw integers go through each enum's fromValue; level, size, style and status default to
        // 0, while scene defaults to Branch's own value.
        mButtonLevel = ButtonLevel.fromValue(buttonLevel)
        mButtonSize = ButtonSize.fromValue(buttonSize)
        mButtonStyle = ButtonStyle.fromValue(buttonStyle)
        mButtonStatus = ButtonStatus.fromValue(buttonStatus)
        mButtonScene = ButtonScene.fromValue(buttonScene)

        //自定义样式
        mButtonHeight = ta.getDimension(R.styleable.XlUserButton_XlUserButtonHeight, 0f)
        mButtonBackground = ta.getDrawable(R.styleable.XlUserButton_XlUserButtonBackground)

        mTextStr = ta.getString(R.styleable.XlUserButton_XlUserButtonText)
        if (ta.hasValue(R.styleable.XlUserButton_XlUserButtonTextStartColor)) {
            mTextStartColor = ta.getColor(
                R.styleable.XlUserButton_XlUserButtonTextStartColor, Color.WHITE
            )
        }
        if (ta.hasValue(R.styleable.XlUserButton_XlUserButtonTextEndColor)) {
            mTextEndColor = ta.getColor(
                R.styleable.XlUserButton_XlUserButtonTextEndColor, Color.WHITE
            )
        }
        // The size-based text size resource is used only when the attribute is absent. The result
        // is in pixels and is computed once, so a later setButtonSize does not change it.
        mTextSize = context.resources.getDimensionPixelSize(getButtonTextSize(mButtonSize)).let {
            ta.getDimensionPixelSize(R.styleable.XlUserButton_XlUserButtonTextSize, it)
        }
        mTextBold = ta.getBoolean(R.styleable.XlUserButton_XlUserButtonTextBold, false)
        if (ta.hasValue(R.styleable.XlUserButton_xlUserButtonFontFamily)) {
            val fontRes = ta.getResourceId(R.styleable.XlUserButton_xlUserButtonFontFamily, -1)
            mTextTypeface = ResourcesCompat.getFont(context, fontRes)
        }

        mSubTextStr = ta.getString(R.styleable.XlUserButton_XlUserButtonSubText)
        // Unlike the main text colors, the subtext color always gets a value, falling back to the
        // C_FFFFFFFF resource.
        mSubTextColor = ta.getColor(
            R.styleable.XlUserButton_XlUserButtonSubTextColor, getColor(R.color.C_FFFFFFFF)
        )
        mSubTextSize = ta.getDimension(
            R.styleable.XlUserButton_XlUserButtonSubTextSize, spToPx(12F)
        )

        mIconDrawable = ta.getDrawable(R.styleable.XlUserButton_XlUserButtonIcon)
        // Icon width, height and gap also use mButtonSize only here at inflation time, then stay
        // fixed.
        mIconWidth = ta.getDimension(
            R.styleable.XlUserButton_XlUserButtonIconWidth, getButtonIconSize(mButtonSize)
        )
        mIconHeight = ta.getDimension(
            R.styleable.XlUserButton_XlUserButtonIconHeight, getButtonIconSize(mButtonSize)
        )
        mGap = ta.getDimension(R.styleable.XlUserButton_XlUserButtonGap, getButtonGap(mButtonSize))

        // All reads must happen before this line, because ta cannot be used after it is recycled.
        ta.recycle()

        //初始化样式
        setup()

        //更新按钮状态
        setButtonStatus(mButtonStatus)
    }

    /**
     * Reapplies every stored field to the views. A height of 0f becomes
     * getButtonHeight(mButtonSize), so after setButtonSize the height follows the new size unless
     * a nonzero height was set.
     */
    private fun setup() {
        applyButton(
            getCurrentBackground(),
            if (mButtonHeight == 0f) getButtonHeight(mButtonSize) else mButtonHeight,
            mButtonMinWidth ?: getButtonWidth(mButtonSize),
            mButtonPadding ?: getButtonPadding(mButtonSize)
        )
        setupIcon(mIconDrawable, mIconWidth, mIconHeight)
        // Text must be set up before setGap, because setGap reads tvText's visibility to decide
        // whether the icon keeps its end margin.
        setupText(mTextStr, mTextStartColor, mTextEndColor, mTextSize, mTextBold)
        setupSubText(mSubTextStr, mSubTextColor, mSubTextSize)
        mGap?.let {
            setGap(it)
        }
    }

    /*********************************提供动态修改的方法**********************************/

    /**
     * 设置按钮
     */
    fun setupButton(
        @DrawableRes backgroundRes: Int? = null,
        height: Float? = null,
        minWidth: Float? = null,
        padding: Float? = null
    ) {
        // Only non-null arguments are stored, so omitted ones keep their earlier stored values for
        // the next setup().
        backgroundRes?.let {
            mButtonBackground = ResourcesCompat.getDrawable(resources, it, null)
        }
        height?.let { mButtonHeight = it }
        minWidth?.let { mButtonMinWidth = it }
        padding?.let { mButtonPadding = it }
        // applyButton gets the raw arguments, so omitted values leave the root unchanged. A height
        // of 0f sets the root to 0 now, but setup() later reads it as the size default.
        applyButton(getCurrentBackground(), height, minWidth, padding)
    }

    private fun applyButton(
        background: Drawable? = null,
        height: Float? = null,
        minWidth: Float? = null,
        padding: Float? = null
    ) {
        background?.let {
            root.background = it
        }
        height?.let {
            // The cast to LinearLayout.LayoutParams throws ClassCastException if root holds
            // another params type. Reassigning the params makes the new height take effect in
            // layout.
            val params = (root.layoutParams) as LayoutParams
            params.height = it.toInt()
            root.layoutParams = params
        }
        minWidth?.let {
            root.minimumWidth = it.toInt()
        }
        padding?.let {
            // Padding is horizontal only; top and bottom are forced to 0.
            root.setPadding(it.toInt(), 0, it.toInt(), 0)
        }
    }

    /**
     * The themed drawable for the five enums is the fallback. A custom mButtonBackground wins in
     * every status except Disable, which always shows the themed one.
     */
    private fun getCurrentBackground(): Drawable? {
        val bg1 = ResourcesCompat.getDrawable(
            resources,
            getButtonBackground(mButtonLevel, mButtonSize, mButtonStyle, mButtonStatus, mButtonScene), null
        )
        if (mButtonStatus != ButtonStatus.Disable) {
            mButtonBackground?.let {
                return it
            }
        }
        return bg1
    }

    /**
     * 设置Icon
     */
    fun setupIcon(icon: Drawable? = null, iconWidth: Float? = null, iconHeight: Float? = null) {
        // The icon is stored even when it is null, so a call without an icon also clears it for
        // later setup() runs.
        mIconDrawable = icon
        iconWidth?.let { mIconWidth = it }
        iconHeight?.let { mIconHeight = it }
        ivPrefixIcon.visibility = if (icon == null) View.GONE else View.VISIBLE
        icon?.let {
            ivPrefixIcon.setImageDrawable(it)
        }

        // Layout params change only when a dimension is passed. setup() always passes the stored
        // sizes, which are non-null after construction.
        if (iconWidth != null || iconHeight != null) {
            val params = (ivPrefixIcon.layoutParams) as LayoutParams
            iconWidth?.let {
                params.width = it.toInt()
            }
            iconHeight?.let {
                params.height = it.toInt()
            }
            ivPrefixIcon.layoutParams = params
        }
    }

    /**
     * 设置Text
     */
    fun setupText(
        text: CharSequence? = null,
        startColor: Int? = null,
        endColor: Int? = null,
        textSize: Int? = null,
        bold: Boolean? = null
    ) {
        //兜底处理
        val colors = getButtonColors(mButtonLevel, mButtonSize, mButtonStyle, mButtonStatus, mButtonScene)

        // Null or empty text hides tvText, but only non-null text is stored. A null call therefore
        // keeps mTextStr, and the next setup() shows it again.
        tvText.visibility = if (text == null || text.isEmpty()) View.GONE
        else View.VISIBLE

        text?.let {
            mTextStr = it
            tvText.text = it
        }
        // With no color passed, the theme color from getButtonColors is shown but not stored.
        // mTextStartColor keeps its old value, so a custom color stored earlier returns on the
        // next setup().
        startColor?.let {
            mTextStartColor = it
            tvText.startColor = it
        } ?: run {
            tvText.startColor = getColor(colors.first)
        }
        endColor?.let {
            mTextEndColor = it
            tvText.endColor = it
        } ?: run {
            tvText.endColor = getColor(colors.second)
        }
        textSize?.let {
            mTextSize = it
            // The size is in pixels, matching the getDimensionPixelSize value read from XML.
            tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat())
        }
        bold?.let {
            mTextBold = it
            // Fake bold thickens strokes on the existing paint instead of changing the typeface,
            // so it combines with mTextTypeface.
            tvText.paint.isFakeBoldText = it
        }
        mTextTypeface?.let {
            tvText.typeface = it
        }
    }

    /**
     * 设置SubText
     */
    fun setupSubText(subText: CharSequence? = null, subTextColor: Int? = null, subTextSize: Float? = null) {
        // Uses the same visibility rule as the main text. There is no theme fallback here, so a
        // null color leaves the current subtext color.
        tvSubText.visibility = if (subText == null || subText.isEmpty()) View.GONE
        else View.VISIBLE

        subText?.let {
            mSubTextStr = it
            tvSubText.text = it
        }
        subTextColor?.let {
            mSubTextColor = it
            tvSubText.setTextColor(it)
        }
        subTextSize?.let {
            mSubTextSize = it
            tvSubText.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
        }
    }

    /**
     * 设置icon和text的间距
     */
    fun setGap(gap: Float) {
        val params = (ivPrefixIcon.layoutParams) as LayoutParams
        // The margin is 0 when the text is hidden, so a lone icon gets no trailing space. The
        // value is not stored in mGap, so the next setup() restores the XML gap.
        params.marginEnd = if (tvText.visibility == View.GONE) 0 else gap.toInt()
        ivPrefixIcon.layoutParams = params
    }

    /*********************************更新基础样式**********************************/

    /**
     * 设置按钮风格
     */
    fun setButtonStyle(style: ButtonStyle) {
        // Resets the background and text colors through setup(), but not the enabled or loading
        // state.
        mButtonStyle = style
        setup()
    }

    /**
     * 设置按钮状态
     */
    fun setButtonStatus(status: ButtonStatus) {
        // setup() must run before the when block. It recomputes tvSubText visibility, which the
        // Loading branch then hides again.
        mButtonStatus = status
        setup()

        when (status) {
            ButtonStatus.Normal -> {
                isEnabled = true
                llIconText.visibility = View.VISIBLE
                ivLoading.visibility = View.GONE
                // stopLoading only pauses a GIF already in ivLoading; the drawable stays, and the
                // view is hidden.
                stopLoading()
            }
            ButtonStatus.Disable -> {
                isEnabled = false
                llIconText.visibility = View.VISIBLE
                ivLoading.visibility = View.GONE
                stopLoading()
            }
            ButtonStatus.Loading -> {
                // The button stays enabled while loading; only the content row and subtext are
                // hidden and the GIF is shown.
                isEnabled = true
                llIconText.visibility = View.GONE
                ivLoading.visibility = View.VISIBLE
                tvSubText.visibility = View.GONE
                startLoading()
            }
        }
    }

    private fun startLoading() {
        // A context that is not an Activity, or an Activity that is finishing or destroyed, skips
        // the Glide load. ivLoading then stays visible without a new GIF.
        val activity = (context as? Activity).takeIf {
            it.isActivityAlive()
        }
        if (activity == null) {
            return
        }

        Glide.with(context)
            .asGif()
            .load(R.drawable.xl_user_button_loading_blue)
            .into(ivLoading)
    }

    private fun stopLoading() {
        val gifDrawable = ivLoading.drawable
        // Only a GifDrawable is stopped; any other drawable, or none, is left as it is.
        if (gifDrawable is GifDrawable) {
            gifDrawable.stop()
        }
    }

    fun getButtonStatus(): ButtonStatus {
        return mButtonStatus
    }

    /**
     * 设置按钮级别
     */
    fun setButtonLevel(level: ButtonLevel) {
        mButtonLevel = level
        setup()
    }

    /**
     * 设置按钮尺寸
     */
    fun setButtonSize(size: ButtonSize) {
        // Defaults computed in setup() follow the new size: default height, unset minimum width
        // and padding, and themed drawable and colors. Text size, icon size and gap keep their
        // inflation-time values.
        mButtonSize = size
        setup()
    }

    /**
     * 设置按钮场景
     */
    fun setButtonScene(scene: ButtonScene) {
        mButtonScene = scene
        setup()
    }

    /**
     * Looks up the color with a null theme.
     */
    private fun getColor(id: Int): Int {
        return ResourcesCompat.getColor(resources, id, null)
    }

    private fun Activity?.isActivityAlive(): Boolean {
        // isDestroyed exists only from API 17, so older versions check isFinishing alone; a null
        // receiver counts as not alive.
        return this != null && !isFinishing && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !this.isDestroyed)
    }

}
