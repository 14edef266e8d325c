/*
 * Shows a speech-bubble popup with text, an optional suffix icon and an arrow, configured only
 * through the nested Builder. Builder setters record settings, and build() passes the builder to
 * the private constructor. Its init inflates the layout, copies window options onto the
 * PopupWindow and hands content, icon and arrow settings to the inner bubble view. Both show
 * overrides apply the optional window alpha and auto-dismiss timer before calling the base class,
 * and dismiss undoes both. The builder is kept for the popup's whole life and read again on every
 * show and dismiss.
 */
package com.bellarix.widget.bubble.user

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.bellarix.widget.R
import com.bellarix.widget.bubble.ArrowDirection
import com.bellarix.widget.bubble.IBubbleCallback

class XlUserBubble private constructor(private val builder: Builder) : PopupWindow() {

    /**
     * Pair of the bubble view found by id (first) and the inflated root (second); the root becomes
     * the content view and also carries the dismiss timer.
     */
    private val mBubbleView by lazy {
        val bubbleContentView =
            LayoutInflater.from(builder.context).inflate(R.layout.layout_xl_user_bubble, null)
        return@lazy bubbleContentView.findViewById<XlUserBubbleView>(R.id.bubbleView) to bubbleContentView
    }

    /**
     * One shared Runnable instance, so dismiss can remove exactly the callback that applyShowState
     * posted.
     */
    private val dismissBubble: Runnable = Runnable { dismiss() }

    init {
        // Reading the lazy property here forces inflation before setupWindow needs the root view.
        val bubbleView = mBubbleView

        setupWindow(builder, bubbleView.second)
        setupBubble(builder)
    }

    private fun setupWindow(builder: Builder, bubbleContentView: View) {
        this.contentView = bubbleContentView
        this.width = builder.width
        this.height = builder.height
        // A null drawable leaves the PopupWindow's own background untouched; the builder defaults
        // to a transparent ColorDrawable.
        builder.backgroundDrawable?.let { this.setBackgroundDrawable(it) }
        this.isOutsideTouchable = builder.outsideTouchable
        this.isTouchable = builder.touchable
        this.isFocusable = builder.focusable
        this.animationStyle = builder.animationStyle

        // The key listener below only receives keys while the content view holds focus, so
        // back-to-dismiss depends on these two focus flags.
        this.contentView.isFocusableInTouchMode = builder.isFocusInTouchMode
        this.contentView.isFocusable = builder.focusable
        // Back is handled on ACTION_DOWN and consumed by returning true; every other key returns
        // false and passes through.
        this.contentView.setOnKeyListener(View.OnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                this.dismiss()
                true
            } else {
                false
            }
        })
    }

    private fun setupBubble(builder: Builder) {
        mBubbleView.first.run {
            setupContent(builder.content, builder.contentColor, builder.contentSize)
            setupSuffixIcon(builder.suffixIcon, builder.suffixIconSize, builder.suffixIconPadding)
            setupArrowDirection(builder.arrowDirection, builder.arrowOffset)
            // The suffix-icon click is forwarded to the builder callback when one is set, and the
            // popup is then dismissed in every case.
            setCallback(object : IBubbleCallback {
                override fun onSuffixIconClick(v: View) {
                    builder.callback?.onSuffixIconClick(v)
                    this@XlUserBubble.dismiss()
                }
            })
        }
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        applyShowState()
        super.showAsDropDown(anchor, xoff, yoff, gravity)
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        applyShowState()
        super.showAtLocation(parent, gravity, x, y)
    }

    /**
     * Runs on each show, so showing again posts the timer again; with setAutoDismiss() the default
     * 2000 ms closes the bubble about two seconds after it appears.
     */
    private fun applyShowState() {
        builder.alpha?.let { setWindowAlpha(it) }
        builder.dismissDelay?.let { mBubbleView.second.postDelayed(dismissBubble, it) }
    }

    private fun setWindowAlpha(alpha: Float) {
        // Out-of-range values are ignored, for example 1.5f changes nothing; a non-Activity
        // context also leaves the window as it is.
        if (alpha !in 0F..1F) return
        (builder.context as? Activity)?.let { activity ->
            val attributes = activity.window.attributes
            attributes.alpha = alpha
            activity.window.attributes = attributes
        }

    }


    /**
     * Every path, whether back key, icon click, timer or an outside call, comes through here, so
     * onDismiss fires on each call.
     */
    override fun dismiss() {
        // Cancelling the pending timer stops it from calling dismiss again after a manual close.
        mBubbleView.second.removeCallbacks(dismissBubble)
        builder.callback?.onDismiss()
        // Full opacity is restored only when an alpha was configured, which undoes setWindowAlpha
        // from applyShowState.
        builder.alpha?.let {
            setWindowAlpha(1f)
        }
        super.dismiss()
    }

    /**
     * Collects all popup settings; fields are read-only outside the class and every setter returns
     * the builder for chaining.
     */
    class Builder(val context: Context) {
        var width: Int = ViewGroup.LayoutParams.WRAP_CONTENT
            private set
        var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
            private set
        var touchable: Boolean = true
            private set
        var focusable: Boolean = false
            private set
        var isFocusInTouchMode: Boolean = false
            private set
        var outsideTouchable: Boolean = false
            private set
        var backgroundDrawable: Drawable? = ColorDrawable(Color.TRANSPARENT)
            private set
        var alpha: Float? = null
            private set
        /**
         * -1 is passed straight to PopupWindow.animationStyle, which treats it as the default
         * animation.
         */
        var animationStyle: Int = -1
            private set

        /**
         * Null means the popup never dismisses itself; a value is a delay in milliseconds.
         */
        var dismissDelay: Long? = null
            private set

        var content: String = ""
            private set
        var contentColor: Int? = null
            private set
        var contentSize: Float? = null
            private set

        /**
         * None is the default, and it is passed to the bubble view together with arrowOffset.
         */
        var arrowDirection: ArrowDirection = ArrowDirection.None
            private set
        var arrowOffset: Int? = null
            private set

        var suffixIcon: Drawable? = null
            private set
        var suffixIconSize: Float? = null
            private set
        var suffixIconPadding: Float? = null
            private set

        var callback: IBubbleCallback? = null
            private set

        fun setWidth(width: Int) = apply {
            this.width = width
        }

        fun setHeight(height: Int) = apply {
            this.height = height
        }

        fun setTouchable(touchable: Boolean) = apply {
            this.touchable = touchable
        }

        fun setOutSideTouchable(touchable: Boolean) = apply {
            this.outsideTouchable = touchable
        }

        fun setIsFocusInTouchMode(isFocusInTouchMode: Boolean) = apply {
            this.isFocusInTouchMode = isFocusInTouchMode
        }

        fun setBackgroundDrawable(drawable: Drawable?) = apply {
            this.backgroundDrawable = drawable
        }

        fun setAlpha(alpha: Float?) = apply {
            this.alpha = alpha
        }

        fun setFocusable(focusable: Boolean) = apply {
            this.focusable = focusable
        }

        /**
         * Calling this without an argument uses a 2000 ms delay.
         */
        fun setAutoDismiss(dismissDelay: Long = 2000) = apply {
            this.dismissDelay = dismissDelay
        }

        fun setAnimationStyle(animationStyle: Int) = apply {
            this.animationStyle = animationStyle
        }

        fun setContent(content: String) = apply {
            this.content = content
        }

        fun setContentColor(contentColor: Int) = apply {
            this.contentColor = contentColor
        }

        fun setContentSize(contentSize: Float?) = apply {
            this.contentSize = contentSize
        }

        fun setSuffixIcon(suffixIcon: Drawable?) = apply {
            this.suffixIcon = suffixIcon
        }

        fun setSuffixIconSize(suffixIconSize: Float?) = apply {
            this.suffixIconSize = suffixIconSize
        }

        fun setSuffixIconPadding(suffixIconPadding: Float?) = apply {
            this.suffixIconPadding = suffixIconPadding
        }

        fun setArrowDirection(arrowDirection: ArrowDirection) = apply {
            this.arrowDirection = arrowDirection
        }

        fun setArrowOffset(arrowOffset: Int) = apply {
            this.arrowOffset = arrowOffset
        }

        fun setCallback(callback: IBubbleCallback) = apply {
            this.callback = callback
        }

        /**
         * Each call creates a new popup that shares this builder, so later setter calls affect how
         * that popup behaves on later shows and dismissals.
         */
        fun build(): XlUserBubble {
            return XlUserBubble(this)
        }
    }
}
