/*
 * Shows a text bubble in a PopupWindow, set up through a fluent Builder. Construction inflates the
 * layout, applies the window settings, and then passes the content, suffix icon and arrow settings
 * to the inner bubble view. Every dismissal path ends in the overridden dismiss: the back key, a
 * suffix icon click, the optional delayed runnable, or a direct call. That method cancels the
 * pending runnable, notifies the callback and restores the window alpha.
 */
package com.bellarix.widget.bubble.driver

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.PopupWindow
import com.bellarix.widget.R
import com.bellarix.widget.bubble.ArrowDirection
import com.bellarix.widget.bubble.IBubbleCallback

/**
 * The constructor is private, so instances come only from Builder.build; the builder is kept for
 * the lifetime of the popup and read again in dismiss.
 */
internal class XlDriverBubble private constructor(private val builder: Builder) :
    PopupWindow() {

    /**
     * Assigned inside the let block in init, and it must be set before setupBubble runs.
     */
    private val mBubbleView: XlDriverBubbleView

    /**
     * Held as one instance so that dismiss can remove exactly the runnable that was posted.
     */
    private val dismissBubble = Runnable { dismiss() }

    init {
        LayoutInflater.from(builder.context)
            .inflate(R.layout.layout_xl_driver_bubble, null)
            .let {
                // Order matters: the content view must exist before findViewById, and setupBubble
                // uses mBubbleView from the next line.
                setupWindow(builder, it)
                mBubbleView = it.findViewById(R.id.bubbleView)
                setupBubble(builder)
            }
    }

    private fun setupWindow(builder: Builder, contentView: View) {
        setContentView(contentView)
        width = builder.width
        height = builder.height
        // A null drawable skips the call, which leaves the PopupWindow's own background setting in
        // place.
        builder.backgroundDrawable?.let { setBackgroundDrawable(it) }
        isOutsideTouchable = builder.outsideTouchable
        isTouchable = builder.touchable
        isFocusable = builder.focusable
        animationStyle = builder.animationStyle
        // Dims the host Activity window rather than the popup, and it is applied when the bubble
        // is built.
        builder.alpha?.let { setWindowAlpha(it) }
        builder.dismissDelay?.let {
            // The delay is in milliseconds; for example, setAutoDismiss() with no argument posts a
            // dismiss after 2000 ms.
            contentView.postDelayed(dismissBubble, it)
        }
        getContentView().apply {
            isFocusableInTouchMode = builder.isFocusInTouchMode
            isFocusable = builder.focusable
            // Back presses only reach this listener when the content view can take focus, which
            // depends on the two flags above.
            setOnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss()
                    true
                } else {
                    false
                }
            }
        }
    }

    private fun setupBubble(builder: Builder) {
        mBubbleView.setupContent(
            builder.content,
            builder.contentColor,
            builder.contentSize
        )
        mBubbleView.setupSuffixIcon(
            builder.suffixIcon,
            builder.suffixIconSize,
            builder.suffixIconPadding
        )
        mBubbleView.setupArrowDirection(
            builder.arrowDirection,
            builder.arrowOffset
        )
        // The caller's onSuffixIconClick runs first, and then dismiss triggers onDismiss, so both
        // callbacks fire in that order.
        mBubbleView.setCallback(object : IBubbleCallback {
            override fun onSuffixIconClick(view: View) {
                builder.callback?.onSuffixIconClick(view)
                dismiss()
            }
        })
    }

    private fun setWindowAlpha(alpha: Float) {
        // Values outside 0 to 1 are ignored, and so is a context that is not an Activity. The
        // attributes object is reassigned so that the window applies the change.
        if (alpha in 0f..1f) {
            (builder.context as? Activity)?.let { activity ->
                val lp = activity.window.attributes
                lp.alpha = alpha
                activity.window.attributes = lp
            }
        }
    }

    override fun dismiss() {
        // Cancels a pending auto-dismiss so it does not call dismiss a second time after a manual
        // close.
        contentView?.removeCallbacks(dismissBubble)
        // Runs on each call of this method, before the window closes.
        builder.callback?.onDismiss()

        // Resets to fully opaque rather than to the earlier value. For example, alpha 0.5 dims the
        // window to 0.5 at build and sets it to 1 here.
        builder.alpha?.let {
            setWindowAlpha(1f)
        }
        super.dismiss()
    }


    /**
     * Properties have private setters, so only the chained set methods change them; each method
     * returns this for chaining.
     */
    class Builder(val context: Context) {
        var width: Int = LayoutParams.WRAP_CONTENT
            private set

        var height: Int = LayoutParams.WRAP_CONTENT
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
         * In PopupWindow, -1 selects the default animations.
         */
        var animationStyle: Int = -1
            private set

        var dismissDelay: Long? = null
            private set

        var content: String = ""
            private set

        var contentColor: Int? = null
            private set

        var contentSize: Float? = null
            private set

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


        fun setWidth(width: Int): Builder {
            this.width = width
            return this
        }

        fun setHeight(height: Int): Builder {
            this.height = height
            return this
        }

        fun setTouchable(touchable: Boolean): Builder {
            this.touchable = touchable
            return this
        }

        fun setOutSideTouchable(outsideTouchable: Boolean): Builder {
            this.outsideTouchable = outsideTouchable
            return this
        }

        fun setIsFocusInTouchMode(isFocusInTouchMode: Boolean): Builder {
            this.isFocusInTouchMode = isFocusInTouchMode
            return this
        }

        fun setBackgroundDrawable(backgroundDrawable: Drawable?): Builder {
            this.backgroundDrawable = backgroundDrawable
            return this
        }

        fun setAlpha(alpha: Float?): Builder {
            this.alpha = alpha
            return this
        }

        fun setFocusable(focusable: Boolean): Builder {
            this.focusable = focusable
            return this
        }

        /**
         * Without an argument, the delay defaults to 2000 ms; without a call, there is no
         * auto-dismiss.
         */
        fun setAutoDismiss(dismissDelay: Long = 2000L): Builder {
            this.dismissDelay = dismissDelay
            return this
        }

        fun setAnimationStyle(styleRes: Int): Builder {
            this.animationStyle = styleRes
            return this
        }

        fun setContent(content: String): Builder {
            this.content = content
            return this
        }

        fun setContentColor(contentColor: Int): Builder {
            this.contentColor = contentColor
            return this
        }

        fun setContentSize(contentSize: Float?): Builder {
            this.contentSize = contentSize
            return this
        }

        fun setSuffixIcon(suffixIcon: Drawable?): Builder {
            this.suffixIcon = suffixIcon
            return this
        }

        fun setSuffixIconSize(suffixIconSize: Float?): Builder {
            this.suffixIconSize = suffixIconSize
            return this
        }

        fun setSuffixIconPadding(suffixIconPadding: Float?): Builder {
            this.suffixIconPadding = suffixIconPadding
            return this
        }

        fun setArrowDirection(direction: ArrowDirection): Builder {
            this.arrowDirection = direction
            return this
        }

        fun setArrowOffset(offset: Int): Builder {
            this.arrowOffset = offset
            return this
        }

        fun setCallback(callback: IBubbleCallback): Builder {
            this.callback = callback
            return this
        }

        /**
         * Window and bubble settings are read once here, but callback and alpha are read again in
         * dismiss, so later changes to those two on this builder still take effect.
         */
        fun build() = XlDriverBubble(this)
    }
}
