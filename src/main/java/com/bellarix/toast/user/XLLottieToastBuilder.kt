/*
 * Collects display options for one custom toast through chained setters that each store a value
 * and return the same builder, and exposes them through plain getters for the renderer. A caller
 * creates an instance, chains setters, and passes it to the showToast extensions, which read type,
 * icon, message, background, padding, text styling, gravity and duration. The fields are mutable
 * and unsynchronized, so an instance should be fully configured before it is handed to the display
 * path.
 */
package com.bellarix.toast.user

import android.text.TextUtils
import android.view.Gravity
import com.bellarix.llandroidutilcode.util.Utils
import com.bellarix.toast.R
import com.bellarix.toast.ToastType

class XLLottieToastBuilder {

    // 背景颜色
    private var backgroundColor: Int = R.color.xl_user_toast_color
    private var bitmapScale: Float = 0.15f // 缩放大小
    private var cornerRadius: Int = 14 // 裁切圆角大小
    private var blur: Float = 12.0f // 模糊度

    /**
     * Background paddings are in dp. The renderer converts each one with SizeUtils.dp2px, so 20
     * means 20 dp on any density.
     */
    internal var bgPaddingLeft: Int = 20
    internal var bgPaddingTop: Int = 14
    internal var bgPaddingBottom: Int = 14
    internal var bgPaddingRight: Int = 20
    internal var background: Int = R.drawable.user_toast_bg_shape
    internal var gravity: Int = Gravity.CENTER
    internal var msg: String? = null
    internal var toastType: ToastType = ToastType.SUCCESS
    /**
     * Drawable id for the icon. A value of 0 means no icon, and the renderer then hides the image
     * view for every type except NORMAL.
     */
    internal var resId: Int = 0
    /**
     * Compared against Toast.LENGTH_LONG when the toast is shown. The default 0 equals
     * Toast.LENGTH_SHORT, so toasts are short unless set otherwise.
     */
    private var duration: Int = 0
    private var textPaddingLeft: Int = 0
    private var textPaddingRight: Int = 0
    private var textMaxWidth: Int = 190
    /**
     * Color resource id, not a color value. The renderer resolves it through app resources; when
     * it is 0 the renderer skips the call and keeps the layout's own color.
     */
    internal var textColor: Int = android.R.color.white
    /**
     * Applied with TypedValue.COMPLEX_UNIT_DIP, so the number is read as dp.
     */
    internal var textSize: Int = 16
    internal var textEllipsize: TextUtils.TruncateAt = TextUtils.TruncateAt.END
    private var textSingleLine: Boolean = false


    fun setBackgroundColor(backGroundColor: Int): XLLottieToastBuilder {
        this.backgroundColor = backGroundColor
        return this
    }

    fun setBitmapScale(bitMapScale: Float): XLLottieToastBuilder {
        this.bitmapScale = bitMapScale
        return this
    }

    fun setCornerRadius(radius: Int): XLLottieToastBuilder {
        this.cornerRadius = radius
        return this
    }

    fun setBlur(blurs: Float): XLLottieToastBuilder {
        this.blur = blurs
        return this
    }

    /**
     * Looks the string up at once through the application's resources, so the text is fixed here.
     * It writes the same field as setMsg, and whichever runs last wins.
     */
    fun setMessageId(messageId: Int): XLLottieToastBuilder {
        this.msg = Utils.getApp().resources.getString(messageId)
        return this
    }

    fun setTextSingleLine(singleLine: Boolean): XLLottieToastBuilder {
        this.textSingleLine = singleLine
        return this
    }

    fun setTextEllipsize(textEllipsize: TextUtils.TruncateAt): XLLottieToastBuilder {
        this.textEllipsize = textEllipsize
        return this
    }

    fun setTextSize(size: Int): XLLottieToastBuilder {
        this.textSize = size
        return this
    }

    fun setTextColor(textColorId: Int): XLLottieToastBuilder {
        this.textColor = textColorId
        return this
    }

    fun setTextMaxWidth(maxWidth: Int): XLLottieToastBuilder {
        this.textMaxWidth = maxWidth
        return this
    }

    fun setTextPaddingLeft(paddingLeft: Int): XLLottieToastBuilder {
        this.textPaddingLeft = paddingLeft
        return this
    }

    fun setTextPaddingRight(paddingRight: Int): XLLottieToastBuilder {
        this.textPaddingRight = paddingRight
        return this
    }

    fun setBgPaddingBottom(paddingBottom: Int): XLLottieToastBuilder {
        this.bgPaddingBottom = paddingBottom
        return this
    }

    fun setBgPaddingTop(paddingTop: Int): XLLottieToastBuilder {
        this.bgPaddingTop = paddingTop
        return this
    }

    fun setBgPaddingRight(paddingRight: Int): XLLottieToastBuilder {
        this.bgPaddingRight = paddingRight
        return this
    }

    fun setBackground(bgDrawable: Int): XLLottieToastBuilder {
        this.background = bgDrawable
        return this
    }

    /**
     * Expects a Toast length constant; any value other than Toast.LENGTH_LONG gives a short toast.
     * The time on screen is also bounded by a separate timer derived from message length.
     */
    fun setToastDuration(tDuration: Int): XLLottieToastBuilder {
        this.duration = tDuration
        return this
    }

    fun setToastType(type: ToastType): XLLottieToastBuilder {
        this.toastType = type
        return this
    }

    fun setBgPaddingLeft(paddingLeft: Int): XLLottieToastBuilder {
        this.bgPaddingLeft = paddingLeft
        return this
    }

    /**
     * Null is allowed. The renderer then counts the length as 0, which gives a 1000 ms timer.
     */
    fun setMsg(s: String?): XLLottieToastBuilder {
        msg = s
        return this
    }

    fun setResId(id: Int): XLLottieToastBuilder {
        this.resId = id
        return this
    }

    /**
     * Passed to ToastUtils.setGravity with zero x and y offsets.
     */
    fun setGravity(g: Int): XLLottieToastBuilder {
        gravity = g
        return this
    }

    fun getBackgroundColor() = backgroundColor
    fun getBitmapScale() = bitmapScale
    fun getCornerRadius() = cornerRadius
    fun getBlur() = blur
    fun getGravity() = gravity
    fun getMsg() = msg
    fun getType() = toastType
    fun getResId() = resId
    fun getDuration() = duration
    fun getBackground() = background
    fun getBgPaddingBottom() = bgPaddingBottom
    fun getBgPaddingLeft() = bgPaddingLeft
    fun getBgPaddingRight() = bgPaddingRight
    fun getBgPaddingTop() = bgPaddingTop
    fun getTextPaddingLeft() = textPaddingLeft
    fun getTextPaddingRight() = textPaddingRight
    fun getTextColor() = textColor
    fun getTextSize() = textSize
    fun getMaxWidth() = textMaxWidth
    fun getTextSingleLine() = textSingleLine
    fun getTextEllipsize() = textEllipsize
}
