/*
 * Builds a configurable button from a layout with a background, an optional leading icon, a title,
 * a subtitle and a loading indicator, styled from XML attributes and day/night variants. The init
 * block inflates the layout and finds its views, then initAttrs reads every attribute into the m*
 * fields and applies them through setButtonStatus, which calls setup. setup is the single place
 * that pushes the stored fields onto the views through setupButton, setupIcon, setupText,
 * setupSubText and setGap. Each public setter changes one stored field and re-runs setup, so all
 * state lives in the m* fields and the views are always redrawn from them.
 */
package com.bellarix.widget.button.driver

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.bellarix.widget.DayNight
import com.bellarix.widget.R
import com.bellarix.widget.button.ButtonLevel
import com.bellarix.widget.button.ButtonScene
import com.bellarix.widget.button.ButtonSize
import com.bellarix.widget.button.ButtonStatus
import com.bellarix.widget.button.ButtonStyle
import com.bellarix.widget.utils.spToPx

class XlDriverButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // Day/Night
    private var mDayNight: DayNight = DayNight.Day

    // 按钮等级
    private var mButtonLevel: ButtonLevel = ButtonLevel.Primary

    // 按钮尺寸
    private var mButtonSize: ButtonSize  = ButtonSize.Large

    // 按钮样式
    private var mButtonStyle: ButtonStyle = ButtonStyle.Fill

    // 按钮状态, 默认正常
    private var mButtonStatus: ButtonStatus = ButtonStatus.Normal

    // 按钮用途
    private var mButtonScene: ButtonScene = ButtonScene.Truck

    // 按钮高度
    private var mButtonHeight: Float?= null

    // 按钮背景, 日间
    private var mDayBackgroundRes: Drawable?= null

    // 按钮背景，夜间
    private var mNightBackgroundRes: Drawable?= null

    // 按钮文案
    private var mTextStr: String?= null

    // 文字颜色，日间
    private var mDayTextColor: Int?= null

    // 文字颜色，夜间
    private var mNightTextColor: Int?= null

    // 文字大小
    private var mTextSize: Int?= null

    // 文字是否粗体
    private var mTextBold: Boolean?= null

    // 副标题（辅助说明信息）
    private var mSubTextStr: String?= null

    // 副标题颜色，日间
    private var mDaySubTextColor: Int?= null

    // 副标题颜色，夜间
    private var mNightSubTextColor: Int?= null

    // 副标题大小
    private var mSubTextSize: Float?= null

    // icon，日间
    private var mDayIconDrawable: Drawable?= null

    // icon，夜间
    private var mNightIconDrawable: Drawable?= null

    // icon宽度
    private var mIconWidth: Float?= null

    // icon高度
    private var mIconHeight: Float?= null

    // 图标与文字间距
    private var mGap: Float?= null

    private val view: View
    val root: RelativeLayout
    private val llIconText: LinearLayout
    val icon: ImageView
    val text: TextView
    val subText: TextView
    private val ivLoading: ImageView

    /**
     * The views must be found before initAttrs runs, because initAttrs ends by calling setup,
     * which writes to all of them.
     */
    init {
        // Passing this as the parent attaches the inflated layout directly inside this
        // LinearLayout.
        view = LayoutInflater.from(context)
                .inflate(R.layout.layout_xl_driver_button, this)
        root = view.findViewById(R.id.root)

        llIconText = view.findViewById(R.id.llIconText)
        icon       = view.findViewById(R.id.ivPrefixIcon)
        text       = view.findViewById(R.id.tvText)
        subText    = view.findViewById(R.id.tvSubText)
        ivLoading  = view.findViewById(R.id.ivLoading)

        initAttrs(context, attrs)
    }

    private fun initAttrs(context: Context, attributeSet: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attributeSet, R.styleable.XlDriverButton)
        val day_night = ta.getBoolean(R.styleable.XlDriverButton_xlButtonDayNight, DayNight.Day.value)
        // Each enum attribute is read as an int that defaults to 0 and is mapped through
        // fromValue.
        val button_level = ta.getInt(R.styleable.XlDriverButton_XlDriverButtonLevel, 0)
        val button_size = ta.getInt(R.styleable.XlDriverButton_XlDriverButtonSize, 0)
        val button_style = ta.getInt(R.styleable.XlDriverButton_XlDriverButtonStyle, 0)
        val button_status = ta.getInt(R.styleable.XlDriverButton_XlDriverButtonStatus, 0)
        val button_scene = ta.getInt(R.styleable.XlDriverButton_XlDriverButtonScene, 0)

        mDayNight = DayNight.fromValue(day_night)
        mButtonLevel  = ButtonLevel.fromValue(button_level)
        mButtonSize   = ButtonSize.fromValue(button_size)
        mButtonStyle  = ButtonStyle.fromValue(button_style)
        mButtonStatus = ButtonStatus.fromValue(button_status)
        mButtonScene  = ButtonScene.fromValue(button_scene)

        mButtonHeight = ta.getDimension(R.styleable.XlDriverButton_XlDriverButtonHeight, 0f)
        mDayBackgroundRes   = ta.getDrawable(R.styleable.XlDriverButton_XlDriverButtonDayBackground)
        mNightBackgroundRes = ta.getDrawable(R.styleable.XlDriverButton_XlDriverButtonNightBackground)

        mTextStr = ta.getString(R.styleable.XlDriverButton_XlDriverButtonText)

        // The default text colour is resolved only here, from the level, style and status at
        // inflation, and stored; later setters re-run setup with the stored colours rather than
        // resolving them again.
        val buttonTextColor = getColor(getButtonTextColor(mButtonLevel, mButtonStyle, mButtonStatus))
        mDayTextColor   = ta.getColor(R.styleable.XlDriverButton_XlDriverButtonDayTextColor, buttonTextColor)
        mNightTextColor = ta.getColor(R.styleable.XlDriverButton_XlDriverButtonNightTextColor, buttonTextColor)

        val textSize = context.resources.getDimensionPixelSize(getButtonTextSize(mButtonSize))
        mTextSize    = ta.getDimensionPixelSize(R.styleable.XlDriverButton_XlDriverButtonTextSize, textSize)
        mTextBold = ta.getBoolean(R.styleable.XlDriverButton_XlDriverButtonTextBold, true)

        mSubTextStr = ta.getString(R.styleable.XlDriverButton_XlDriverButtonSubText)
        mDaySubTextColor    = ta.getColor(R.styleable.XlDriverButton_XlDriverButtonDaySubTextColor, getColor(R.color.C_FFFFFFFF))
        mNightSubTextColor  = ta.getColor(R.styleable.XlDriverButton_XlDriverButtonNightSubTextColor, getColor(R.color.C_FFFFFFFF))
        // The subtitle defaults to white and 14sp, converted to pixels.
        mSubTextSize = ta.getDimension(R.styleable.XlDriverButton_XlDriverButtonSubTextSize, spToPx(14f))

        mDayIconDrawable = ta.getDrawable(R.styleable.XlDriverButton_XlDriverButtonDayIcon)
        mNightIconDrawable = ta.getDrawable(R.styleable.XlDriverButton_XlDriverButtonNightIcon)

        // Icon size and gap are resolved from the size at inflation and stored, so setButtonSize
        // changes the background, height, width and padding but not these.
        mIconWidth  = ta.getDimension(R.styleable.XlDriverButton_XlDriverButtonIconWidth, getButtonIconSize(mButtonSize))
        mIconHeight = ta.getDimension(R.styleable.XlDriverButton_XlDriverButtonIconHeight, getButtonIconSize(mButtonSize))
        mGap = ta.getDimension(R.styleable.XlDriverButton_XlDriverButtonGap, getButtonSpacing(mButtonSize))

        // The typed array is recycled once every value has been copied into fields, and it is not
        // used again.
        ta.recycle()

        setup()
        // This applies the status through setButtonStatus, which calls setup and also sets the
        // enabled state and the loading or content visibility that setup alone does not touch.
        setButtonStatus(mButtonStatus)
    }

    private fun setup() {
        val buttonBackgroud = getButtonBackground(mButtonLevel, mButtonSize, mButtonStyle, mButtonStatus, mButtonScene)
        // For example, with no height attribute, mButtonHeight is 0f, so height comes from
        // getButtonHeight(mButtonSize).
        val height  = if (mButtonHeight == 0f) getButtonHeight(mButtonSize)    else mButtonHeight
        val width   = getButtonWidth(mButtonSize)
        val padding = getButtonPadding(mButtonSize)

        // A custom drawable for the current mode takes priority; otherwise the resource chosen
        // from level, size, style, status and scene is loaded.
        val background: Drawable? = when(mDayNight) {
            DayNight.Day     -> mDayBackgroundRes   ?: ResourcesCompat.getDrawable(resources, buttonBackgroud, null)
            DayNight.Night   -> mNightBackgroundRes ?: ResourcesCompat.getDrawable(resources, buttonBackgroud, null)
        }
        // If no background drawable is available, setupButton is skipped entirely, so height,
        // minimum width and padding are not applied either.
        if (background != null) {
            setupButton(backgroundRes = background, height = height, minWidth = width, padding = padding)
        }

        setupIcon(dayIconDrawable = mDayIconDrawable, nightIconDrawable = mNightIconDrawable, iconWidth = mIconWidth, iconHeight = mIconHeight)
        setupText(text = mTextStr, dayTextColor = mDayTextColor, nightTextColor = mNightTextColor, textSize = mTextSize, bold = mTextBold)
        setupSubText(subText = mSubTextStr, daySubTextColor = mDaySubTextColor, nightSubTextColor = mNightSubTextColor, subTextSize = mSubTextSize)

        // setGap runs after setupText because it reads the title's visibility to decide the
        // margin.
        if (mGap != null) {
            setGap(mGap!!)
        }
    }

    /**
     *  ================================ 设置各个组件 ===============================
     */

    fun setupButton(backgroundRes: Drawable? = null, height: Float? = null, minWidth: Float? = null, padding: Float? = null) {
        // Every argument is optional, and a null argument leaves that property of root unchanged.
        if (backgroundRes != null) { this.root.background = backgroundRes }
        if (height != null) {
            // This cast assumes root's params are LinearLayout params, which holds while root is a
            // direct child of this LinearLayout.
            val lp = this.root.layoutParams as LayoutParams
            lp.height = height.toInt()
            this.root.layoutParams = lp
        }
        if (minWidth != null) { this.root.minimumWidth = minWidth.toInt() }
        // Only horizontal padding is applied; the top and bottom padding are always set to 0.
        if (padding != null) { this.root.setPadding(padding.toInt(), 0, padding.toInt(), 0) }
    }

    fun setupIcon(dayIconDrawable: Drawable? = null, nightIconDrawable: Drawable? = null, iconWidth: Float? = null, iconHeight: Float? = null) {
        // The icon is hidden only when both variants are null; in night mode with only a day icon
        // it stays visible but keeps whatever drawable it already had.
        this.icon.visibility = if (dayIconDrawable == null && nightIconDrawable == null) View.GONE else View.VISIBLE
        var iconDrawable: Drawable? = dayIconDrawable
        when(mDayNight) {
            DayNight.Day   -> { iconDrawable = dayIconDrawable   }
            DayNight.Night -> { iconDrawable = nightIconDrawable }
        }
        if (iconDrawable != null) {
            this.icon.setImageDrawable(iconDrawable)
        }
        // The float sizes are truncated to whole pixels, for example 23.7f becomes 23.
        if(iconWidth != null || iconHeight != null) {
            val iconLayoutParams = this.icon.layoutParams as LayoutParams
            if (iconWidth  != null) {iconLayoutParams.width  = iconWidth.toInt()}
            if (iconHeight != null) {iconLayoutParams.height = iconHeight.toInt()}
            this.icon.layoutParams = iconLayoutParams
        }
    }

    fun setupText(text: CharSequence? = null, dayTextColor: Int? = null, nightTextColor: Int? = null, textSize: Int? = null, bold: Boolean? = null) {
        // Both null and empty text hide the title; null also leaves the previous text in place,
        // while empty text is written but hidden.
        this.text.visibility = if (text==null || text.isEmpty()) View.GONE else View.VISIBLE
        text?.let { this.text.text = it }

        var textColor: Int? = dayTextColor
        when(mDayNight) {
            DayNight.Day   -> { textColor = dayTextColor   }
            DayNight.Night -> { textColor = nightTextColor }
        }
        textColor?.let { this.text.setTextColor(it) }

        // textSize is already in pixels, so it is applied with COMPLEX_UNIT_PX to avoid being
        // scaled a second time.
        textSize?.let { this.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat()) }
        // Boldness is faked on the paint rather than by changing the typeface, and null leaves the
        // current setting unchanged.
        bold?.let { this.text.paint.isFakeBoldText = bold }
    }

    fun setupSubText(subText: CharSequence? = null, daySubTextColor: Int? = null, nightSubTextColor: Int? = null, subTextSize: Float? = null) {
        // This follows the same visibility rule as setupText, so null or empty subtitle text hides
        // the subtitle.
        this.subText.visibility = if (subText==null || subText.isEmpty()) View.GONE else View.VISIBLE
        subText?.let { this.subText.text = it }

        var subTextColor: Int? = daySubTextColor
        when(mDayNight) {
            DayNight.Day   -> { subTextColor = daySubTextColor   }
            DayNight.Night -> { subTextColor = nightSubTextColor }
        }
        subTextColor?.let { this.subText.setTextColor(it) }

        // The size is already in pixels, as resolved in initAttrs.
        subTextSize?.let { this.subText.setTextSize(TypedValue.COMPLEX_UNIT_PX, it) }
    }

    fun setGap(gap: Float) {
        val iconLayoutParams = this.icon.layoutParams as LayoutParams
        // With the title hidden, the icon stands alone, so its end margin is 0 and it does not
        // shift off-centre.
        if (this.text.visibility == View.GONE) {
            iconLayoutParams.marginEnd = 0
        } else {
            iconLayoutParams.marginEnd = gap.toInt()
        }
        this.icon.layoutParams = iconLayoutParams
    }

    fun setButtonStyle(style: ButtonStyle) {
        mButtonStyle = style
        setup()
    }

    /**
     * setup runs first, and the branches below then override its visibility results for the given
     * status.
     */
    fun setButtonStatus(status: ButtonStatus) {
        mButtonStatus = status
        setup()

        if (status == ButtonStatus.Normal) {
            this.isEnabled = true
            this.llIconText.visibility = View.VISIBLE
            this.ivLoading.visibility  = View.GONE
        } else if (status == ButtonStatus.Disable) {
            this.isEnabled = false
            this.llIconText.visibility = View.VISIBLE
            this.ivLoading.visibility  = View.GONE
        } else if (status == ButtonStatus.Loading) {
            // Loading keeps the view enabled but swaps the icon and text row for the spinner; the
            // subtitle is hidden after setup may have shown it.
            this.isEnabled = true
            this.llIconText.visibility = View.GONE
            this.ivLoading.visibility  = View.VISIBLE
            this.subText.visibility    = View.GONE
        }
    }

    fun setButtonLevel(level: ButtonLevel) {
        mButtonLevel = level
        setup()
    }

    fun setButtonSize(size: ButtonSize) {
        mButtonSize = size
        setup()
    }

    fun setXlButtonDayNight(isDay: Boolean) {
        // Switching mode re-runs setup, so every view picks its day or night background, icon and
        // colours from the stored pairs.
        mDayNight = DayNight.fromValue(isDay)
        setup()
    }

    private fun getColor(id: Int): Int {
        // The colour is resolved with a null theme, so theme attributes inside the colour resource
        // are not applied.
        return ResourcesCompat.getColor(resources, id, null)
    }
}
