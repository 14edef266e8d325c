/*
 * Draws a speech-bubble view: a content row holds a text and a trailing suffix icon, and at most
 * one of four arrow images shows around it. Styling is read from XML attributes into the
 * m-prefixed fields, and setup() pushes those fields into the child views. User type and day/night
 * mode pick the default sizes, the fallback backgrounds and the arrow tint. The public setup*
 * methods both apply a value and store it, so a later setup() from setXlBubbleDayNight replays it,
 * while setUserType re-reads the XML attributes instead. Taps on the suffix icon go to the
 * registered IBubbleCallback.
 */
package com.bellarix.widget.bubble

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.bellarix.widget.DayNight
import com.bellarix.widget.R
import com.bellarix.widget.UserType

/**
 * JvmOverloads generates the (Context), (Context, AttributeSet) and (Context, AttributeSet, Int)
 * constructors that XML inflation and Java callers need.
 */
class XlBubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Kept from the constructor so setUserType can obtain the same XML attributes again.
     */
    private var mAttrs: AttributeSet? = null
    private var mContent: String? = null
    private var mDayBackgroundRes: Drawable? = null
    private var mNightBackgroundRes: Drawable? = null
    private var mUserType: UserType = UserType.User
    /**
     * Text size, icon size, padding and arrow offset are held in pixels, as getDimension returns
     * them; initAttrs assigns each of them on every run.
     */
    private var mContentSize: Float? = null
    private var mDayNight: DayNight = DayNight.Day
    private var mDayContentColor: Int? = null
    private var mNightContentColor: Int? = null
    private var mDaySuffixIcon: Drawable? = null
    private var mNightSuffixIcon: Drawable? = null
    private var mSuffixIconVisible: Boolean = true
    private var mSuffixIconSize: Float? = null
    private var mSuffixIconPadding: Float? = null
    private var mArrowDirection: ArrowDirection = ArrowDirection.None
    private var mArrowOffset: Float? = null
    private val mLlContent: LinearLayout
    private val mIvArrowLeft: ImageView
    private val mIvArrowUp: ImageView
    private val mIvArrowRight: ImageView
    private val mIvArrowDown: ImageView
    private val mTvContent: TextView
    private val mIvSuffixIcon:ImageView

    /**
     * Holds a single listener: setCallback replaces any earlier one, and until it is called,
     * suffix-icon taps reach no callback.
     */
    private var iBubbleCallback:IBubbleCallback?=null

    init {
        // Inflating with this as the root attaches the layout's views to this bubble, so the
        // lookups below search its own children.
        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_xl_bubble_view, this)
        mLlContent = view.findViewById(R.id.llContent)
        mIvArrowLeft = view.findViewById(R.id.ivArrowLeft)
        mIvArrowUp = view.findViewById(R.id.ivArrowUp)
        mIvArrowRight = view.findViewById(R.id.ivArrowRight)
        mIvArrowDown = view.findViewById(R.id.ivArrowDown)
        mTvContent = view.findViewById(R.id.tvContent)
        mIvSuffixIcon = view.findViewById(R.id.ivSuffixIcon)

        mAttrs = attrs
        // Must come after the view lookups, because initAttrs ends in setup(), which writes to
        // every child view.
        initAttrs(attrs, context)
        initListener()
    }

    private fun initListener() {
        // The tap is passed to hookOnClickView first, then to the callback, then to
        // trackViewOnClick.
        mIvSuffixIcon.setOnClickListener {
            ArgusHookContractOwner.hookOnClickView(it)
            iBubbleCallback?.onSuffixIconClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * When refresh is true, mUserType and mDayNight keep the values the setters assigned instead
     * of being read from XML. Every other field is overwritten from the attributes, so values set
     * through setupContent, setupSuffixIcon or setupArrowDirection are replaced on a refresh.
     */
    private fun initAttrs(attrs: AttributeSet?, context: Context, refresh: Boolean = false) {
        // This is the fallback icon for both modes when the matching attribute is missing; both
        // icon fields then hold this one Drawable instance.
        val dayCloseBitmap = ResourcesCompat.getDrawable(
            resources,
            R.drawable.base_close_white, null
        )

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.XlBubbleView)
        val xlBubbleType =
            typedArray.getInt(R.styleable.XlBubbleView_xl_bubble_type, UserType.User.value)
        val xlBubbleDayNight = typedArray.getBoolean(R.styleable.XlBubbleView_xlBubbleDayNight, DayNight.Day.value)
        // The user type is settled here, before the default getters below run, because each of
        // those getters picks its dimension by mUserType.
        if (!refresh){
            mUserType = UserType.fromValue(xlBubbleType)
            mDayNight = DayNight.fromValue(xlBubbleDayNight)
        }
        mDayBackgroundRes =
            typedArray.getDrawable(R.styleable.XlBubbleView_xl_bubble_day_background_resource)
        mNightBackgroundRes =
            typedArray.getDrawable(R.styleable.XlBubbleView_xl_bubble_night_background_resource)
        mContent = typedArray.getString(R.styleable.XlBubbleView_xl_bubble_content)
        mDayContentColor =
            typedArray.getColor(
                R.styleable.XlBubbleView_xl_bubble_day_content_color,
                getColor(R.color.C_FFFFFFFF)
            )
        mNightContentColor =
            typedArray.getColor(
                R.styleable.XlBubbleView_xl_bubble_night_content_color,
                getColor(R.color.C_FFFFFFFF)
            )
        // Example: with no xl_bubble_content_size attribute and mUserType Driver, the text size is
        // R.dimen.sp_16 converted to pixels.
        mContentSize = typedArray.getDimension(
            R.styleable.XlBubbleView_xl_bubble_content_size,
            getDefaultContentSize()
        )
        mDaySuffixIcon = typedArray.getDrawable(R.styleable.XlBubbleView_xl_bubble_day_suffix_icon)
            ?: dayCloseBitmap
        mNightSuffixIcon = typedArray.getDrawable(R.styleable.XlBubbleView_xl_bubble_night_suffix_icon)
            ?: dayCloseBitmap
        mSuffixIconSize =
            typedArray.getDimension(R.styleable.XlBubbleView_xl_suffix_icon_size, getDefaultSuffixIconSize())
        mSuffixIconPadding = typedArray.getDimension(
            R.styleable.XlBubbleView_xl_suffix_icon_padding,
            getDefaultSuffixIconPadding()
        )
        mSuffixIconVisible = typedArray.getBoolean(R.styleable.XlBubbleView_xl_suffix_icon_visible, true)
        val arrowDirection =
            typedArray.getInt(R.styleable.XlBubbleView_xl_arrow_direction, ArrowDirection.None.value)
        mArrowDirection = ArrowDirection.fromValue(arrowDirection)
        mArrowOffset =
            typedArray.getDimension(R.styleable.XlBubbleView_xl_arrow_offset, getDefaultArrowOffset())

        // The TypedArray must be recycled after its last read and must not be used again.
        typedArray.recycle()

        setup()
    }

    /**
     * 还原默认设置
     */
    private fun setup() {
        setupBackground(mDayBackgroundRes, mNightBackgroundRes)
        // Content margins must be set before setupSuffixIcon, whose setupSuffixIconVisible call
        // rewrites the text's end margin. In the reverse order, the spacing for a hidden icon
        // would be overwritten.
        setupContentMargin()
        setupContent(mContent, mDayContentColor, mNightContentColor, mContentSize)
        setupSuffixIcon(mDaySuffixIcon, mNightSuffixIcon, mSuffixIconSize, mSuffixIconPadding, mSuffixIconVisible)
        setupArrowDirection(mArrowDirection)
    }

    fun setUserType(userType: UserType) {
        mUserType = userType
        // Re-reading the XML recomputes the defaults that depend on user type: text size, icon
        // size, icon padding and arrow offset. It also refreshes the margins and the background.
        initAttrs(mAttrs, context, true)
    }

    fun setXlBubbleDayNight(isDay: Boolean) {
        mDayNight = DayNight.fromValue(isDay)
        // setup() reuses the stored fields, so values given through the setup* methods survive a
        // mode switch.
        setup()
    }

    private fun setupBackground(dayBackgroundRes: Drawable?, nightBackgroundRes: Drawable?) {
        val backgroundRes =
            getBackgroundRes(mDayNight, mUserType, dayBackgroundRes, nightBackgroundRes)
        // A null result leaves the current background in place.
        backgroundRes?.let { mLlContent.background = it }

        // The arrow images are tinted with the bubble colour for the current mode and user type;
        // the User type uses the same colour in both modes.
        val color = when (mDayNight) {
            DayNight.Day -> {
                when (mUserType) {
                    UserType.User -> {
                        ResourcesCompat.getColor(resources, R.color.C_E51E1F24, null)
                    }
                    UserType.Driver -> {
                        ResourcesCompat.getColor(resources, R.color.C_E5131416, null)
                    }
                }
            }
            DayNight.Night -> {
                when (mUserType) {
                    UserType.User -> {
                        ResourcesCompat.getColor(resources, R.color.C_E51E1F24, null)
                    }
                    UserType.Driver -> {
                        ResourcesCompat.getColor(resources, R.color.C_F2111214, null)
                    }
                }
            }
        }
        mIvArrowLeft.setColorFilter(color)
        mIvArrowUp.setColorFilter(color)
        mIvArrowRight.setColorFilter(color)
        mIvArrowDown.setColorFilter(color)
    }

    private fun setupContentMargin() {
        // Inside this class, LayoutParams is LinearLayout.LayoutParams, so the cast needs the text
        // view's parent to be a LinearLayout. The margins depend on user type, so this must run
        // again after a type change.
        val layoutParams = mTvContent.layoutParams as LayoutParams
        layoutParams.marginStart = getContentHorizontalMargin().toInt()
        layoutParams.marginEnd = getContentHorizontalMargin().toInt()
        layoutParams.topMargin = getContentVerticalMargin().toInt()
        layoutParams.bottomMargin = getContentVerticalMargin().toInt()
        mTvContent.layoutParams = layoutParams
    }

    /**
     * arrowOffset is in pixels. When it is given, it is stored and used for the corner directions;
     * otherwise the stored mArrowOffset is used. Example: UpRight with a null argument and
     * mArrowOffset 27.6f puts the up arrow at the end with a 27 px end margin.
     */
    fun setupArrowDirection(arrowDirection: ArrowDirection, arrowOffset: Int? = null) {
        mArrowDirection = arrowDirection
        if (arrowOffset != null) {
            mArrowOffset = arrowOffset.toFloat()
        }

        when (arrowDirection) {
            ArrowDirection.None -> {
                setArrowVisible(GONE, GONE, GONE, GONE)
            }
            ArrowDirection.Left -> {
                setArrowVisible(VISIBLE, GONE, GONE, GONE)
            }
            ArrowDirection.Up -> {
                setArrowVisible(GONE, VISIBLE, GONE, GONE)
                // Centred arrows clear any margins left by an earlier corner direction.
                val layoutParams = mIvArrowUp.layoutParams as LinearLayout.LayoutParams
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL
                layoutParams.setMarginStart(0)
                layoutParams.setMarginEnd(0)
                mIvArrowUp.layoutParams = layoutParams
            }
            ArrowDirection.Right -> {
                setArrowVisible(GONE, GONE, VISIBLE, GONE)
            }
            ArrowDirection.Down -> {
                setArrowVisible(GONE, GONE, GONE, VISIBLE)
                val layoutParams = mIvArrowDown.layoutParams as LinearLayout.LayoutParams
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL
                layoutParams.setMarginStart(0)
                layoutParams.setMarginEnd(0)
                mIvArrowDown.layoutParams = layoutParams
            }
            ArrowDirection.UpLeft -> {
                setArrowVisible(GONE, VISIBLE, GONE, GONE)
                val layoutParams = mIvArrowUp.layoutParams as LinearLayout.LayoutParams
                layoutParams.gravity = Gravity.START
                // An explicit argument wins over the stored offset, and the offset falls back to 0
                // when neither exists.
                val offset = arrowOffset ?: (mArrowOffset?.toInt() ?: 0)
                layoutParams.setMarginStart(offset)
                mIvArrowUp.layoutParams = layoutParams
            }
            ArrowDirection.UpRight -> {
                setArrowVisible(GONE, VISIBLE, GONE, GONE)
                val layoutParams = mIvArrowUp.layoutParams as LinearLayout.LayoutParams
                layoutParams.gravity = Gravity.END
                val offset = arrowOffset ?: (mArrowOffset?.toInt() ?: 0)
                layoutParams.setMarginEnd(offset)
                mIvArrowUp.layoutParams = layoutParams
            }
            ArrowDirection.DownLeft -> {
                setArrowVisible(GONE, GONE, GONE, VISIBLE)
                val layoutParams = mIvArrowDown.layoutParams as LinearLayout.LayoutParams
                layoutParams.gravity = Gravity.START
                val offset = arrowOffset ?: (mArrowOffset?.toInt() ?: 0)
                layoutParams.setMarginStart(offset)
                mIvArrowDown.layoutParams = layoutParams
            }
            ArrowDirection.DownRight -> {
                setArrowVisible(GONE, GONE, GONE, VISIBLE)
                val layoutParams = mIvArrowDown.layoutParams as LinearLayout.LayoutParams
                layoutParams.gravity = Gravity.END
                val offset = arrowOffset ?: (mArrowOffset?.toInt() ?: 0)
                layoutParams.setMarginEnd(offset)
                mIvArrowDown.layoutParams = layoutParams
            }
        }
    }

    fun setupContent(
        content: String? = null,
        dayColor: Int? = null,
        nightColor: Int? = null,
        size: Float? = null
    ) {
        // Null or empty content hides the text. A null content keeps the previous text and
        // mContent, while an empty string is stored and set as the text.
        mTvContent.visibility = if (content.isNullOrEmpty()) GONE else VISIBLE
        content?.let {
            mTvContent.text = it
            mContent = content
        }
        // Only the colour for the current mode is applied now; the other is just stored. If the
        // current mode's colour is null, the text keeps its colour even when the other colour is
        // given.
        val contentColor = if (mDayNight == DayNight.Night) nightColor else dayColor
        contentColor?.let {
            mTvContent.setTextColor(contentColor)
        }
        dayColor?.let { mDayContentColor = dayColor }
        nightColor?.let { mNightContentColor = nightColor }
        size?.let {
            // The size is taken in pixels, matching the getDimension values that initAttrs passes
            // in.
            mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
            mContentSize = size
        }
    }

    fun setupSuffixIcon(
        dayIcon: Drawable? = null,
        nightIcon: Drawable? = null,
        size: Float? = null,
        padding: Float? = null,
        visible: Boolean = true
    ) {
        mIvSuffixIcon.visibility = if (dayIcon == null && nightIcon == null) GONE else VISIBLE
        // Only the current mode's icon is set; a null icon for this mode leaves the previous image
        // shown.
        val icon = if (mDayNight == DayNight.Night) nightIcon else dayIcon
        icon?.let { mIvSuffixIcon.setImageDrawable(it) }
        dayIcon?.let { mDaySuffixIcon = dayIcon }
        nightIcon?.let { mNightSuffixIcon = nightIcon }
        size?.let {
            val layoutParams = mIvSuffixIcon.layoutParams as LayoutParams
            layoutParams.height = size.toInt()
            layoutParams.width = size.toInt()
            mIvSuffixIcon.layoutParams = layoutParams
            mSuffixIconSize = size
        }
        padding?.let {
            mIvSuffixIcon.setPadding(
                padding.toInt(),
                padding.toInt(),
                padding.toInt(),
                padding.toInt()
            )
            mSuffixIconPadding = padding
        }

        // This runs last, so the icon's visibility ends up following visible, whatever the
        // null-icon check above set. Calling the method with no arguments therefore shows the
        // icon.
        setupSuffixIconVisible(visible)
        mSuffixIconVisible = visible

        // 适应多行显示
        mTvContent.post {
            if (mTvContent.lineCount <= 1) {
                val layoutParams = mIvSuffixIcon.layoutParams as LayoutParams
                layoutParams.gravity = Gravity.CENTER_VERTICAL
                mIvSuffixIcon.layoutParams = layoutParams
            } else {
                val layoutParams = mIvSuffixIcon.layoutParams as LayoutParams
                layoutParams.gravity = Gravity.TOP
                mIvSuffixIcon.layoutParams = layoutParams
            }
        }
    }

    /**
     * When the icon is hidden, the text takes the horizontal content margin at its end so it stays
     * centred. When the icon is shown, the text's end margin is 0 and the icon follows the text
     * directly.
     */
    fun setupSuffixIconVisible(visible: Boolean){
        mSuffixIconVisible = visible
        mIvSuffixIcon.visibility = if (visible) VISIBLE else GONE
        // 文字无appendIcon情况居中
        val endMargin = if (!visible) getContentHorizontalMargin().toInt() else 0
        val layoutParams = mTvContent.layoutParams as LayoutParams
        layoutParams.marginEnd = endMargin
        mTvContent.layoutParams = layoutParams
    }

    /**
     * The arguments are View visibility constants, in left, up, right, down order.
     */
    private fun setArrowVisible(left: Int, up: Int, right: Int, down: Int) {
        mIvArrowLeft.visibility = left
        mIvArrowUp.visibility = up
        mIvArrowRight.visibility = right
        mIvArrowDown.visibility = down
    }

    fun setCallback(callback: IBubbleCallback){
        iBubbleCallback = callback
    }

    /**
     * A custom drawable from XML wins; otherwise the shape for the user type and mode is used. All
     * four fallbacks are loaded on each call, and the User type uses the same shape for day and
     * night.
     */
    private fun getBackgroundRes(
        dayNight: DayNight,
        userType: UserType,
        dayBackgroundRes: Drawable?,
        nightBackgroundRes: Drawable?
    ): Drawable? {
        val userDayBg = ResourcesCompat.getDrawable(
            resources,
            R.drawable.shape_xl_user_bubble_view_bg, null
        )
        val userNightBg = ResourcesCompat.getDrawable(
            resources,
            R.drawable.shape_xl_user_bubble_view_bg, null
        )
        val driverDayBg = ResourcesCompat.getDrawable(
            resources,
            R.drawable.shape_xl_driver_bubble_view_day_bg, null
        )
        val driverNightBg = ResourcesCompat.getDrawable(
            resources,
            R.drawable.shape_xl_driver_bubble_view_night_bg, null
        )
        return when (dayNight) {
            DayNight.Day -> {
                when (userType) {
                    UserType.User -> {
                        dayBackgroundRes ?: userDayBg
                    }
                    UserType.Driver -> {
                        dayBackgroundRes ?: driverDayBg
                    }
                }
            }
            DayNight.Night -> {
                when (userType) {
                    UserType.User -> {
                        nightBackgroundRes ?: userNightBg
                    }
                    UserType.Driver -> {
                        nightBackgroundRes ?: driverNightBg
                    }
                }
            }
        }
    }

    /**
     * Returns pixels from the dimen resource for the current user type; callers truncate the value
     * with toInt.
     */
    private fun getContentVerticalMargin(): Float {
        return when (mUserType) {
            UserType.User -> {
                context.resources.getDimension(R.dimen.dp_8)
            }
            UserType.Driver -> {
                context.resources.getDimension(R.dimen.dp_13)
            }
        }
    }

    private fun getContentHorizontalMargin(): Float {
        return when (mUserType) {
            UserType.User -> {
                context.resources.getDimension(R.dimen.dp_12)
            }
            UserType.Driver -> {
                context.resources.getDimension(R.dimen.dp_16)
            }
        }
    }

    /**
     * Used only as an XML default, so it reflects mUserType at the time initAttrs runs.
     */
    private fun getDefaultContentSize(): Float {
        return when (mUserType) {
            UserType.User -> {
                context.resources.getDimension(R.dimen.sp_12)
            }
            UserType.Driver -> {
                context.resources.getDimension(R.dimen.sp_16)
            }
        }
    }

    private fun getDefaultSuffixIconSize(): Float {
        return when (mUserType) {
            UserType.User -> {
                context.resources.getDimension(R.dimen.dp_36)
            }
            UserType.Driver -> {
                context.resources.getDimension(R.dimen.dp_48)
            }
        }
    }

    private fun getDefaultSuffixIconPadding(): Float {
        return when (mUserType) {
            UserType.User -> {
                context.resources.getDimension(R.dimen.dp_13)
            }
            UserType.Driver -> {
                context.resources.getDimension(R.dimen.dp_17)
            }
        }
    }

    /**
     * Uses the same dimension for both user types.
     */
    private fun getDefaultArrowOffset(): Float {
        return when (mUserType) {
            UserType.User -> {
                context.resources.getDimension(R.dimen.dp_18)
            }
            UserType.Driver -> {
                context.resources.getDimension(R.dimen.dp_18)
            }
        }
    }

    /**
     * Resolves a colour resource with no theme.
     */
    private fun getColor(resId: Int): Int {
        return ResourcesCompat.getColor(resources, resId, null)
    }

}
