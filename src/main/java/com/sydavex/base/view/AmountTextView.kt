/*
 * Displays an amount given in fen as formatted text and keeps the raw value. It can optionally
 * render the text with a typeface loaded from assets, set either from XML or at runtime.
 */
package com.sydavex.base.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.sydavex.base.R
import com.sydavex.base.util.fen2YuanFloor
import com.sydavex.base.util.fen2YuanPrice

/**
 * 金额显示 TextView。
 * 支持自定义字体，通过 XML amount_font 或运行时 setAmountFont。
 */
class AmountTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : androidx.appcompat.widget.AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Holds the last value passed to either setter. Setting text directly leaves it unchanged, so
     * getPrice and getDisplayPrice can disagree.
     */
    private var priceFen: Long = 0L

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.AmountTextView)
        val fontPath = a.getString(R.styleable.AmountTextView_amount_font)
        // The TypedArray is recycled right after the single attribute is read. Font loading uses
        // only the copied string.
        a.recycle()
        if (!fontPath.isNullOrEmpty()) {
            applyFont(fontPath)
        }
    }

    /** 设置金额（分） */
    fun setPrice(fen: Long) {
        priceFen = fen
        text = fen2YuanPrice(fen)
    }

    /** 设置金额并固定两位小数 */
    fun setPriceWithTwoDecimal(fen: Long) {
        priceFen = fen
        // This setter formats with fen2YuanFloor at 2 digits, while setPrice uses fen2YuanPrice.
        text = fen.fen2YuanFloor(2)
    }

    /** 获取当前显示的金额字符串 */
    fun getDisplayPrice(): String = text?.toString() ?: ""

    /** 获取已设置的分单位值 */
    fun getPrice(): Long = priceFen

    /** 运行时设置字体，path 为 assets 内路径，如 "fonts/your_font.ttf" */
    fun setAmountFont(fontPath: String) {
        applyFont(fontPath)
    }

    private fun applyFont(fontPath: String) {
        try {
            // Failures are caught, so a missing or unreadable asset leaves the current typeface in
            // place.
            val typeface = Typeface.createFromAsset(context.assets, fontPath)
            if (typeface != null) {
                setTypeface(typeface)
            }
        } catch (e: Exception) {
            // 字体不存在或加载失败时保持默认
        }
    }
}
