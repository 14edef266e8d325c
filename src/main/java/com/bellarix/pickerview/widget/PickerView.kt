package com.bellarix.pickerview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.bellarix.pickerview.adapter.WheelAdapter
import com.bellarix.pickerview.util.Util

/**
 * One wheel column: draws visibleItemCount rows around the selected item and moves the selection
 * by one row for each row height dragged.
 */
class PickerView<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var adapter: WheelAdapter<T>? = null
    private var visibleItemCount = 5
    private var selectedPosition = 0
    private var itemHeight = Util.dip2px(context, 40f)
    private var downY = 0f
    private var formatter: ((position: Int, item: T?) -> CharSequence)? = null
    private var listener: ((PickerView<T>, Int) -> Unit)? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = Util.dip2px(context, 16f).toFloat()
    }

    fun setAdapter(adapter: WheelAdapter<T>?) {
        this.adapter = adapter
        selectedPosition = selectedPosition.coerceIn(0, maxOf(0, (adapter?.getItemCount() ?: 0) - 1))
        requestLayout()
        invalidate()
    }

    fun getAdapter(): WheelAdapter<T>? = adapter

    fun setVisibleItemCount(count: Int) {
        visibleItemCount = count
        requestLayout()
    }

    fun getVisibleItemCount(): Int = visibleItemCount

    fun setFormatter(formatter: (position: Int, item: T?) -> CharSequence) {
        this.formatter = formatter
    }

    fun setOnSelectedListener(listener: (PickerView<T>, Int) -> Unit) {
        this.listener = listener
    }

    fun getSelectedPosition(): Int = selectedPosition

    fun getSelectedItem(): T? = adapter?.getItem(selectedPosition)

    /**
     * Clamps to the adapter's range; the listener hears only changes made by the user.
     */
    fun setSelectedPosition(position: Int) {
        val count = adapter?.getItemCount() ?: 0
        selectedPosition = if (count == 0) 0 else position.coerceIn(0, count - 1)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(itemHeight * visibleItemCount, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val adapter = adapter ?: return
        val half = visibleItemCount / 2
        for (row in -half..half) {
            val position = selectedPosition + row
            if (position < 0 || position >= adapter.getItemCount()) continue
            val item = adapter.getItem(position)
            val text = formatter?.invoke(position, item) ?: item?.toString() ?: ""
            paint.color = if (row == 0) Color.BLACK else Color.GRAY
            val y = height / 2f + row * itemHeight - (paint.descent() + paint.ascent()) / 2
            canvas.drawText(text.toString(), width / 2f, y, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> downY = event.y
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                val rows = ((downY - event.y) / itemHeight).toInt()
                if (rows != 0) {
                    downY -= rows * itemHeight
                    val old = selectedPosition
                    setSelectedPosition(selectedPosition + rows)
                    if (old != selectedPosition) listener?.invoke(this, selectedPosition)
                }
            }
        }
        return true
    }
}
