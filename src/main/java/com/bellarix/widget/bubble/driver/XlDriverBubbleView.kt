/*
 * Builds a speech-bubble view from an inflated layout holding four arrow images, a text view and a
 * clickable suffix icon. Construction reads the XML attributes into the fields, then pushes them
 * into the child views through the same public setup methods that callers use later. The arrow
 * direction picks which single arrow image is shown and, for corner directions, which side it hugs
 * and by how much. Clicks on the suffix icon are forwarded to whatever callback was last given to
 * setCallback.
 */
package com.bellarix.widget.bubble.driver

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat

import com.bellarix.widget.R
import com.bellarix.widget.bubble.ArrowDirection
import com.bellarix.widget.bubble.IBubbleCallback
import com.bellarix.widget.utils.dpToPx
import com.bellarix.widget.utils.spToPx

/**
 * 司机气泡View
 */
class XlDriverBubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** 气泡文本内容 */
    private var mContent: String? = null

    /** 气泡文本颜色 */
    private var mContentColor: Int? = null

    /** 气泡文本大小 [DEFAULT_CONTENT_SIZE] */
    private var mContentSize: Float? = null

    /** 气泡右侧ICON */
    private var mSuffixIcon: Drawable? = null

    /** 气泡右侧ICON大小 [DEFAULT_SUFFIX_ICON_SIZE] */
    private var mSuffixIconSize = dpToPx(DEFAULT_SUFFIX_ICON_SIZE).toFloat()

    /** 气泡右侧ICON内边距 [DEFAULT_SUFFIX_ICON_PADDING] */
    private var mSuffixIconPadding = dpToPx(DEFAULT_SUFFIX_ICON_PADDING).toFloat()

    /** 气泡小箭头位置 [ArrowDirection] */
    private var mArrowDirection: ArrowDirection = ArrowDirection.None

    /** 气泡小箭头偏移量 [ArrowDirection.UpLeft] [ArrowDirection.UpRight]
     * [ArrowDirection.DownLeft] [ArrowDirection.DownRight] [DEFAULT_ARROW_OFFSET] */
    private var mArrowOffset = dpToPx(DEFAULT_ARROW_OFFSET).toFloat()

    /** 左箭头 [ArrowDirection.Left] */
    private val mIvArrowLeft: ImageView

    /** 上箭头 [ArrowDirection.Up] */
    private val mIvArrowUp: ImageView

    /** 右箭头 [ArrowDirection.Right] */
    private val mIvArrowRight: ImageView

    /** 下箭头 [ArrowDirection.Down] */
    private val mIvArrowDown: ImageView

    /** 内容 */
    private val mTvContent: TextView

    /** 附加图标 */
    private val mIvSuffixIcon: ImageView

    /**
     * Stays null until setCallback runs, so suffix-icon clicks before that are ignored by the safe
     * call in initListener.
     */
    private var iBubbleCallback: IBubbleCallback? = null

    init {
        // Passing this as root attaches the inflated children to this layout and returns this
        // layout, so the lookups below search its new children.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_xl_driver_bubble_view, this)
        mIvArrowLeft = view.findViewById(R.id.ivArrowLeft)
        mIvArrowUp = view.findViewById(R.id.ivArrowUp)
        mIvArrowRight = view.findViewById(R.id.ivArrowRight)
        mIvArrowDown = view.findViewById(R.id.ivArrowDown)
        mTvContent = view.findViewById(R.id.tvContent)
        mIvSuffixIcon = view.findViewById(R.id.ivSuffixIcon)
        // Must follow the lookups: initAttrs ends in setup, which writes to every child view
        // field.
        initAttrs(attrs, context)
        initListener()
    }

    private fun initListener() {
        mIvSuffixIcon.setOnClickListener {
            iBubbleCallback?.onSuffixIconClick(it)
        }
    }

    private fun initAttrs(attrs: AttributeSet?, context: Context) {
        // Each getX call below falls back to its second argument when the attribute is absent,
        // including when attrs is null; the array must be recycled once reading ends.
        val t = context.obtainStyledAttributes(attrs, R.styleable.XlDriverBubbleView)
        mContent = t.getString(R.styleable.XlDriverBubbleView_xl_driver_bubble_content)
        // The fallback color is read from the C_FFFFFFFF color resource, not from the field's
        // initial null.
        mContentColor = t.getColor(
            R.styleable.XlDriverBubbleView_xl_driver_bubble_content_color,
            getColor(R.color.C_FFFFFFFF)
        )
        // getDimension yields pixels, and the 16sp default is converted with spToPx, so
        // mContentSize is always in px; setupContent therefore applies it with COMPLEX_UNIT_PX.
        mContentSize = t.getDimension(
            R.styleable.XlDriverBubbleView_xl_driver_bubble_content_size,
            spToPx(DEFAULT_CONTENT_SIZE)
        )
        mSuffixIcon = t.getDrawable(R.styleable.XlDriverBubbleView_xl_driver_suffix_icon)
        mSuffixIconSize = t.getDimension(
            R.styleable.XlDriverBubbleView_xl_driver_suffix_icon_size,
            dpToPx(DEFAULT_SUFFIX_ICON_SIZE).toFloat()
        )
        mSuffixIconPadding = t.getDimension(
            R.styleable.XlDriverBubbleView_xl_driver_suffix_icon_padding,
            dpToPx(DEFAULT_SUFFIX_ICON_PADDING).toFloat()
        )
        val arrowValue = t.getInt(
            R.styleable.XlDriverBubbleView_xl_driver_arrow_direction,
            ArrowDirection.None.value
        )
        // The stored int is mapped to the enum, with None as the fallback value when the attribute
        // is missing.
        mArrowDirection = ArrowDirection.fromValue(arrowValue)
        // Kept as a float in px and truncated with toInt only when applied as a margin.
        mArrowOffset = t.getDimension(
            R.styleable.XlDriverBubbleView_xl_driver_arrow_offset,
            dpToPx(DEFAULT_ARROW_OFFSET).toFloat()
        )
        t.recycle()

        setup()
    }

    private fun setup() {
        setupContent(mContent, mContentColor, mContentSize)
        setupSuffixIcon(mSuffixIcon, mSuffixIconSize, mSuffixIconPadding)
        setupArrowDirection(mArrowDirection)
    }

    /**
     * 设置气泡箭头位置
     *
     * @param arrowDirection 箭头位置
     * @param arrowOffset 箭头偏移 默认值[mArrowOffset]
     */
    fun setupArrowDirection(arrowDirection: ArrowDirection, arrowOffset: Int? = null) {
        // Every branch shows at most one arrow image. Centered Up and Down reset both margins to
        // 0, while each corner branch sets gravity and a single margin, leaving the opposite
        // margin as it was.
        when (arrowDirection) {
            ArrowDirection.None -> setArrowVisible(
                View.GONE,
                View.GONE,
                View.GONE,
                View.GONE
            )
            ArrowDirection.Left -> setArrowVisible(
                View.VISIBLE,
                View.GONE,
                View.GONE,
                View.GONE
            )
            ArrowDirection.Up -> {
                setArrowVisible(
                    View.GONE,
                    View.VISIBLE,
                    View.GONE,
                    View.GONE
                )
                (mIvArrowUp.layoutParams as LayoutParams).apply {
                    // Assigning the params back is what makes the view pick up the changed gravity
                    // and margins. The cast assumes the arrow's parent is a LinearLayout.
                    gravity = Gravity.CENTER_HORIZONTAL
                    marginStart = 0
                    marginEnd = 0
                    mIvArrowUp.layoutParams = this
                }
            }
            ArrowDirection.Right -> setArrowVisible(
                View.GONE,
                View.GONE,
                View.VISIBLE,
                View.GONE
            )
            ArrowDirection.Down -> {
                setArrowVisible(
                    View.GONE,
                    View.GONE,
                    View.GONE,
                    View.VISIBLE
                )
                (mIvArrowDown.layoutParams as LayoutParams).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                    marginStart = 0
                    marginEnd = 0
                    mIvArrowDown.layoutParams = this
                }
            }
            ArrowDirection.UpLeft -> {
                setArrowVisible(
                    View.GONE,
                    View.VISIBLE,
                    View.GONE,
                    View.GONE
                )
                (mIvArrowUp.layoutParams as LayoutParams).apply {
                    gravity = Gravity.START
                    // An explicit arrowOffset in px wins for this call only and is not saved;
                    // otherwise the attribute value is used. For example, if dpToPx turns the 20dp
                    // default into 40f, the arrow sits 40px from the start edge.
                    marginStart = arrowOffset?:mArrowOffset.toInt()
                    mIvArrowUp.layoutParams = this
                }
            }
            ArrowDirection.UpRight -> {
                setArrowVisible(
                    View.GONE,
                    View.VISIBLE,
                    View.GONE,
                    View.GONE
                )
                (mIvArrowUp.layoutParams as LayoutParams).apply {
                    gravity = Gravity.END
                    // Mirrors UpLeft but measures the offset from the end edge.
                    marginEnd = arrowOffset?:mArrowOffset.toInt()
                    mIvArrowUp.layoutParams = this
                }
            }
            ArrowDirection.DownLeft -> {
                setArrowVisible(
                    View.GONE,
                    View.GONE,
                    View.GONE,
                    View.VISIBLE
                )
                (mIvArrowDown.layoutParams as LayoutParams).apply {
                    gravity = Gravity.START
                    // Same offset rule as UpLeft, applied to the bottom arrow.
                    marginStart = arrowOffset?:mArrowOffset.toInt()
                    mIvArrowDown.layoutParams = this
                }
            }
            ArrowDirection.DownRight -> {
                setArrowVisible(
                    View.GONE,
                    View.GONE,
                    View.GONE,
                    View.VISIBLE
                )
                (mIvArrowDown.layoutParams as LayoutParams).apply {
                    gravity = Gravity.END
                    // Same offset rule as UpRight, applied to the bottom arrow.
                    marginEnd = arrowOffset?:mArrowOffset.toInt()
                    mIvArrowDown.layoutParams = this
                }
            }
        }
    }

    /**
     * 设置气泡内容
     *
     * @param content 内容
     * @param color 颜色
     * @param size 大小
     */
    fun setupContent(
        content: String? = null,
        color: Int? = null,
        size: Float? = null
    ) {
        // Visibility comes from the content alone: null or empty hides the text view. A null
        // content leaves the previous text in place, and an empty string does replace it but stays
        // hidden.
        mTvContent.visibility = if (content.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        content?.let { mTvContent.text = it }
        // A null color or size keeps the text view's current style, so a partial call only changes
        // what it passes.
        color?.let { mTvContent.setTextColor(it) }
        // The size is taken as raw pixels, matching the px value produced by initAttrs.
        size?.let { mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, it) }
    }

    /**
     * 设置附加ICON
     *
     * @param icon 图标
     * @param iconSize icon大小
     * @param iconPadding icon内边距
     */
    fun setupSuffixIcon(
        icon: Drawable? = null,
        iconSize: Float?,
        iconPadding: Float?
    ) {
        // A null icon hides the image but keeps its old drawable; size and padding below still
        // apply when non-null.
        mIvSuffixIcon.visibility = if (icon == null) {
            View.GONE
        } else {
            View.VISIBLE
        }
        icon?.let { mIvSuffixIcon.setImageDrawable(it) }
        iconSize?.let {
            (mIvSuffixIcon.layoutParams as LayoutParams).apply {
                // The icon box is made square, with the float px size truncated.
                height = it.toInt()
                width = it.toInt()
                mIvSuffixIcon.layoutParams = this
            }
        }
        iconPadding?.let {
            // The padding is the same on all four sides and eats into the box. With the defaults,
            // a 48dp box minus 2 × 17dp leaves 14dp for the drawable.
            mIvSuffixIcon.setPadding(
                it.toInt(),
                it.toInt(),
                it.toInt(),
                it.toInt()
            )
        }

        (mTvContent.layoutParams as LayoutParams).apply {
            // This runs on every call, whatever the size and padding are. The text gets a 16dp end
            // margin only when there is no icon, so the icon sits directly after the text.
            marginEnd = dpToPx(if (icon == null) 16f else 0f).toInt()
            mTvContent.layoutParams = this
        }
    }

    /**
     * The argument order (left, up, right, down) matches the arrow fields, which every
     * setupArrowDirection branch relies on.
     */
    private fun setArrowVisible(left: Int, up: Int, right: Int, down: Int) {
        mIvArrowLeft.visibility = left
        mIvArrowUp.visibility = up
        mIvArrowRight.visibility = right
        mIvArrowDown.visibility = down
    }

    fun setCallback(callback: IBubbleCallback) {
        // Only one callback is kept; a later call replaces the earlier one.
        iBubbleCallback = callback
    }

    private fun getColor(@ColorRes id: Int): Int {
        // Resolves the color with a null theme, so theme-dependent color attributes are not
        // applied.
        return ResourcesCompat.getColor(resources, id, null)
    }

    /**
     * The defaults are in dp or sp and are converted to px with dpToPx or spToPx wherever they are
     * used.
     */
    companion object {

        /** 默认ICON大小 48dp */
        const val DEFAULT_SUFFIX_ICON_SIZE = 48f

        /** 默认ICON内边距 17dp */
        const val DEFAULT_SUFFIX_ICON_PADDING = 17f

        /** 默认气泡文本大小 16sp */
        const val DEFAULT_CONTENT_SIZE = 16f

        /** 默认箭头偏移量 20dp */
        const val DEFAULT_ARROW_OFFSET = 20f
    }
}
