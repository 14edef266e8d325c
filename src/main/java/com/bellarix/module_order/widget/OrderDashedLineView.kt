/*
 * Draws a vertical dashed line down the horizontal centre of the view, made of coloured runs, one
 * per node passed to update(). Each node gives a colour in first and a height in second. Within
 * the vertical margins, a run of dashes continues from where the previous run stopped, up to half
 * the current node's height plus half the next node's height plus a margin, clipped to the
 * drawable area. update() swaps the node list and requests a redraw.
 */
package com.bellarix.module_order.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.kproduce.roundcorners.util.DensityUtil
import com.bellarix.lib_common_base.model.MutablePair

class OrderDashedLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.GRAY
        strokeWidth = DensityUtil.dp2px(context, 2f)
        strokeCap = Paint.Cap.ROUND
    }

    private var lineNodes = emptyList<MutablePair<Int, Int>>()

    private val dashLength = DensityUtil.dp2px(context, 3f)
    private val gapLength = DensityUtil.dp2px(context, 6f)
    private val marginTop = DensityUtil.dp2px(context, 27f)
    private val marginBottom = DensityUtil.dp2px(context, 20f)
    private val nodeMargin = DensityUtil.dp2px(context, 16f)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        canvas.translate(0f, marginTop)

        // drawEndY is measured in the translated coordinates, so it is the height left after
        // subtracting both margins, and no dash extends past it.
        val drawEndY = height - marginBottom - marginTop
        var lineStartY = gapLength
        lineNodes.forEachIndexed { index, node ->
            val color = node.first
            // Integer halves are used. For example, with lineStartY 10, node.second 40, the next
            // node's second 60 and nodeMargin 16, nodeStartY is 30, nodeEndY is 60 and animEndY is
            // 76; for the last node the next height counts as 0.
            val nodeStartY = lineStartY + node.second / 2
            val nodeEndY = nodeStartY + (lineNodes.getOrNull(index + 1)?.second ?: 0) / 2
            val animEndY = (nodeEndY + nodeMargin).coerceAtMost(drawEndY)

            paint.color = color
            // lineStartY carries over between nodes, so each colour starts at the gap after the
            // previous colour's last dash, not at nodeEndY.
            while (lineStartY < animEndY) {
                // The last dash is cut short at drawEndY rather than overrunning the bottom
                // margin.
                val nextY = (lineStartY + dashLength).coerceAtMost(drawEndY)
                canvas.drawLine(width / 2f, lineStartY, width / 2f, nextY, paint)
                lineStartY = nextY + gapLength
            }
        }

        canvas.restore()
    }

    /**
     * The list is stored as given and the view is invalidated; an empty list draws nothing.
     */
    fun update(lineNodes: List<MutablePair<Int, Int>>) {
        this.lineNodes = lineNodes
        invalidate()
    }
}
