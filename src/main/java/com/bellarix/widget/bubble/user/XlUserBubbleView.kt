/*
 * A speech-bubble view that inflates a layout holding four arrow images, a text view and a
 * trailing icon. Styled XML attributes are read into fields once, then applied through the three
 * public setup methods, which callers can also use later to change the text, icon or arrow. Each
 * arrow case makes at most one arrow image visible. Clicks on the trailing icon are forwarded to
 * the callback registered with setCallback.
 */
package com.bellarix.widget.bubble.user

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.bellarix.widget.R
import com.bellarix.widget.bubble.ArrowDirection
import com.bellarix.widget.bubble.IBubbleCallback
import com.bellarix.widget.utils.dpToPx
import com.bellarix.widget.utils.spToPx

class XlUserBubbleView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
	
	private val mIvArrowLeft: ImageView
	private val mIvArrowUp: ImageView
	private val mIvArrowRight: ImageView
	private val mIvArrowDown: ImageView
	private val mTvContent: TextView
	private val mIvSuffixIcon: ImageView
	
	private var iBubbleCallback: IBubbleCallback? = null
	
	// 气泡内容
	private var mContent: String? = null
	private var mContentColor: Int? = null
	private var mContentSize: Float? = null
	
	// 末尾icon
	private var mSuffixIcon: Drawable? = null
	private var mSuffixIconSize: Float = DEFAULT_SUFFIX_ICON_SIZE.dpToPx()
	private var mSuffixIconPadding: Float = DEFAULT_SUFFIX_ICON_PADDING.dpToPx()
	
	// 气泡所指的箭头
	private var mArrowDirection: ArrowDirection = ArrowDirection.None
	/**
	 * Fallback margin for the corner arrow cases when setupArrowDirection gets no offset; only
	 * initAttrs writes it, so later calls keep the XML or default value.
	 */
	private var mArrowOffset: Float = DEFAULT_ARROW_OFFSET.dpToPx()
	
	init {
		// Inflating into this view makes the layout's children children of this LinearLayout, so
		// the findViewById calls below can resolve them.
		LayoutInflater.from(context).inflate(R.layout.layout_xl_user_bubble_view, this)
		
		mIvArrowLeft = findViewById(R.id.ivArrowLeft)
		mIvArrowUp = findViewById(R.id.ivArrowUp)
		mIvArrowRight = findViewById(R.id.ivArrowRight)
		mIvArrowDown = findViewById(R.id.ivArrowDown)
		mTvContent = findViewById(R.id.tvContent)
		mIvSuffixIcon = findViewById(R.id.ivSuffixIcon)
		// initAttrs ends by calling setup, which touches every view, so all views must be looked
		// up before this call.
		initAttrs(attrs, context)
		initListener()
	}
	
	private fun initListener() {
		// The callback stays null until setCallback is called, and clicks before then do nothing.
		mIvSuffixIcon.setOnClickListener { iBubbleCallback?.onSuffixIconClick(it) }
	}
	
	private fun initAttrs(attrs: AttributeSet?, context: Context) {
		val typeArray = context.obtainStyledAttributes(attrs, R.styleable.XlUserBubbleView)
		
		mContent = typeArray.getString(R.styleable.XlUserBubbleView_xl_user_bubble_content)
		// If the attribute is missing, the text falls back to the white colour resource.
		mContentColor = typeArray.getColor(
			R.styleable.XlUserBubbleView_xl_user_bubble_content_color,
			getColor(R.color.C_FFFFFFFF)
		)
		// getDimension returns pixels, so the 12sp default is converted with spToPx before use.
		mContentSize =
			typeArray.getDimension(R.styleable.XlUserBubbleView_xl_user_bubble_content_size, DEFAULT_CONTENT_SIZE.spToPx())
		
		mSuffixIcon = typeArray.getDrawable(R.styleable.XlUserBubbleView_xl_user_suffix_icon)
		mSuffixIconSize = typeArray.getDimension(
			R.styleable.XlUserBubbleView_xl_user_suffix_icon_size,
			DEFAULT_SUFFIX_ICON_SIZE.dpToPx()
		)
		mSuffixIconPadding = typeArray.getDimension(
			R.styleable.XlUserBubbleView_xl_user_suffix_icon_padding,
			DEFAULT_SUFFIX_ICON_PADDING.dpToPx()
		)
		
		// The XML int is mapped back to an enum value; a missing attribute gives None, so no arrow
		// is shown.
		mArrowDirection =
			ArrowDirection.fromValue(
				typeArray.getInt(
					R.styleable.XlUserBubbleView_xl_user_arrow_direction,
					ArrowDirection.None.value
				)
			)
		mArrowOffset = typeArray.getDimension(R.styleable.XlUserBubbleView_xl_user_arrow_offset, DEFAULT_ARROW_OFFSET.dpToPx())
		
		// All reads are done before the recycle, and the typed array is not used after it.
		typeArray.recycle()
		
		setup()
	}
	
	private fun setup() {
		// A null content becomes an empty string, which makes setupContent hide the text view.
		setupContent(mContent ?: "", mContentColor, mContentSize)
		
		setupSuffixIcon(mSuffixIcon, mSuffixIconSize, mSuffixIconPadding)
		
		setupArrowDirection(mArrowDirection)
	}
	
	/**
	 * 气泡箭头的方向
	 * @param arrowDirection 气泡箭头的方向
	 * @param arrowOffset 气泡箭头的偏移量(前提为非居中对齐进行气泡)
	 */
	fun setupArrowDirection(arrowDirection: ArrowDirection, arrowOffset: Int? = null) {
		// Up and Down centre the arrow and clear both margins; Left and Right change only
		// visibility.
		when (arrowDirection) {
			ArrowDirection.None -> {
				setArrowVisible(GONE, GONE, GONE, GONE)  // 无箭头
			}
			ArrowDirection.Left -> {
				setArrowVisible(VISIBLE, GONE, GONE, GONE)  // 左箭头
			}
			ArrowDirection.Up -> {
				setArrowVisible(GONE, VISIBLE, GONE, GONE) // 上箭头
				mIvArrowUp.updateLayoutParams<LayoutParams> {
					gravity = Gravity.CENTER_HORIZONTAL
					marginStart = 0
					marginEnd = 0
				}
			}
			ArrowDirection.Right -> {
				setArrowVisible(GONE, GONE, VISIBLE, GONE)  // 右箭头
			}
			ArrowDirection.Down -> {
				setArrowVisible(GONE, GONE, GONE, VISIBLE) // 下箭头
				mIvArrowDown.updateLayoutParams<LayoutParams> {
					gravity = Gravity.CENTER_HORIZONTAL
					marginStart = 0
					marginEnd = 0
				}
			}
			ArrowDirection.UpLeft -> {
				setArrowVisible(GONE, VISIBLE, GONE, GONE) // 上箭头
				mIvArrowUp.updateLayoutParams<LayoutParams> {
					gravity = Gravity.START
					// 是否需要偏移
					marginStart = arrowOffset ?: mArrowOffset.toInt()
				}
			}
			ArrowDirection.UpRight -> {
				setArrowVisible(GONE, VISIBLE, GONE, GONE) // 上箭头
				mIvArrowUp.updateLayoutParams<LayoutParams> {
					gravity = Gravity.END
					marginEnd = arrowOffset ?: mArrowOffset.toInt()
				}
			}
			ArrowDirection.DownLeft -> {
				setArrowVisible(GONE, GONE, GONE, VISIBLE) // 下箭头
				mIvArrowDown.updateLayoutParams<LayoutParams> {
					gravity = Gravity.START
					// 是否需要偏移
					marginStart = arrowOffset ?: mArrowOffset.toInt()
				}
			}
			ArrowDirection.DownRight -> {
				setArrowVisible(GONE, GONE, GONE, VISIBLE) // 下箭头
				mIvArrowDown.updateLayoutParams<LayoutParams> {
					gravity = Gravity.END
					marginEnd = arrowOffset ?: mArrowOffset.toInt()
				}
			}
		}
	}
	
	/**
	 * 设置气泡内容
	 * @param content 气泡内容
	 * @param color 气泡内容颜色
	 * @param size 气泡内容尺寸（单位px）
	 */
	fun setupContent(content: String? = null, @ColorInt color: Int? = null, size: Float? = null) {
		// A null content leaves the text and visibility unchanged, while an empty string hides the
		// text view.
		content?.let { mTvContent.isVisible = content.isNotEmpty() }
		content?.let { mTvContent.text = content }
		color?.let { mTvContent.setTextColor(color) }
		// The size is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a second
		// time.
		size?.let { mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, size) }
	}
	
	/**
	 * 设置气泡末尾Icon
	 * @param drawable 末尾Icon
	 * @param size 末尾Icon的尺寸（单位px）
	 * @param padding 末尾Icon的间距（单位px）
	 */
	fun setupSuffixIcon(drawable: Drawable? = null, size: Float?, padding: Float?) {
		// Unlike content, the visibility always follows the drawable: a null drawable hides the
		// icon but keeps the previous image set on it.
		mIvSuffixIcon.isVisible = drawable != null
		drawable?.let { mIvSuffixIcon.setImageDrawable(drawable) }
		// Width and height are set to the same truncated value, so 36dp at density 2 gives a 72px
		// square.
		size?.let { mIvSuffixIcon.updateLayoutParams<LayoutParams> { height = size.toInt();width = size.toInt() } }
		padding?.let {
			val paddingInt = padding.toInt()
			// Equal padding on all sides shrinks the image inside the fixed square, so a 72px box
			// with 24px padding leaves a 24px image.
			mIvSuffixIcon.setPadding(paddingInt, paddingInt, paddingInt, paddingInt)
		}
		
		// 若icon不存在,将文本间隔增加
		val contentMarginEnd = if (drawable != null) 0 else 12f.dpToPx().toInt()
		
		// With no icon the text gets a 12dp end gap; with an icon the margin is 0 and the icon's
		// padding provides the spacing.
		mTvContent.updateLayoutParams<LayoutParams> {
			marginEnd = contentMarginEnd
		}
	}
	
	/**
	 * Arguments are visibility constants in the order left, up, right, down.
	 */
	private fun setArrowVisible(left: Int, up: Int, right: Int, down: Int) {
		mIvArrowLeft.visibility = left
		mIvArrowUp.visibility = up
		mIvArrowRight.visibility = right
		mIvArrowDown.visibility = down
	}
	
	/**
	 * Replaces any earlier callback; only one is held.
	 */
	fun setCallback(callback: IBubbleCallback) {
		this.iBubbleCallback = callback
	}
	
	/**
	 * The colour is resolved with no theme.
	 */
	private fun getColor(@ColorRes colorRes: Int) = ResourcesCompat.getColor(resources, colorRes, null)
	
	/**
	 * The values are in dp or sp and are converted to pixels where they are used.
	 */
	companion object {
		// 字体大小
		const val DEFAULT_CONTENT_SIZE = 12f
		
		// 末尾icon的尺寸和padding
		const val DEFAULT_SUFFIX_ICON_SIZE = 36f
		const val DEFAULT_SUFFIX_ICON_PADDING = 12f
		
		// 箭头偏移量
		const val DEFAULT_ARROW_OFFSET = 18f
	}
}
