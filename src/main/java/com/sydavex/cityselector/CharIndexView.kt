package com.sydavex.cityselector

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A vertical bar of index letters. Touching or sliding over it reports the letter under the finger;
 * lifting the finger reports null to end the selection.
 */
class CharIndexView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnCharIndexChangedListener {
        fun onCharIndexChanged(currentIndex: Char)
        fun onCharIndexSelected(currentIndex: String?)
    }

    private var chars: CharArray = charArrayOf()
    private var listener: OnCharIndexChangedListener? = null
    private var lastIndex = -1
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textAlign = Paint.Align.CENTER
        textSize = 12 * resources.displayMetrics.scaledDensity
    }

    fun setChars(chars: CharArray) {
        this.chars = chars
        invalidate()
    }

    fun setOnCharIndexChangedListener(listener: OnCharIndexChangedListener?) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (chars.isEmpty()) return
        val itemHeight = height.toFloat() / chars.size
        for (i in chars.indices) {
            canvas.drawText(chars[i].toString(), width / 2f, itemHeight * (i + 1) - itemHeight / 4, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (chars.isEmpty() || height == 0) return super.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                val index = (event.y / height * chars.size).toInt().coerceIn(0, chars.size - 1)
                if (index != lastIndex) {
                    lastIndex = index
                    listener?.onCharIndexChanged(chars[index])
                    listener?.onCharIndexSelected(chars[index].toString())
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                lastIndex = -1
                listener?.onCharIndexSelected(null)
            }
        }
        return true
    }
}
