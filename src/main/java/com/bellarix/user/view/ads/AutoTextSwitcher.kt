/*
 * Rotates a list of strings through a TextSwitcher, changing the text every five seconds with the
 * in and out animations set in init. setData loads the list, and start resets both indexes and
 * posts the first message to a main-looper handler. Each message calls showNextData and, when two
 * or more strings are held, schedules the next message. pause, stop and detaching from the window
 * cancel pending messages, and resume restarts only when more than one string is held. The handler
 * reaches the view through a WeakReference, so a message for a collected view does nothing.
 */
package com.bellarix.user.view.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextSwitcher
import android.widget.TextView
import com.bellarix.module_order.R
import java.lang.ref.WeakReference

class AutoTextSwitcher constructor(context: Context, attrs: AttributeSet) : TextSwitcher(context, attrs) {

    /**
     * 下一个显示的序号
     */
    var nextShowIndex = 0
        private set
    /**
     * 当前显示的item位置
     */
    var currentShowIndex = 0
        private set
    private val mData = mutableListOf<String>()
    private val mHandler: Handler = ScheduleHandler(this)
    /**
     * Kept equal to mData.size by setData and 0 until data is set, which is why showNextData uses
     * it only behind the non-empty check.
     */
    private var mSize = 0
    private var mTextChangedListener: OnTextChangedListener? = null

    companion object {
        private const val MSG_SHOW_NEXT = 0
        private const val SHOW_INTERVAL = 5000L
    }

    /**
     * layout id
     */
    private fun getLayoutId(): Int {
        return R.layout.module_order_auto_text_switcher
    }

    init {
        setInAnimation(context,
            R.anim.module_order_text_switch_animation_in
        )
        setOutAnimation(context,
            R.anim.module_order_text_switch_animation_out
        )
        // The factory builds each of the switcher's two children, so a layout whose root is not a
        // TextView fails here rather than at setText.
        setFactory {
            val view = LayoutInflater.from(context).inflate(getLayoutId(), this, false)
            if (view !is TextView) {
                throw IllegalArgumentException("TextSwitcher children must be instances of TextView")
            }
            return@setFactory view
        }
    }

    fun start() {
        currentShowIndex = 0
        nextShowIndex = 0
        mHandler.removeCallbacksAndMessages(null)
        // With a single string, this first message shows it and schedules nothing more, so the
        // text stays fixed.
        mHandler.sendEmptyMessage(MSG_SHOW_NEXT)
    }

    fun stop() {
        mHandler.removeCallbacksAndMessages(null)
        currentShowIndex = 0
        nextShowIndex = 0
    }

    fun pause() {
        mHandler.removeCallbacksAndMessages(null)
    }

    fun resume() {
        if (shouldAutoScroll()) {
            mHandler.removeCallbacksAndMessages(null)
            mHandler.sendEmptyMessage(MSG_SHOW_NEXT)
        }
    }

    private fun shouldAutoScroll(): Boolean {
        return mData.size > 1
    }

    fun showNextData() {
        // Skips the call when the list is empty. When nextShowIndex is past a list that setData
        // made shorter, it starts again from 0.
        if (mData.isNotEmpty()) {
            if (nextShowIndex >= mData.size) {
                nextShowIndex = 0
            }
            setText(mData[nextShowIndex])
            // The index passed is the position of the text being shown.
            mTextChangedListener?.onTextChanged(nextShowIndex, mData[nextShowIndex])
            currentShowIndex = nextShowIndex
            // Example: with three strings and index 2 shown, the next index becomes (2 + 1) % 3 =
            // 0.
            nextShowIndex = (currentShowIndex + 1) % mSize
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mHandler.removeCallbacksAndMessages(null)
    }

    interface OnTextChangedListener {
        fun onTextChanged(index: Int, text: String)
    }

    fun setTextChangedListener(textChangedListener: OnTextChangedListener?) {
        mTextChangedListener = textChangedListener
    }

    private class ScheduleHandler(textSwitcher: AutoTextSwitcher) : Handler(Looper.getMainLooper()) {
        private val switcher = WeakReference(textSwitcher)

        override fun handleMessage(msg: Message) {
            val textSwitcher = switcher.get() ?: return
            when (msg.what) {
                MSG_SHOW_NEXT -> {
                    textSwitcher.showNextData()
                    if (textSwitcher.shouldAutoScroll()) {
                        // The check runs after showing, so a list cut to one string by setData
                        // stops rotating after its next message.
                        sendEmptyMessageDelayed(MSG_SHOW_NEXT, SHOW_INTERVAL)
                    }
                }
            }
        }
    }

    fun setData(data: List<String>?) {
        // Null or empty input is ignored, so the previous list and both indexes are kept.
        if (data.isNullOrEmpty()) {
            return
        }
        mData.clear()
        mData.addAll(data)
        mSize = mData.size
    }
}
