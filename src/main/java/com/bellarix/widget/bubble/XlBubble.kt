/*
 * Shows a styled bubble inside a PopupWindow. A Builder collects the window options and the
 * bubble's look, and build() hands that same builder to the private constructor. Construction
 * inflates the layout, applies the window options first, then sets the bubble view's day/night
 * content, suffix icon and arrow. An optional alpha changes the host Activity window and is set
 * back on dismiss. An optional auto-dismiss posts a delayed runnable that dismiss() cancels.
 */
package com.bellarix.widget.bubble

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
import com.bellarix.widget.DayNight
import com.bellarix.widget.R
import com.bellarix.widget.UserType

/**
 * The builder is kept as a field because dismiss() and the suffix-icon click handler read the
 * callback and alpha from it later, not only at construction.
 */
class XlBubble private constructor(
        private val builder: Builder
) : PopupWindow() {

    /**
     * Setters return this for chaining. The getters are read when XlBubble is built. Changing the
     * builder after build() does not touch window settings already applied, but a new callback or
     * alpha is still seen by dismiss().
     */
    class Builder(val context: Context) {

        private var mWidth: Int = LayoutParams.WRAP_CONTENT
        private var mHeight: Int = LayoutParams.WRAP_CONTENT
        private var mTouchable: Boolean = true
        private var mFocusable: Boolean = false
        private var mIsFocusInTouchMode: Boolean = false
        private var mOutsideTouchable: Boolean = false
        /**
         * Transparent by default. setupWindow applies it only when it is non-null.
         */
        private var mBackgroundDrawable: Drawable? = ColorDrawable(Color.TRANSPARENT)
        /**
         * Null leaves the Activity window alpha untouched both when the bubble is built and when
         * it is dismissed.
         */
        private var mAlpha: Float? = null
        /**
         * Passed straight to PopupWindow.animationStyle, where -1 selects the platform default
         * animation.
         */
        private var mAnimationStyle: Int = -1
        /**
         * Null means no auto-dismiss is scheduled.
         */
        private var mDismissDelay: Long? = null

        private var mUserType: UserType = UserType.User
        private var mDayNight: DayNight = DayNight.Day
        private var mDayBackgroundRes: Drawable? = null
        private var mNightBackgroundRes: Drawable? = null

        /**
         * Passed unchanged to the bubble view, so an empty string reaches setupContent as is.
         */
        private var mContent: String = ""
        private var mDayContentColor: Int? = null
        private var mNightContentColor: Int? = null
        private var mContentSize: Float? = null

        private var mDaySuffixIcon: Drawable? = null
        private var mNightSuffixIcon: Drawable? = null
        private var mSuffixIconSize: Float? = null
        private var mSuffixIconPadding: Float? = null
        private var mSuffixIconVisible: Boolean = true

        private var mArrowDirection: ArrowDirection = ArrowDirection.None
        private var mArrowOffset: Int? = null

        /**
         * The user's callback. The click wrapper in setupBubble forwards to it, and dismiss()
         * calls its onDismiss.
         */
        private var mCallback: IBubbleCallback? = null

        fun setWidth(width: Int): Builder {
            this.mWidth = width
            return this
        }

        fun setHeight(height: Int): Builder {
            this.mHeight = height
            return this
        }

        fun setTouchable(touchable: Boolean): Builder {
            this.mTouchable = touchable
            return this
        }

        fun setOutSideTouchable(touchable: Boolean): Builder {
            this.mOutsideTouchable = touchable
            return this
        }

        fun setIsFocusInTouchMode(focusInTouchMode: Boolean): Builder {
            this.mIsFocusInTouchMode = focusInTouchMode
            return this
        }

        fun setBackgroundDrawable(drawable: Drawable): Builder {
            this.mBackgroundDrawable = drawable
            return this
        }

        fun setAlpha(alpha: Float): Builder {
            this.mAlpha = alpha
            return this
        }

        fun setFocusable(focusable: Boolean): Builder {
            this.mFocusable = focusable
            return this
        }

        /**
         * The delay is posted in init, so it counts from build(), not from showing. For example,
         * with the default 2000 ms and a show 500 ms after build(), the bubble stays up for about
         * 1500 ms.
         */
        fun setAutoDismiss(delay: Long = 2000L): Builder {
            this.mDismissDelay = delay
            return this
        }

        fun setAnimationStyle(res: Int): Builder {
            this.mAnimationStyle = res
            return this
        }

        fun setUserType(userType: UserType): Builder {
            this.mUserType = userType
            return this
        }

        fun setDayNight(dayNight: DayNight): Builder {
            this.mDayNight = dayNight
            return this
        }

        fun setDayBackgroundRes(res: Drawable): Builder {
            this.mDayBackgroundRes = res
            return this
        }

        fun setNightBackgroundRes(res: Drawable): Builder {
            this.mNightBackgroundRes = res
            return this
        }

        fun setContent(content: String): Builder {
            this.mContent = content
            return this
        }

        fun setDayContentColor(color: Int): Builder {
            this.mDayContentColor = color
            return this
        }

        fun setNightContentColor(color: Int): Builder {
            this.mNightContentColor = color
            return this
        }

        fun setContentSize(size: Float): Builder {
            this.mContentSize = size
            return this
        }

        fun setDaySuffixIcon(icon: Drawable): Builder {
            this.mDaySuffixIcon = icon
            return this
        }

        fun setNightSuffixIcon(icon: Drawable): Builder {
            this.mNightSuffixIcon = icon
            return this
        }

        fun setSuffixIconSize(size: Float): Builder {
            this.mSuffixIconSize = size
            return this
        }

        fun setSuffixIconPadding(padding: Float): Builder {
            this.mSuffixIconPadding = padding
            return this
        }

        fun setSuffixIconVisible(visible: Boolean): Builder {
            this.mSuffixIconVisible = visible
            return this
        }

        fun setArrowDirection(direction: ArrowDirection): Builder {
            this.mArrowDirection = direction
            return this
        }

        fun setArrowOffset(offset: Int): Builder {
            this.mArrowOffset = offset
            return this
        }

        fun setCallback(callback: IBubbleCallback): Builder {
            this.mCallback = callback
            return this
        }

        /**
         * Each call inflates a new layout and creates a new bubble, but all of them share this
         * builder.
         */
        fun build(): XlBubble {
            return XlBubble(this)
        }

        fun getWidth(): Int {
            return this.mWidth
        }

        fun getHeight(): Int {
            return this.mHeight
        }

        fun getTouchable(): Boolean {
            return this.mTouchable
        }

        fun getFocusable(): Boolean {
            return this.mFocusable
        }

        fun isFocusInTouchMode(): Boolean {
            return this.mIsFocusInTouchMode
        }

        fun getOutsideTouchable(): Boolean {
            return this.mOutsideTouchable
        }

        fun getBackgroundDrawable(): Drawable? {
            return this.mBackgroundDrawable
        }

        fun getAlpha(): Float? {
            return this.mAlpha
        }

        fun getAnimationStyle(): Int {
            return this.mAnimationStyle
        }

        fun getDismissDelay(): Long? {
            return this.mDismissDelay
        }

        fun getUserType(): UserType {
            return this.mUserType
        }

        fun getDayNight(): DayNight {
            return this.mDayNight
        }

        fun getDayBackgroundRes(): Drawable? {
            return this.mDayBackgroundRes
        }

        fun getNightBackgroundRes(): Drawable? {
            return this.mNightBackgroundRes
        }

        fun getContent(): String {
            return this.mContent
        }

        fun getDayContentColor(): Int? {
            return this.mDayContentColor
        }

        fun getNightContentColor(): Int? {
            return this.mNightContentColor
        }

        fun getContentSize(): Float? {
            return this.mContentSize
        }

        fun getArrowDirection(): ArrowDirection {
            return this.mArrowDirection
        }

        fun getArrowOffset(): Int? {
            return this.mArrowOffset
        }

        fun getDaySuffixIcon(): Drawable? {
            return this.mDaySuffixIcon
        }

        fun getNightSuffixIcon(): Drawable? {
            return this.mNightSuffixIcon
        }

        fun getSuffixIconSize(): Float? {
            return this.mSuffixIconSize
        }

        fun getSuffixIconPadding(): Float? {
            return this.mSuffixIconPadding
        }

        fun getSuffixIconVisible(): Boolean {
            return this.mSuffixIconVisible
        }

        fun getCallback(): IBubbleCallback? {
            return this.mCallback
        }

    }

    /**
     * A single stored Runnable instance, so that dismiss() can cancel the pending auto-dismiss
     * with removeCallbacks.
     */
    private val dismissBubble = Runnable { this.dismiss() }

    private val mBubbleView: XlBubbleView

    /**
     * mBubbleView must be assigned before setupBubble uses it. Because inflate gets a null root,
     * the window size comes only from the builder's width and height.
     */
    init {
        val view = LayoutInflater.from(builder.context).inflate(R.layout.layout_xl_bubble, null)
        mBubbleView = view.findViewById(R.id.bubbleView)
        setupWindow(builder, view)
        setupBubble(builder)
    }

    private fun setupWindow(builder: Builder, contentView: View) {
        this.contentView = contentView
        this.width = builder.getWidth()
        this.height = builder.getHeight()

        builder.getBackgroundDrawable()?.let { this.setBackgroundDrawable(it) }
        this.isOutsideTouchable = builder.getOutsideTouchable()
        this.isTouchable = builder.getTouchable()
        this.isFocusable = builder.getFocusable()
        this.animationStyle = builder.getAnimationStyle()

        // Alpha is applied at construction time, before the popup is shown.
        builder.getAlpha()?.let { setWindowAlpha(it) }
        builder.getDismissDelay()?.let { contentView.postDelayed(dismissBubble, it) }

        // Both flags are set so the content view can hold focus, which the key listener below
        // needs in order to receive the back key.
        this.contentView.isFocusableInTouchMode = builder.isFocusInTouchMode()
        this.contentView.isFocusable = builder.getFocusable()
        // Only a back-key ACTION_DOWN is consumed and dismisses the bubble. Every other key and
        // action returns false, so it is passed on.
        this.contentView.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss()
                    return@setOnKeyListener true
                }
            }
            false
        }
    }

    private fun setupBubble(builder: Builder) {
        mBubbleView.setUserType(builder.getUserType())
        // The bubble view takes the enum's value rather than the DayNight itself.
        mBubbleView.setXlBubbleDayNight(builder.getDayNight().value)
        mBubbleView.setupContent(builder.getContent(), builder.getDayContentColor(), builder.getNightContentColor(), builder.getContentSize())
        mBubbleView.setupSuffixIcon(builder.getDaySuffixIcon(), builder.getNightSuffixIcon(), builder.getSuffixIconSize(), builder.getSuffixIconPadding(), builder.getSuffixIconVisible())
        mBubbleView.setupArrowDirection(builder.getArrowDirection(), builder.getArrowOffset())
        // Wraps the user's callback. A suffix-icon click is forwarded first and then always
        // dismisses. The callback is looked up on the builder at click time, so it may be null and
        // the click still dismisses.
        mBubbleView.setCallback(object : IBubbleCallback {
            override fun onSuffixIconClick(v: View) {
                builder.getCallback()?.onSuffixIconClick(v)
                dismiss()
            }
        })
    }

    /**
     * Values outside 0.0 to 1.0 are ignored silently: for example, 1.5 changes nothing, and so
     * does NaN, since it is in no range. It only acts when the context is an Activity; any other
     * context leaves every window untouched.
     */
    private fun setWindowAlpha(alpha: Float) {
        // value range 0.0 - 1.0
        if (alpha !in 0.0f..1.0f) {
            return
        }

        if (builder.context is Activity) {
            // The attributes are assigned back to the window because changing the fetched object
            // alone does not apply the new alpha.
            val attributes = builder.context.window.attributes
            attributes.alpha = alpha
            builder.context.window.attributes = attributes
        }
    }

    /**
     * Order: cancel the pending auto-dismiss so it cannot fire later, notify onDismiss, restore
     * the window alpha, then close the popup through PopupWindow.
     */
    override fun dismiss() {
        contentView?.removeCallbacks(dismissBubble)
        builder.getCallback()?.onDismiss()
        // Resets to 1.0 instead of any earlier value, and only when an alpha was set on the
        // builder. An out-of-range alpha skipped at construction still leads to this reset.
        builder.getAlpha()?.let{ setWindowAlpha(1.0f) }
        super.dismiss()
    }


}
