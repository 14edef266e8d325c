/*
 * Builds a cost row view by inflating a data-bound layout with a left label, a sub label, a
 * payment sub text, a right value and a status tag, then styles those views from XML attributes
 * and lets callers refill and restyle them. The init block reads attributes into fields, initUi
 * pushes those fields onto the views, and initListener sends every click to one callback as an
 * index. renderData fills the texts and sets the tag from a PaymentStatus, while setTvRefundTag
 * sets the same tag from a FeeTitle's text and colour strings, so whichever runs last decides the
 * tag. Most setters store the value in the matching field, apply it at once and return this for
 * chaining.
 */
package com.bellarix.module_order.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.databinding.DataBindingUtil

import com.sydavex.util.ResUtil
import com.bellarix.lib_common_base.model.FeeTitle
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.data.model.PaymentStatus
import com.bellarix.module_order.databinding.ItemOrderCostListBinding
import com.bellarix.sensors.core.XLSensors

class XlCostListItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayoutCompat(context, attrs, defStyle) {
    /**
     * Assigned once in init, before initUi and initListener read it, so every other method can use
     * it without a null check.
     */
    private val binding: ItemOrderCostListBinding
    private var leftTextIcon = 0
    /**
     * Sizes are pixel values, because initUi and the setters apply them with COMPLEX_UNIT_PX; the
     * default 12f is therefore 12 px, not 12 sp.
     */
    private var leftTextSize = 12f
    private var leftSubTextSize = 12f
    private var rightTextSize = 12f
    /**
     * These default to black_85_percent when the view is built without attrs, and initUi applies
     * them as is.
     */
    private var leftTextColor = resources.getColor(R.color.black_85_percent)
    private var leftSubTextColor = resources.getColor(R.color.black_85_percent)
    private var rightTextColor = resources.getColor(R.color.black_85_percent)

    /**
     * Null until setOnClickListener runs, so clicks before that are dropped by the safe call.
     */
    private var clickListener: OnClickListener? = null

    init {
        val inflater = LayoutInflater.from(context)
        // Passing this with attachToRoot true makes the inflated layout a child of this
        // LinearLayoutCompat.
        binding = DataBindingUtil.inflate(inflater, R.layout.item_order_cost_list, this, true)
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.XlCostListItem)
            // The value of the rightTextIcon attribute, 0 when unset, is kept as the drawable
            // resource that initUi places on leftText.
            leftTextIcon = typedArray.getInt(R.styleable.XlCostListItem_rightTextIcon, 0)
            // 获取 leftTextSize 属性值，默认为 12
            leftTextSize = typedArray.getDimension(R.styleable.XlCostListItem_leftTextSize, 12f)
            // 获取 leftSubTextSize 属性值，默认为 12
            leftSubTextSize = typedArray.getDimension(R.styleable.XlCostListItem_leftSubTextSize, 12f)
            // 获取 rightTextSize 属性值，默认为 12
            rightTextSize = typedArray.getDimension(R.styleable.XlCostListItem_rightTextSize, 12f)
            // 获取 leftTextColor 属性值
            leftTextColor = typedArray.getColor(R.styleable.XlCostListItem_leftTextColor, resources.getColor(R.color.black_85_percent))
            // 获取 leftSubTextColor 属性值
            leftSubTextColor = typedArray.getColor(R.styleable.XlCostListItem_leftSubTextColor, resources.getColor(R.color.black_85_percent))
            // 获取 rightTextColor 属性值
            rightTextColor = typedArray.getColor(R.styleable.XlCostListItem_rightTextColor, resources.getColor(R.color.black_85_percent))
            // Recycling is only reached after every attribute read above, since a recycled
            // TypedArray can no longer be read.
            typedArray.recycle()
        }
        // Runs after the attribute block, so the views get the attribute values, or the field
        // defaults when attrs is null.
        initUi()
        initListener()
    }

    /**
     * Indices the callback receives: 0 for leftText, 1 for rightText and 2 for itemView.
     */
    private fun initListener() {
        binding.leftText.setOnClickListener {
            clickListener?.click(0)
        }

        binding.rightText.setOnClickListener {
            clickListener?.click(1)
        }

        binding.itemView.setOnClickListener {
            clickListener?.click(2)
        }
    }

    private fun initUi() {
        // 设置 leftTextSize
        binding.leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize)
        binding.leftText.setTextColor(leftTextColor)
        binding.leftSubText.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftSubTextSize)
        binding.leftSubText.setTextColor(leftSubTextColor)
        binding.rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize)
        binding.rightText.setTextColor(rightTextColor)
        // 设置左边的图标
        if (leftTextIcon > 0) {
            // The icon goes in the end slot (third argument), to the right of the left text.
            binding.leftText.setCompoundDrawablesWithIntrinsicBounds(null, null, ResUtil.getDrawable(leftTextIcon), null)
        } else {
            binding.leftText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }

    /**
     * rightIcon is drawn in the end slot of leftText, not on rightText, and the leftTextIcon field
     * is not updated. A value of 0 or less clears every compound drawable on leftText.
     */
    fun renderData(leftText: String?, rightText: String?, rightIcon: Int, leftSubText: String? = "", leftSubPayText: String? = "", refundStatus: PaymentStatus = PaymentStatus.None, money: String? = null): XlCostListItem {
        binding.leftText.text = leftText
        binding.leftSubText.text = leftSubText
        binding.subPayText.text = leftSubPayText
        binding.rightText.text = rightText
        // Called before the icon step; it touches only refundTag, so the order has no effect on
        // the texts.
        renderRefundTag(refundStatus, money)
        // 设置左边的图标
        if (rightIcon > 0) {
            binding.leftText.setCompoundDrawablesWithIntrinsicBounds(null, null, ResUtil.getDrawable(rightIcon), null)
        } else {
            binding.leftText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        return this
    }

    /**
     * displayMoney adds a yuan suffix only when money has text, so "12.5" becomes "12.5元" and null
     * or "" adds nothing. A status other than these four leaves the tag as it was.
     */
    private fun renderRefundTag(refundStatus: PaymentStatus = PaymentStatus.None, money: String?) {
        val displayMoney = if (money.isNullOrEmpty()) "" else "${money}元"
        if (refundStatus == PaymentStatus.None) {
            // The text is cleared as well as hidden, so a later GONE-to-VISIBLE switch by other
            // code will not show stale text.
            binding.refundTag.visibility = GONE
            binding.refundTag.text = ""
        } else if (refundStatus == PaymentStatus.PendingPayment) {
            binding.refundTag.visibility = VISIBLE
            binding.refundTag.text = "待支付$displayMoney"
            binding.refundTag.setTextColor(ResUtil.getColor(R.color.color_F67600))
            binding.refundTag.setBackgroundResource(R.drawable.module_order_shape_order_refunding)
        } else if (refundStatus == PaymentStatus.Refunding) {
            binding.refundTag.visibility = VISIBLE
            binding.refundTag.text = "订单退款中$displayMoney"
            binding.refundTag.setTextColor(ResUtil.getColor(R.color.color_F67600))
            binding.refundTag.setBackgroundResource(R.drawable.module_order_shape_order_refunding)
        } else if (refundStatus == PaymentStatus.Refunded) {
            binding.refundTag.visibility = VISIBLE
            binding.refundTag.text = "订单已退款$displayMoney"
            binding.refundTag.setTextColor(ResUtil.getColor(R.color.c_A6000000))
            binding.refundTag.setBackgroundResource(R.drawable.module_order_shape_order_refunded)
        }
    }

    /**
     * The tag shows only when title is non-null and tagTxt is non-empty; otherwise it is hidden
     * and cleared, the same as the None case in renderRefundTag.
     */
    fun setTvRefundTag(title: FeeTitle?): XlCostListItem {
        if (title != null && title.tagTxt.isNullOrEmpty().not()) {
            binding.refundTag.visibility = VISIBLE
            binding.refundTag.text = title.tagTxt
            val tagTxtColor = parseColor(title.txtColor)
            // If txtColor is missing or fails to parse, the tag keeps the text colour it already
            // had.
            if (tagTxtColor != null) {
                binding.refundTag.setTextColor(tagTxtColor)
            }

            // The background is a new 4 dp rounded shape with no fill. It gets a 0.5 dp outline
            // only when tagColor parses, so it replaces the drawable that renderRefundTag may have
            // set.
            val shape = GradientDrawable().apply {
                setCornerRadius(SizeUtils.dp2px(4f).toFloat())

                parseColor(title.tagColor)?.run {
                    setStroke(SizeUtils.dp2px(0.5f), this)
                }
            }
            binding.refundTag.background = shape
        } else {
            binding.refundTag.visibility = GONE
            binding.refundTag.text = ""
        }
        return this
    }

    /**
     * Returns null for null or empty input, and also for any string Color.parseColor rejects. That
     * error is logged rather than thrown, so callers skip only the colour step.
     */
    private fun parseColor(colorStr: String?): Int? {
        if (colorStr.isNullOrEmpty()) {
            return null
        }
        return try {
            Color.parseColor(colorStr)
        } catch (e: Exception) {
            XLSensors.logger().createOffline().e(javaClass.name, "parseColor error:${colorStr},${e.message}")
            null
        }
    }

    fun setLeftTextSize(size: Float): XlCostListItem {
        leftTextSize = size
        binding.leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize)
        return this
    }

    // The finished-order card passes pixel sizes from SizeUtils.sp2px as Int.
    fun setLeftTextSize(size: Int): XlCostListItem = setLeftTextSize(size.toFloat())

    fun setRightTextSize(size: Int): XlCostListItem = setRightTextSize(size.toFloat())

    fun setLeftSubTextSize(size: Int): XlCostListItem = setLeftSubTextSize(size.toFloat())

    /**
     * Loads the bundled bold font asset. If loading throws, it falls back to the system bold
     * typeface and logs the error, so the left text is bold in both cases.
     */
    fun setLeftTextFontFamilyToMisansBold(): XlCostListItem {
        try {
            binding.leftText.typeface = Typeface.createFromAsset(this.context.assets, "fonts/TG-TYPE-Bold.otf")
        } catch (e: Exception) {
            binding.leftText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            XLSensors.logger().createOffline().e(javaClass.name, "setLeftTextFontFamilyToMisansBold:${e.message}")
        }
        return this
    }

    fun setRightTextSize(size: Float): XlCostListItem {
        rightTextSize = size
        binding.rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize)
        return this
    }

    fun setLeftTextColor(leftTextColor: Int): XlCostListItem {
        this.leftTextColor = leftTextColor
        binding.leftText.setTextColor(this.leftTextColor)
        return this
    }

    /**
     * bold false sets NORMAL, which also replaces any asset typeface set by
     * setLeftTextFontFamilyToMisansBold.
     */
    fun setLeftTextColor(leftTextColor: Int, bold: Boolean): XlCostListItem {
        this.leftTextColor = leftTextColor
        binding.leftText.setTextColor(this.leftTextColor)
        binding.leftText.typeface = Typeface.defaultFromStyle(if (bold) Typeface.BOLD else Typeface.NORMAL)
        return this
    }

    fun setRightTextColor(rightTextColor: Int): XlCostListItem {
        this.rightTextColor = rightTextColor
        binding.rightText.setTextColor(this.rightTextColor)
        return this
    }

    fun setRightTextColor(rightTextColor: Int, bold: Boolean): XlCostListItem {
        this.rightTextColor = rightTextColor
        binding.rightText.setTextColor(this.rightTextColor)
        binding.rightText.typeface = Typeface.defaultFromStyle(if (bold) Typeface.BOLD else Typeface.NORMAL)
        return this
    }

    fun setLeftSubTextSize(size: Float): XlCostListItem {
        leftSubTextSize = size
        binding.leftSubText.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftSubTextSize)
        return this
    }

    fun setLeftSubTextColor(leftSubTextColor: Int): XlCostListItem {
        this.leftSubTextColor = leftSubTextColor
        binding.leftSubText.setTextColor(this.leftSubTextColor)
        return this
    }

    /**
     * Same icon rule as renderData, using the end slot, but this setter also stores iconRes in
     * leftTextIcon.
     */
    fun setLeftTextIcon(iconRes: Int): XlCostListItem {
        leftTextIcon = iconRes
        // 设置左边的图标
        if (iconRes > 0) {
            binding.leftText.setCompoundDrawablesWithIntrinsicBounds(null, null, ResUtil.getDrawable(leftTextIcon), null)
        } else {
            binding.leftText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        return this
    }

    /**
     * Like setLeftTextIcon, but the drawable goes in the start slot, to the left of the text.
     */
    fun setLeftTextIconL(iconRes: Int): XlCostListItem {
        leftTextIcon = iconRes
        // 设置左边的图标
        if (iconRes > 0) {
            binding.leftText.setCompoundDrawablesWithIntrinsicBounds(ResUtil.getDrawable(leftTextIcon), null, null, null)
        } else {
            binding.leftText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        return this
    }

    /**
     * Unlike the resource-based setters, this one and the next do not return this and do not touch
     * leftTextIcon.
     */
    fun setRightTextIcon(left: Drawable?, top: Drawable?, right: Drawable?, bottom: Drawable?) {
        binding.rightText.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
    }

    fun setLeftTextIcon(left: Drawable?, top: Drawable?, right: Drawable?, bottom: Drawable?) {
        binding.leftText.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
    }

    /**
     * Writes the same view that renderData fills from leftSubPayText, so a later renderData call
     * overwrites it.
     */
    fun setPaymentStatusText(text: String) {
        binding.subPayText.text = text
    }

    /**
     * topMarginMsg is in dp and is converted to pixels; for example, 4f at density 2 gives 8 px.
     * If the params are not MarginLayoutParams, they are reassigned unchanged.
     */
    fun setTvRightTextTopMargin(topMarginMsg: Float): XlCostListItem {
        val view = binding.rightText
        val layoutParams = binding.rightText.layoutParams
        if (layoutParams is MarginLayoutParams) {
            // 设置topMargin
            layoutParams.topMargin = SizeUtils.dp2px(topMarginMsg)
        }
        // 将新的布局参数应用到视图上
        view.layoutParams = layoutParams
        return this
    }

    /**
     * Takes this class's nested OnClickListener, not View.OnClickListener, so it adds an overload
     * and leaves the inherited View method as it is.
     */
    fun setOnClickListener(onClickListener: OnClickListener) {
        this.clickListener = onClickListener
    }

    interface OnClickListener {
        fun click(index: Int)
    }
}
