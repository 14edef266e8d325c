/*
 * Draws carousel page indicators in one row: the selected page is a 16dp rounded bar, every other
 * page is a 3dp dot, and each item is followed by a 3dp gap. updateIndicator stores count and
 * selection, onMeasure sizes the view to the row, and onDraw paints the items left to right.
 */
package com.bellarix.module_order.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.bellarix.llandroidutilcode.util.SizeUtils

/**
 * @Desc:BusinessView 轮播下方指示器
 */
class BusinessViewIndicator@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): View (context, attrs, defStyleAttr) {

    private var count = 0

    private var selectIndex = 0

    /**
     * indicator高度
     */
    private var indicatorHeight: Int = SizeUtils.dp2px(3f)

    /**
     * indicator 之间间隔
     */
    private var indicatorSpace: Int = SizeUtils.dp2px(3f)

    /**
     * 选中圆角宽度
     */
    private var selectIndicatorWidth: Int = SizeUtils.dp2px(16f)

    /**
     * 正常圆角宽度
     */
    private var normalIndicatorWidth= SizeUtils.dp2px(3f)

    /**
     * 选中圆角角度
     */
    private var selectIndicatorRx = SizeUtils.dp2px(3f)
    private var selectIndicatorRy = SizeUtils.dp2px(3f)

    /**
     * 正常圆弧半径
     */
    private var normalIndicatorRadius = SizeUtils.dp2px(3f)/2F

    private var paintSelect = Paint().apply {
        color = Color.parseColor("#00CAE1")
    }
    private var paintNormal = Paint().apply {
        color = Color.parseColor("#1f000000")
    }


    /**
     * Example with count 3 and selectIndex 1: a dot spans 0–3dp, the bar spans 6–22dp, and a dot
     * spans 25–28dp.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        var startX = 0

        for (index in 0 until count){
            val delta = indicatorSpace
            if (index == selectIndex){
                canvas.drawRoundRect(
                    startX.toFloat(),
                    0f,
                    (selectIndicatorWidth + startX).toFloat(),
                    indicatorHeight.toFloat(),
                    selectIndicatorRx.toFloat(),
                    selectIndicatorRy.toFloat(),
                    paintSelect
                )
                startX += selectIndicatorWidth
            } else {
                // The dot is centered in its 3dp slot, and its 1.5dp radius fills the full 3dp
                // height.
                canvas.drawCircle(
                    startX + normalIndicatorWidth/ 2F,
                    indicatorHeight / 2F,
                    normalIndicatorRadius,
                    paintNormal
                )
                startX += normalIndicatorWidth
            }
            // The gap is also added after the last item, which is why onMeasure counts only count
            // − 1 gaps.
            startX += delta
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // MeasureSpecs are ignored. The formula assumes exactly one item is the bar, so for count
        // 3 it gives 2×3 + 2×3 + 16 = 28dp. For count 0 it still gives 10dp.
        setMeasuredDimension(
            (count - 1) * indicatorSpace + (count - 1) * normalIndicatorWidth + selectIndicatorWidth,
            indicatorHeight
        )
    }

    /**
     * 更新指示器
     *
     * @param count Int
     * @param selectIndex Int
     */
    fun updateIndicator(count: Int, selectIndex: Int){
        this.count = count
        this.selectIndex = selectIndex
        // Width depends on count, so a new layout pass is needed; a same-size layout does not
        // redraw, so the new selection also needs invalidate.
        requestLayout()
        invalidate()
    }
}
